package calriVik;

import java.awt.Point;

import javax.swing.JLabel;

// a hardpoint marker: a label that is dragged onto the ship pictures
@SuppressWarnings("serial")
public class HardPoint extends JLabel {
	
	// where the marker sits in its tray
	private Point defaultPosition;
	// where the marker was dragged to, or the x,y read from the GF file
	private Point customPosition;
	
	/**
	 * Both positions stay null and the marker has no name until the setters and setName are
	 * called.
	 */
	public HardPoint() {
	}
	
	// a hardpoint read from a GF file line
	public HardPoint(String name, int x, int y) {
		setName(name);
		customPosition = new Point(x, y);
	}
	
	public void setDefaultPosition(Point p) {defaultPosition = p;}
	public Point getDefaultPosition() {return defaultPosition;}
	
	public void setCustomPosition(Point p) {customPosition = p;}
	public Point getCustomPosition() {return customPosition;}
	
	// the GF file line for this hardpoint, taken from where it stands now
	public String toString() {
		// Written from where the label stands now, not from customPosition, so a marker must be
		// placed before this is called.
		return getName()+"="+getX()+","+getY();
	}
}
