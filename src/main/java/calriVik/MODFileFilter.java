package calriVik;

import java.io.File;

import javax.swing.filechooser.FileFilter;

// lets the file chooser show folders and ship MOD files only
public class MODFileFilter extends FileFilter {
	
	public boolean accept(File f) {
		// Lower-cased first, so .MOD and .Mod match as well as .mod.
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".mod");
	}
	
	public String getDescription() {
		return "Ship MOD files (*.mod)";
	}
}
