package calriVik;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class Utilities {
	
	// read a picture (.bmp or .png) from disk into a label that shows it
	public static JLabel imageFormatToPNG(String path) {
		try {
			BufferedImage img = ImageIO.read(new File(path));
			// ImageIO.read gives null, not an exception, when no reader can decode the file.
			if(img != null) {
				return new JLabel(new ImageIcon(img));
			}
		}
		catch(IOException e) {
			// reported below
		}
		System.out.println("Image missing? "+path);
		// A missing or unreadable picture gives an empty label instead of stopping.
		return new JLabel();
	}
}
