/*
 * Drives the whole program through its real window: each test starts it with main, finds the
 * frame, works its menus, markers and dialogs, and checks the pictures, marker places and files
 * that result. Ship folders are built in a temporary directory by ship, while config.ini and the
 * Images error pictures sit in the working directory. Modal dialogs hold the Swing event thread,
 * so clicks that open one go through invokeLater or a second thread, and dialog polls for the
 * window before the test answers or closes it.
 */
package calriVik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// the program's jobs, through the window that main opens
class HPPlacerUITest {

	@TempDir
	Path dir;

	HPPlacerUI ui;

	@BeforeEach
	void start() {
		HPPlacerUI.main(new String[0]);
		// Frame.getFrames still lists frames that earlier tests disposed, so only an HPPlacerUI
		// that is still displayable is taken.
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof HPPlacerUI && frame.isDisplayable()) {
				ui = (HPPlacerUI) frame;
			}
		}
	}

	@AfterEach
	void close() {
		// Disposing each window keeps the next test from picking it up.
		ui.dispose();
	}

	@Test
	void startShowsMenusPicturesAndTrays() {
		assertEquals("SFCIII HP Placer", ui.getTitle());
		assertEquals(new Dimension(755, 493), ui.getSize());
		JMenuBar mb = ui.getJMenuBar();
		assertEquals("Select Ship", mb.getMenu(0).getItem(0).getText());
		assertEquals("Save Layout", mb.getMenu(0).getItem(1).getText());
		assertEquals("About", mb.getMenu(1).getItem(0).getText());
		// Before any ship is chosen, both pictures are black; they are found by their widths, 598
		// and 141.
		assertEquals(0x000000, pictureColour(598));
		assertEquals(0x000000, pictureColour(141));
		// All 59 markers exist at start; the lines below pin one icon width and two starting
		// spots.
		assertEquals(59, components(ui.getContentPane()).stream().filter(c -> c instanceof HardPoint).count());
		assertEquals(29, marker("VLWeapon1").getIcon().getIconWidth());
		assertEquals(new Point(450, 410), marker("VLPower3").getLocation());
		assertEquals(new Point(100, 221), marker("Impulse").getLocation());
	}

	@Test
	void selectShipShowsItsPicturesAndPlacesItsHardPoints() throws Exception {
		// The chooser's start folder comes from config.ini, so pointing it at dir makes selectShip
		// report dir as the folder it opened in.
		Files.writeString(Path.of("config.ini"), dir + "\n");
		File mod = ship("Fed_CA.mod", Color.BLUE, "[HardPoints]\nVLWeapon1=120,150\nWeapon3=60,70\n");
		// VLWeapon2 is not in this GF, so moving it first shows that selecting a ship puts an
		// unlisted marker at 30,380 rather than leaving it at 5,5.
		marker("VLWeapon2").setLocation(5, 5);

		assertEquals(dir.toFile(), selectShip(mod));

		// After the choice, config.ini holds the chosen ship's folder instead.
		assertEquals(mod.getParent(), Files.readString(Path.of("config.ini")).trim());
		assertEquals(0x0000FF, pictureColour(598));
		assertEquals(0x0000FF, pictureColour(141));
		assertEquals(new Point(120, 150), marker("VLWeapon1").getLocation());
		assertEquals(new Point(60, 70), marker("Weapon3").getLocation());
		assertEquals(new Point(30, 380), marker("VLWeapon2").getLocation());
	}

	@Test
	void selectShipWithoutFilesCreatesGfAndShowsErrorPictures() throws Exception {
		Files.writeString(Path.of("config.ini"), "");
		// ship turns Kli_D7_brk.MOD into kli_d7 (lower case, .mod and _brk dropped) and, with a
		// null colour and GF, writes only the MOD file.
		File mod = ship("Kli_D7_brk.MOD", null, null);

		selectShip(mod);

		// With no GF present, selecting the ship creates one named from the MOD name without _brk.
		assertTrue(new File(mod.getParent(), "kli_d7.gf").exists());
		// Missing pictures are replaced by the error pictures; a pixel of each is compared with
		// what is shown.
		assertEquals(ImageIO.read(new File("Images/VL_Error.bmp")).getRGB(5, 5) & 0xFFFFFF, pictureColour(598));
		assertEquals(ImageIO.read(new File("Images/TI_Error.bmp")).getRGB(5, 5) & 0xFFFFFF, pictureColour(141));
	}

	@Test
	void dragMovesMarkerWithMouseAndBringsItToFront() {
		HardPoint hp = marker("VLHull2");
		// Like any MouseEvent point, 15,-200 is relative to the marker, and the mask marks button
		// 1 as held.
		hp.dispatchEvent(new MouseEvent(hp, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 15, -200, 1, false));

		assertEquals(new Point(315, 210), hp.getLocation());
		// Z-order 0 is the front of the parent, so the dragged marker is painted over the pictures
		// and other markers.
		assertEquals(0, hp.getParent().getComponentZOrder(hp));
	}

	@Test
	void saveWritesPlacedMarkersUnderHardPoints() throws Exception {
		// Save is clicked once before any ship is chosen; the test only needs that not to throw.
		ui.getJMenuBar().getMenu(0).getItem(1).doClick();
		File mod = ship("Fed_CA.mod", Color.BLUE, "[Glows]\nGlow1=1,2\n[HardPoints]\nVLWeapon1=120,150\n[Lights]\nLight1=5,5\n");
		selectShip(mod);
		HardPoint hp = marker("Warp");
		hp.dispatchEvent(new MouseEvent(hp, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 0, -180, 1, false));

		ui.getJMenuBar().getMenu(0).getItem(1).doClick();

		// Glows and Lights stay as read, VLWeapon1 keeps its GF place, and the dragged Warp is
		// added with its new spot, 80,41.
		assertEquals("[Glows]\nGlow1=1,2\n[HardPoints]\nVLWeapon1=120,150\nWarp=80,41\n[Lights]\nLight1=5,5\n",
				Files.readString(new File(mod.getParent(), "fed_ca.gf").toPath()));

		// a GF that can't be written is told, not taken as saved
		File blocked = ship("Rom_KR.mod", Color.BLUE, null);
		// A folder named rom_kr.gf takes the GF's place, so the save cannot write the file.
		new File(blocked.getParent(), "rom_kr.gf").mkdir();
		selectShip(blocked);
		// The error is a modal dialog, so the click is queued and the test thread stays free to
		// find it.
		SwingUtilities.invokeLater(() -> ui.getJMenuBar().getMenu(0).getItem(1).doClick());
		JDialog error = dialog();
		assertEquals("Save Layout", error.getTitle());
		// Closing it on the event thread lets the queued click return before the next test.
		SwingUtilities.invokeAndWait(error::dispose);
	}

	@Test
	void aboutShowsTheProgramsMessage() throws Exception {
		SwingUtilities.invokeLater(() -> ui.getJMenuBar().getMenu(1).getItem(0).doClick());
		JDialog about = dialog();
		// A JOptionPane dialog holds the pane as the first component of its content pane.
		JOptionPane pane = (JOptionPane) about.getContentPane().getComponent(0);

		assertEquals("About", about.getTitle());
		assertTrue(pane.getMessage().toString().contains("SFCIII HP Placer"));
		SwingUtilities.invokeAndWait(about::dispose);
	}

	@Test
	void closingTheWindowDisposesIt() {
		// WINDOW_CLOSING is what the title bar's close button sends; a window that was only hidden
		// would stay displayable.
		ui.dispatchEvent(new WindowEvent(ui, WindowEvent.WINDOW_CLOSING));

		assertFalse(ui.isDisplayable());
	}

	// clicks Select Ship, answers the file chooser with mod, and returns the folder the chooser opened in
	private File selectShip(File mod) throws Exception {
		// The click runs on its own thread through invokeAndWait, since the modal chooser keeps it
		// from returning until answered, while the test thread goes on to find the chooser.
		Thread click = new Thread(() -> {
			try {
				SwingUtilities.invokeAndWait(() -> ui.getJMenuBar().getMenu(0).getItem(0).doClick());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		click.start();
		JFileChooser chooser = (JFileChooser) dialog().getContentPane().getComponent(0);
		// Read before the choice is made, while it still shows where the chooser opened.
		File opened = chooser.getCurrentDirectory();
		// The chooser must accept the MOD file and folders but refuse other files such as a .bmp.
		assertTrue(chooser.accept(mod) && chooser.accept(dir.toFile()) && !chooser.accept(new File(mod.getParent(), "x.bmp")));
		// Selecting and approving on the event thread closes the chooser and lets the click's
		// handler go on to load the ship.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(mod);
			chooser.approveSelection();
		});
		// Joining lets the handler finish loading before the caller asserts; after 10 seconds the
		// test goes on anyway.
		click.join(10000);
		return opened;
	}

	// waits for a dialog of the window to show
	private JDialog dialog() throws InterruptedException {
		// Up to 100 tries 100 ms apart, about ten seconds, since the dialog shows only once the
		// event thread gets to it.
		for (int tries = 0; tries < 100; tries++) {
			for (Window w : ui.getOwnedWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					return (JDialog) w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog shown");
	}

	// a ship folder dir/NAME with the MOD file, pictures of one colour and a GF file where given
	private File ship(String modName, Color colour, String gf) throws IOException {
		// Fed_CA.mod gives fed_ca, so the files are dir/fed_ca/Fed_CA.mod, fed_cavl.bmp,
		// fed_cati.bmp and fed_ca.gf.
		String name = modName.toLowerCase().replace(".mod", "").replace("_brk", "");
		File folder = dir.resolve(name).toFile();
		folder.mkdirs();
		File mod = new File(folder, modName);
		mod.createNewFile();
		if (colour != null) {
			// The widths 598 and 141 are the ones pictureColour looks for.
			writePicture(new File(folder, name + "vl.bmp"), 598, 365, colour);
			writePicture(new File(folder, name + "ti.bmp"), 141, 157, colour);
		}
		if (gf != null) {
			Files.writeString(new File(folder, name + ".gf").toPath(), gf);
		}
		return mod;
	}

	private void writePicture(File file, int width, int height, Color colour) throws IOException {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				img.setRGB(x, y, colour.getRGB());
			}
		}
		ImageIO.write(img, "bmp", file);
	}

	// the colour shown by the ship picture that is width wide
	private int pictureColour(int width) {
		for (Component c : components(ui.getContentPane())) {
			// Ship pictures are told apart from markers and other labels by their width and by
			// sitting at the top, y 0.
			if (c instanceof JLabel && !(c instanceof HardPoint) && c.getWidth() == width && c.getY() == 0) {
				ImageIcon icon = (ImageIcon) ((JLabel) c).getIcon();
				// Utilities wraps the BufferedImage it read in the icon, so the cast holds; the
				// mask drops the alpha byte, so blue gives 0x0000FF.
				return ((BufferedImage) icon.getImage()).getRGB(5, 5) & 0xFFFFFF;
			}
		}
		throw new AssertionError("no picture " + width + " wide");
	}

	/**
	 * The component name is what a marker's GF line starts with, as in VLWeapon1=120,150.
	 */
	private HardPoint marker(String name) {
		for (Component c : components(ui.getContentPane())) {
			if (c instanceof HardPoint && name.equals(c.getName())) {
				return (HardPoint) c;
			}
		}
		throw new AssertionError("no marker " + name);
	}

	/**
	 * Collects components depth first, so markers and pictures inside nested panels are found too.
	 */
	private List<Component> components(Container parent) {
		List<Component> all = new ArrayList<>();
		for (Component c : parent.getComponents()) {
			all.add(c);
			if (c instanceof Container) {
				all.addAll(components((Container) c));
			}
		}
		return all;
	}
}
