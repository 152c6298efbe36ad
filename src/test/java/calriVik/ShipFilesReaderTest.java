/*
 * Checks ShipFilesReader against a real GF file in a temporary folder: reading counts the
 * [HardPoints] entries, and writing replaces them with the given markers while keeping the other
 * sections. Each reader is built for Fed_CA.mod and works on fed_ca.gf beside it.
 */
package calriVik;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// the GF file rules that Select Ship and Save Layout rest on
class ShipFilesReaderTest {

	@TempDir
	Path dir;

	@Test
	void sectionsAroundHardPointsAreKeptAndSavingAgainChangesNothing() throws Exception {
		// On save, the blank line is dropped and the two read entries give way to the one placed
		// marker.
		String gf = "[Glows]\nGlow1=1,2\n\n[HardPoints]\nVLWeapon1=120,150\nWeapon3=60,70\n[Lights]\nLight1=5,5\n";
		Files.writeString(dir.resolve("fed_ca.gf"), gf);

		ShipFilesReader reader = readShip();
		assertEquals(2, reader.getHPList().size());
		reader.writeGFFile(placed());
		String saved = Files.readString(dir.resolve("fed_ca.gf"));
		// Reading the saved file and saving again must give the same text.
		readShip().writeGFFile(placed());

		assertEquals("[Glows]\nGlow1=1,2\n[HardPoints]\nVLWeapon7=40,50\n[Lights]\nLight1=5,5\n", saved);
		assertEquals(saved, Files.readString(dir.resolve("fed_ca.gf")));
	}

	@Test
	void gfWithoutHardPointsGetsThemOnSave() throws Exception {
		for (String gf : new String[] {"[Glows]\nGlow1=1,2\n", ""}) {
			Files.writeString(dir.resolve("fed_ca.gf"), gf);

			ShipFilesReader reader = readShip();
			reader.writeGFFile(placed());

			assertEquals(0, reader.getHPList().size());
			// A missing section is added at the end; an empty file gains a newline first.
			assertEquals((gf.isEmpty() ? "\n" : gf) + "[HardPoints]\nVLWeapon7=40,50\n", Files.readString(dir.resolve("fed_ca.gf")));
		}
	}

	private ShipFilesReader readShip() throws Exception {
		File mod = dir.resolve("Fed_CA.mod").toFile();
		// createNewFile leaves an existing MOD file alone, so readShip can be called twice.
		mod.createNewFile();
		ShipFilesReader reader = new ShipFilesReader(mod.getPath());
		reader.readGFFile();
		return reader;
	}

	// one marker placed on the VL picture
	private Vector<HardPoint> placed() {
		HardPoint hp = new HardPoint();
		hp.setName("VLWeapon7");
		// HardPoint.toString uses the current location, so this writes VLWeapon7=40,50.
		hp.setLocation(40, 50);
		Vector<HardPoint> list = new Vector<HardPoint>();
		list.add(hp);
		return list;
	}
}
