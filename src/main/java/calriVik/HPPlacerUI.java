package calriVik;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class HPPlacerUI extends JFrame {
	
	private JLabel lblVLPic, lblTIPic;

	// VL hardpoint declarations
	private HardPoint wpnVL1, wpnVL2, wpnVL3, wpnVL4, wpnVL5,
					  wpnVL6, wpnVL7, wpnVL8, wpnVL9, wpnVL10,
					  wpnVL11, wpnVL12, wpnVL13, wpnVL14, wpnVL15,
					  wpnVL16, wpnVL17, wpnVL18, wpnVL19, wpnVL20,
					  wpnVL21, wpnVL22, wpnVL23, wpnVL24, brgVL1,
					  brgVL2, brgVL3, hullVL1, hullVL2, hullVL3,
					  pwrVL1, pwrVL2, pwrVL3;
	
	// TI hardpoint declarations
	private HardPoint wpnTI1, wpnTI2, wpnTI3, wpnTI4, wpnTI5, wpnTI6,
					  wpnTI7, wpnTI8, wpnTI9, wpnTI10, wpnTI11, wpnTI12,
					  wpnTI13, wpnTI14, wpnTI15, wpnTI16, wpnTI17, wpnTI18,
					  wpnTI19, wpnTI20, wpnTI21, wpnTI22, wpnTI23, wpnTI24,
					  warpTI, impulseTI;

	// list to hold our VL hardpoints
	private Vector<HardPoint> hpVLList;
	// list to hold our TI hardpoints
	private Vector<HardPoint> hpTIList;
	
	private ShipFilesReader filesReader;
	
	/**
	 * Relative path, resolved against the working directory, so the program must run from the
	 * folder that holds Images.
	 */
	private static final String pathPrefix = "Images/";
	
	public static void main(String[] args) {
		new HPPlacerUI("SFCIII HP Placer");
	}
	
	public HPPlacerUI(String title) {
		// set window title
		super(title);
		
		try {
			// load the icon image from disk
			BufferedImage img = ImageIO.read(new File(pathPrefix+"icon.png"));
			// set our icon
			setIconImage(img);
		}
		catch(IOException e) {
			// A missing icon is not fatal; the window keeps the default icon.
			System.out.println("Icon image missing?");
		}
		
		// create some menu items
		JMenuBar mb = new JMenuBar();
		JMenu mFile = new JMenu("File");
		JMenu mHelp = new JMenu("Help");
		
		JMenuItem miGetShip = new JMenuItem("Select Ship"); // gets a mod file, loads the gf file
		miGetShip.addActionListener(new GetShipListener());
		
		JMenuItem miSave = new JMenuItem("Save Layout"); // writes the gf file
		miSave.addActionListener(new SaveListener());
		
		JMenuItem miAbout = new JMenuItem("About"); // shows an about screen
		miAbout.addActionListener(new AboutListener());
		
		// add the items to their menus
		mFile.add(miGetShip);
		mFile.add(miSave);
		mHelp.add(miAbout);
		
		// add the menus to our menu bar
		mb.add(mFile);
		mb.add(mHelp);
		
		// set our menu bar 
		setJMenuBar(mb);
		
		// initialize ship images
		lblVLPic = Utilities.imageFormatToPNG(pathPrefix+"VLPicBack.bmp");
		
		// initialize another ship image
		lblTIPic = Utilities.imageFormatToPNG(pathPrefix+"TIPicBack.bmp");
		
		// new VL hardpoint list
		hpVLList = new Vector<HardPoint>();
		// new TI hardpoint list
		hpTIList = new Vector<HardPoint>();

		// VL bridges
		
		brgVL1 = hpLabel("VLBridge1", "Bridge1.png");
		setVLHP(brgVL1);
		
		brgVL2 = hpLabel("VLBridge2", "Bridge2.png");
		setVLHP(brgVL2);
		
		brgVL3 = hpLabel("VLBridge3", "Bridge3.png");
		setVLHP(brgVL3);
		
		// VL hulls
		
		hullVL1 = hpLabel("VLHull1", "Hull1.png");
		setVLHP(hullVL1);
		
		hullVL2 = hpLabel("VLHull2", "Hull2.png");
		setVLHP(hullVL2);
		
		hullVL3 = hpLabel("VLHull3", "Hull3.png");
		setVLHP(hullVL3);

		// VL power

		pwrVL1 = hpLabel("VLPower1", "Engine1.png");
		setVLHP(pwrVL1);
		
		pwrVL2 = hpLabel("VLPower2", "Engine2.png");
		setVLHP(pwrVL2);
		
		pwrVL3 = hpLabel("VLPower3", "Engine3.png");
		setVLHP(pwrVL3);

		// VL weapons
		
		wpnVL1 = hpLabel("VLWeapon1", "Weapon1.png");
		setVLHP(wpnVL1);
		
		wpnVL2 = hpLabel("VLWeapon2", "Weapon2.png");
		setVLHP(wpnVL2);
		
		wpnVL3 = hpLabel("VLWeapon3", "Weapon3.png");
		setVLHP(wpnVL3);
		
		wpnVL4 = hpLabel("VLWeapon4", "Weapon4.png");
		setVLHP(wpnVL4);
		
		wpnVL5 = hpLabel("VLWeapon5", "Weapon5.png");
		setVLHP(wpnVL5);
		
		wpnVL6 = hpLabel("VLWeapon6", "Weapon6.png");
		setVLHP(wpnVL6);
		
		wpnVL7 = hpLabel("VLWeapon7", "Weapon7.png");
		setVLHP(wpnVL7);
		
		wpnVL8 = hpLabel("VLWeapon8", "Weapon8.png");
		setVLHP(wpnVL8);
		
		wpnVL9 = hpLabel("VLWeapon9", "Weapon9.png");
		setVLHP(wpnVL9);
		
		wpnVL10 = hpLabel("VLWeapon10", "Weapon10.png");
		setVLHP(wpnVL10);
		
		wpnVL11 = hpLabel("VLWeapon11", "Weapon11.png");
		setVLHP(wpnVL11);
		
		wpnVL12 = hpLabel("VLWeapon12", "Weapon12.png");
		setVLHP(wpnVL12);
		
		wpnVL13 = hpLabel("VLWeapon13", "Weapon13.png");
		setVLHP(wpnVL13);
		
		wpnVL14 = hpLabel("VLWeapon14", "Weapon14.png");
		setVLHP(wpnVL14);
		
		wpnVL15 = hpLabel("VLWeapon15", "Weapon15.png");
		setVLHP(wpnVL15);
		
		wpnVL16 = hpLabel("VLWeapon16", "Weapon16.png");
		setVLHP(wpnVL16);
		
		wpnVL17 = hpLabel("VLWeapon17", "Weapon17.png");
		setVLHP(wpnVL17);
		
		wpnVL18 = hpLabel("VLWeapon18", "Weapon18.png");
		setVLHP(wpnVL18);
		
		wpnVL19 = hpLabel("VLWeapon19", "Weapon19.png");
		setVLHP(wpnVL19);
		
		wpnVL20 = hpLabel("VLWeapon20", "Weapon20.png");
		setVLHP(wpnVL20);
		
		wpnVL21 = hpLabel("VLWeapon21", "Weapon21.png");
		setVLHP(wpnVL21);
		
		wpnVL22 = hpLabel("VLWeapon22", "Weapon22.png");
		setVLHP(wpnVL22);
		
		wpnVL23 = hpLabel("VLWeapon23", "Weapon23.png");
		setVLHP(wpnVL23);
		
		wpnVL24 = hpLabel("VLWeapon24", "Weapon24.png");
		setVLHP(wpnVL24);

		// TI warp, impulse, weapons
		
		warpTI = hpLabel("Warp", "TI_Warp.png");
		setTIHP(warpTI);
		
		impulseTI = hpLabel("Impulse", "TI_Impulse.png");
		setTIHP(impulseTI);
		
		wpnTI1 = hpLabel("Weapon1", "TI_Weapon.png");
		// All TI weapons share one icon, so this number is the only visible difference between
		// them.
		wpnTI1.setText("1");
		setTIHP(wpnTI1);
		
		wpnTI2 = hpLabel("Weapon2", "TI_Weapon.png");
		wpnTI2.setText("2");
		setTIHP(wpnTI2);
		
		wpnTI3 = hpLabel("Weapon3", "TI_Weapon.png");
		wpnTI3.setText("3");
		setTIHP(wpnTI3);
		
		wpnTI4 = hpLabel("Weapon4", "TI_Weapon.png");
		wpnTI4.setText("4");
		setTIHP(wpnTI4);
		
		wpnTI5 = hpLabel("Weapon5", "TI_Weapon.png");
		wpnTI5.setText("5");
		setTIHP(wpnTI5);
		
		wpnTI6 = hpLabel("Weapon6", "TI_Weapon.png");
		wpnTI6.setText("6");
		setTIHP(wpnTI6);
		
		wpnTI7 = hpLabel("Weapon7", "TI_Weapon.png");
		wpnTI7.setText("7");
		setTIHP(wpnTI7);
		
		wpnTI8 = hpLabel("Weapon8", "TI_Weapon.png");
		wpnTI8.setText("8");
		setTIHP(wpnTI8);
		
		wpnTI9 = hpLabel("Weapon9", "TI_Weapon.png");
		wpnTI9.setText("9");
		setTIHP(wpnTI9);
		
		wpnTI10 = hpLabel("Weapon10", "TI_Weapon.png");
		wpnTI10.setText("10");		
		setTIHP(wpnTI10);
		
		wpnTI11 = hpLabel("Weapon11", "TI_Weapon.png");
		wpnTI11.setText("11");
		setTIHP(wpnTI11);
		
		wpnTI12 = hpLabel("Weapon12", "TI_Weapon.png");
		wpnTI12.setText("12");	
		setTIHP(wpnTI12);
		
		wpnTI13 = hpLabel("Weapon13", "TI_Weapon.png");
		wpnTI13.setText("13");
		setTIHP(wpnTI13);
		
		wpnTI14 = hpLabel("Weapon14", "TI_Weapon.png");
		wpnTI14.setText("14");
		setTIHP(wpnTI14);
		
		wpnTI15 = hpLabel("Weapon15", "TI_Weapon.png");
		wpnTI15.setText("15");	
		setTIHP(wpnTI15);
		
		wpnTI16 = hpLabel("Weapon16", "TI_Weapon.png");
		wpnTI16.setText("16");	
		setTIHP(wpnTI16);
		
		wpnTI17 = hpLabel("Weapon17", "TI_Weapon.png");
		wpnTI17.setText("17");
		setTIHP(wpnTI17);
		
		wpnTI18 = hpLabel("Weapon18", "TI_Weapon.png");
		wpnTI18.setText("18");	
		setTIHP(wpnTI18);
		
		wpnTI19 = hpLabel("Weapon19", "TI_Weapon.png");
		wpnTI19.setText("19");	
		setTIHP(wpnTI19);
		
		wpnTI20 = hpLabel("Weapon20", "TI_Weapon.png");
		wpnTI20.setText("20");
		setTIHP(wpnTI20);
		
		wpnTI21 = hpLabel("Weapon21", "TI_Weapon.png");
		wpnTI21.setText("21");	
		setTIHP(wpnTI21);
		
		wpnTI22 = hpLabel("Weapon22", "TI_Weapon.png");
		wpnTI22.setText("22");	
		setTIHP(wpnTI22);
		
		wpnTI23 = hpLabel("Weapon23", "TI_Weapon.png");
		wpnTI23.setText("23");	
		setTIHP(wpnTI23);
		
		wpnTI24 = hpLabel("Weapon24", "TI_Weapon.png");
		wpnTI24.setText("24");	
		setTIHP(wpnTI24);
		
		
		setSize(new Dimension(755,493));
		// mainPanel() is where every hardpoint gets its bounds, so it must run before the loops
		// below record those bounds as default positions.
		getContentPane().add(mainPanel());
		setResizable(false);
		setVisible(true);
		
		// remember the starting position of every hardpoint as its default
		for(int index=0;index<hpVLList.size();index++) {
			// The default position is the tray slot set in vlPane(); loading a ship returns
			// hardpoints here.
			HardPoint hp = hpVLList.get(index);
			hp.setDefaultPosition(hp.getLocation());
		}
		// remember the starting position of every hardpoint as its default
		for(int index=0;index<hpTIList.size();index++) {
			// The default position is the tray slot set in tiPane().
			HardPoint hp = hpTIList.get(index);
			hp.setDefaultPosition(hp.getLocation());
		}
		
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Disposing the only frame lets the JVM exit; a JFrame's default close action only
				// hides it.
				e.getWindow().dispose();
				System.out.println("Window disposed");
			}
			
			public void windowClosed(WindowEvent e) {
				System.out.println("Window closed");
			}
		});
	}

	/**
	 * The name is the key matched against the ship's hardpoint names when a layout is loaded, so
	 * it must stay unique within each list.
	 */
	private HardPoint hpLabel(String name, String imgName) {
		HardPoint newHP = new HardPoint();
		newHP.setName(name);
		newHP.setIcon(new ImageIcon(pathPrefix+"Hardpoint images/"+imgName));
		// Text is centred over the icon so the TI weapon numbers sit on the image.
		newHP.setHorizontalTextPosition(SwingConstants.CENTER);
		newHP.setVerticalTextPosition(SwingConstants.CENTER);
		
		return newHP;
	}

	/**
	 * Each hardpoint gets its own listener bound to it, and list order is the order used when
	 * loading and saving.
	 */
	private void setVLHP(HardPoint hp) {
		// attach a mouselistener
		hp.addMouseMotionListener(new HPListener(hp));
		hpVLList.add(hp);
	}
	
	private void setTIHP(HardPoint hp) {
		hp.addMouseMotionListener(new HPListener(hp));
		hpTIList.add(hp);
	}
	
	private JPanel mainPanel() {
		ImageIcon icon = new ImageIcon(pathPrefix+"Placer_Background.png");
		JPanel topPanel = new JPanel(new BorderLayout()) {
			protected void paintComponent(Graphics g) {
				// The background is drawn before super.paintComponent; since the panel is not
				// opaque, super does not fill over the image.
				g.drawImage(icon.getImage(), 0, 0, null);
				super.paintComponent(g);
			}
		};
		topPanel.setOpaque(false);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(vlPane(), BorderLayout.WEST);
		panel.add(tiPane(), BorderLayout.EAST);
		// 598 for the VL pane plus 141 for the TI pane fits the 750 width.
		panel.setPreferredSize(new Dimension(750,480));
		panel.setOpaque(false);
		
		topPanel.add(panel, BorderLayout.WEST);

		return topPanel;
	}

	private JLayeredPane vlPane() {
		JLayeredPane pane = new JLayeredPane();

		pane.setPreferredSize(new Dimension(598,480));
		pane.setOpaque(false);
		
		// Ship image 598 by 365, divider 365 to 380, then tray rows at y 380 and 410. Slots step
		// 30 pixels with 29-wide labels, leaving a one-pixel gap.
		lblVLPic.setBounds(0,0,598,365);
		JLabel divider = Utilities.imageFormatToPNG(pathPrefix+"VL_Divider.png");
		divider.setBounds(0, 365, 598, 15);
		
		wpnVL1.setBounds(0,380,29,30);
		wpnVL2.setBounds(30,380,29,30);
		wpnVL3.setBounds(60,380,29,30);
		wpnVL4.setBounds(90,380,29,30);
		wpnVL5.setBounds(120,380,29,30);
		wpnVL6.setBounds(150,380,29,30);
		wpnVL7.setBounds(180,380,29,30);
		wpnVL8.setBounds(210,380,29,30);
		wpnVL9.setBounds(240,380,29,30);
		wpnVL10.setBounds(270,380,29,30);
		wpnVL11.setBounds(300,380,29,30);
		wpnVL12.setBounds(330,380,29,30);
		wpnVL13.setBounds(360,380,29,30);
		wpnVL14.setBounds(390,380,29,30);
		wpnVL15.setBounds(420,380,29,30);
		wpnVL16.setBounds(450,380,29,30);
		wpnVL17.setBounds(480,380,29,30);
		wpnVL18.setBounds(510,380,29,30);
		wpnVL19.setBounds(540,380,29,30);
		wpnVL20.setBounds(570,380,29,30);
		wpnVL21.setBounds(0,410,29,30);
		wpnVL22.setBounds(30,410,29,30);
		wpnVL23.setBounds(60,410,29,30);
		wpnVL24.setBounds(90,410,29,30);

		brgVL1.setBounds(150,410,29,30);
		brgVL2.setBounds(180,410,29,30);
		brgVL3.setBounds(210,410,29,30);
		
		hullVL1.setBounds(270,410,29,30);
		hullVL2.setBounds(300,410,29,30);
		hullVL3.setBounds(330,410,29,30);

		pwrVL1.setBounds(390,410,29,30);
		pwrVL2.setBounds(420,410,29,30);
		pwrVL3.setBounds(450,410,29,30);
		
		// Every component shares layer 1, and an add with no position puts the component at the
		// bottom of that layer, so the ship image sits above the hardpoints added after it; only
		// setComponentZOrder(hp, 0) lets a hardpoint show over the image.
		pane.add(lblVLPic, new Integer(1));
		pane.add(divider, new Integer(1));
		pane.add(wpnVL1, new Integer(1));
		pane.add(wpnVL2, new Integer(1));
		pane.add(wpnVL3, new Integer(1));
		pane.add(wpnVL4, new Integer(1));
		pane.add(wpnVL5, new Integer(1));
		pane.add(wpnVL6, new Integer(1));
		pane.add(wpnVL7, new Integer(1));
		pane.add(wpnVL8, new Integer(1));
		pane.add(wpnVL9, new Integer(1));
		pane.add(wpnVL10, new Integer(1));
		pane.add(wpnVL11, new Integer(1));
		pane.add(wpnVL12, new Integer(1));
		pane.add(wpnVL13, new Integer(1));
		pane.add(wpnVL14, new Integer(1));
		pane.add(wpnVL15, new Integer(1));
		pane.add(wpnVL16, new Integer(1));
		pane.add(wpnVL17, new Integer(1));
		pane.add(wpnVL18, new Integer(1));
		pane.add(wpnVL19, new Integer(1));
		pane.add(wpnVL20, new Integer(1));
		pane.add(wpnVL21, new Integer(1));
		pane.add(wpnVL22, new Integer(1));
		pane.add(wpnVL23, new Integer(1));
		pane.add(wpnVL24, new Integer(1));

		pane.add(brgVL1, new Integer(1));
		pane.add(brgVL2, new Integer(1));
		pane.add(brgVL3, new Integer(1));
		
		pane.add(hullVL1, new Integer(1));
		pane.add(hullVL2, new Integer(1));
		pane.add(hullVL3, new Integer(1));

		pane.add(pwrVL1, new Integer(1));
		pane.add(pwrVL2, new Integer(1));
		pane.add(pwrVL3, new Integer(1));
		
		return pane;
	}
	
	private JLayeredPane tiPane() {
		JLayeredPane pane = new JLayeredPane();

		pane.setPreferredSize(new Dimension(141,250));
		pane.setOpaque(false);
		
		lblTIPic.setBounds(0,0,141,157);
		JLabel divider = Utilities.imageFormatToPNG(pathPrefix+"TI_Divider.png");
		divider.setBounds(0, 157, 141, 10);
		
		// The TI tray has 7 slots per row stepping 20 pixels, rows at y 167, 185, 203 and 221; 7
		// times 20 is 140, within the 141 width.
		wpnTI1.setBounds(0,167,20,18);
		wpnTI2.setBounds(20,167,20,18);
		wpnTI3.setBounds(40,167,20,18);
		wpnTI4.setBounds(60,167,20,18);
		wpnTI5.setBounds(80,167,20,18);
		wpnTI6.setBounds(100,167,20,18);
		wpnTI7.setBounds(120,167,20,18);
		wpnTI8.setBounds(0,185,20,18);
		wpnTI9.setBounds(20,185,20,18);
		wpnTI10.setBounds(40,185,20,18);
		wpnTI11.setBounds(60,185,20,18);
		wpnTI12.setBounds(80,185,20,18);
		wpnTI13.setBounds(100,185,20,18);
		wpnTI14.setBounds(120,185,20,18);
		wpnTI15.setBounds(0,203,20,18);
		wpnTI16.setBounds(20,203,20,18);
		wpnTI17.setBounds(40,203,20,18);
		wpnTI18.setBounds(60,203,20,18);
		wpnTI19.setBounds(80,203,20,18);
		wpnTI20.setBounds(100,203,20,18);
		wpnTI21.setBounds(120,203,20,18);
		wpnTI22.setBounds(0,221,20,18);
		wpnTI23.setBounds(20,221,20,18);
		wpnTI24.setBounds(40,221,20,18);
		
		warpTI.setBounds(80,221,20,18);
		impulseTI.setBounds(100,221,20,18);
		
		pane.add(lblTIPic, new Integer(1));
		pane.add(divider, new Integer(1));
		pane.add(wpnTI1, new Integer(1));
		pane.add(wpnTI2, new Integer(1));
		pane.add(wpnTI3, new Integer(1));
		pane.add(wpnTI4, new Integer(1));
		pane.add(wpnTI5, new Integer(1));
		pane.add(wpnTI6, new Integer(1));
		pane.add(wpnTI7, new Integer(1));
		pane.add(wpnTI8, new Integer(1));
		pane.add(wpnTI9, new Integer(1));
		pane.add(wpnTI10, new Integer(1));
		pane.add(wpnTI11, new Integer(1));
		pane.add(wpnTI12, new Integer(1));
		pane.add(wpnTI13, new Integer(1));
		pane.add(wpnTI14, new Integer(1));
		pane.add(wpnTI15, new Integer(1));
		pane.add(wpnTI16, new Integer(1));
		pane.add(wpnTI17, new Integer(1));
		pane.add(wpnTI18, new Integer(1));
		pane.add(wpnTI19, new Integer(1));
		pane.add(wpnTI20, new Integer(1));
		pane.add(wpnTI21, new Integer(1));
		pane.add(wpnTI22, new Integer(1));
		pane.add(wpnTI23, new Integer(1));
		pane.add(wpnTI24, new Integer(1));

		pane.add(warpTI, new Integer(1));
		pane.add(impulseTI, new Integer(1));
		
		return pane;
	}

	// listener for the Select Ship menu item
	private class GetShipListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			getShip();
		}
	}
	
	// the method that handles the ship selection process
	public void getShip() {
		// this block of code attempts to read the path of the last ship selected from the config.ini
		String initialPath = null;
		
		// attempt to open the config file
		try {
			// config.ini holds one line, the directory of the last chosen file; an empty file
			// leaves initialPath null and the chooser opens in its default directory.
			Scanner scan = new Scanner(new File("config.ini"));
			// read the first line from the config file
			initialPath = scan.hasNextLine() ? scan.nextLine() : null; // read the path from the config ini
			// close the file, we're done reading
			scan.close();
			System.out.println("Read passed: "+initialPath);
		}
		// if it throws an error, just null out initialPath to do nothing
		catch(FileNotFoundException fe) {
			initialPath = null;
			System.out.println("Reading config file failed");
		};
		
		// create a filechooser and direct it to run a modal file open dialog
		JFileChooser chooser = new JFileChooser(initialPath);
		chooser.setFileFilter(new MODFileFilter());
		if(initialPath != null) {
			chooser.setCurrentDirectory(new File(initialPath));
		}
		int returnVal = chooser.showOpenDialog(HPPlacerUI.this);
		
		// if a file was chosen, load the ship
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			System.out.println("Selected a MOD file");
			
			// and here it is, your new ship. enjoy
			filesReader = new ShipFilesReader(chooser.getSelectedFile().getAbsolutePath());
			
			// write the new starting path (will be the ship selected)
			try {
				// PrintWriter truncates config.ini, so only the latest directory is kept.
				PrintWriter pw = new PrintWriter(new File("config.ini"));
				// write the path we just used
				pw.println(chooser.getSelectedFile().getParent());
				// we're done, close the file
				pw.close();
			} catch(FileNotFoundException fe) {
				System.out.println("Writing config file phailed");
			}
			
			// try to read the GF file
			try {
				// Any NullPointerException from readGFFile leads to createGFFile on the same
				// reader.
				filesReader.readGFFile();
			}
			// if it's null, create it
			catch (NullPointerException ne) {
				filesReader.createGFFile();
			};
			
			// set the VL ship image
			try {
				// A null VL image from the reader throws here and falls back to the error picture.
				lblVLPic.setIcon(filesReader.getVLImage().getIcon());
			}
			catch(NullPointerException ne) {
				lblVLPic.setIcon(Utilities.imageFormatToPNG(pathPrefix+"VL_Error.bmp").getIcon());
			}
			
			// set the TI ship image
			try {
				lblTIPic.setIcon(filesReader.getTIImage().getIcon());
			}
			// if it's null, set our filler
			catch (NullPointerException ne) {
				lblTIPic.setIcon(Utilities.imageFormatToPNG(pathPrefix+"TI_Error.bmp").getIcon());
			};
			
			// set all the hardpoints to the default position
			for(int index=0;index<hpVLList.size();index++) {
				HardPoint hp = hpVLList.get(index);
				hp.setLocation(hp.getDefaultPosition());
			}

			// set all the hardpoints to the default position
			for(int index=0;index<hpTIList.size();index++) {
				HardPoint hp = hpTIList.get(index);
				hp.setLocation(hp.getDefaultPosition());
			}
			
			// now, set the custom hardpoints
			// get a list of the custom hardpoints
			Vector<HardPoint> shipHPList = filesReader.getHPList();
			
			for(int index=0;index<shipHPList.size();index++) {
				// get the ship's hardpoint
				HardPoint shipHP = shipHPList.get(index);
				
				for(int index2=0;index2<hpVLList.size();index2++) {
					// get one of ours
					HardPoint hp = hpVLList.get(index2);
					// if the names match, set location
					if(hp.getName().equals(shipHP.getName())) {
						// move to front
						hp.getParent().setComponentZOrder(hp, 0);
						// set the location
						hp.setLocation(shipHP.getCustomPosition());
					}
				}
				
				for(int index2=0;index2<hpTIList.size();index2++) {
					// get one of ours
					HardPoint hp = hpTIList.get(index2);
					// if the names match, set location
					if(hp.getName().equals(shipHP.getName())) {
						// move to front
						hp.getParent().setComponentZOrder(hp, 0);
						// set the location
						hp.setLocation(shipHP.getCustomPosition());
					}
				}
			}
		}
	}
	
	// save button listener
	private class SaveListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// nothing to save until a ship has been selected
			if (filesReader == null) {
				return;
			}
			
			// make a place to hold our hardpoints
			Vector<HardPoint> shipHPList = new Vector<HardPoint>();
			
			// check the VLs
			for(int index=0;index<hpVLList.size();index++) {
				HardPoint hp = hpVLList.get(index);
				// if it's placed on the ship image, add to output
				if (hp.getLocation().getX() < 598 && hp.getLocation().getY() < 365) {
					shipHPList.add(hp);
				}
			}
			// check the TIs
			for(int index=0;index<hpTIList.size();index++) {
				HardPoint hp = hpTIList.get(index);
				// if it's placed on the ship image, add to output
				if (hp.getLocation().getX() < 141 && hp.getLocation().getY() < 157) {
					shipHPList.add(hp);
				}
			}
			
			// write our data
			if (!filesReader.writeGFFile(shipHPList)) {
				// writeGFFile reports failure through its return value, and the user is told which
				// file was not written.
				JOptionPane.showMessageDialog(HPPlacerUI.this, "The GF file could not be written:\n"+filesReader.gfFile, "Save Layout", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	// an actionlistener for our about dialog
	private class AboutListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			JOptionPane.showMessageDialog(HPPlacerUI.this, " SFCIII HP Placer by Sample Author\n author@mail.example\n\n Version 0.9.8 Beta\n 21 June 2008", "About", JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	// a listener for dragging hardpoints
	private class HPListener implements MouseMotionListener {
		HardPoint hp;
		public HPListener(HardPoint hp) {
			this.hp = hp;
		}
		
		public void mouseDragged(MouseEvent e) {
			// bring to front
			hp.getParent().setComponentZOrder(hp, 0);
			// create a Point to hold our coordinates
			Point p = new Point(hp.getLocation().x+e.getPoint().x, hp.getLocation().y+e.getPoint().y);
			// set the new location
			hp.setLocation(p);
			// set our custom position
			hp.setCustomPosition(p);
			// debugging display-stuffs
			System.out.println(hp.getLocation());
		}
		/**
		 * Required by MouseMotionListener; only drags move hardpoints.
		 */
		public void mouseMoved(MouseEvent e) {
			// currently doing nothing here
		}
	}
	
}
