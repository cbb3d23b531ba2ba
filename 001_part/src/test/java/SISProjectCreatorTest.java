/*
 * Tests the start window of SISProjectCreator. main builds the window on the event thread and
 * leaves it in the static startgui. Pressing OK either opens a new editor of the chosen type for
 * the trimmed project name, or loads a spec file into the editor that the file's first line
 * selects. Dialog answers go through Gui, and every frame is disposed after each test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SISProjectCreatorTest {
	@TempDir
	Path dir;

	@AfterEach
	void close() {
		Gui.closeAll();
	}

	static SISProjectCreator.StartGUI start() throws Exception {
		// invokeAndWait makes sure the window exists before startgui is read.
		SwingUtilities.invokeAndWait(() -> SISProjectCreator.main(new String[0]));
		return SISProjectCreator.startgui;
	}

	/**
	 * Returns the first still-displayable frame of the class, skipping frames already disposed, or
	 * null if there is none.
	 */
	static <T> T opened(Class<T> type) {
		for (Frame f : Frame.getFrames()) {
			if (type.isInstance(f) && f.isDisplayable()) {
				return type.cast(f);
			}
		}
		return null;
	}

	@Test
	void createsProjectOfEitherType() throws Exception {
		SISProjectCreator.StartGUI gui = start();
		gui.tprojname.setText("  Demo ");
		SwingUtilities.invokeAndWait(() -> gui.okbutton.getActionListeners()[0].actionPerformed(null));
		// The name is trimmed; the default type opens CBSGUI, sets ProjectType to 0 and disposes
		// the start window.
		assertEquals("Demo", opened(CBSGUI.class).projname);
		assertEquals(0, SISProjectCreator.ProjectType);
		assertFalse(gui.isDisplayable());

		SISProjectCreator.StartGUI gui2 = start();
		gui2.tprojname.setText("Sys");
		// r2's listener selects the second type, so OK opens SISGUI and ProjectType becomes 1.
		gui2.r2.getActionListeners()[0].actionPerformed(null);
		SwingUtilities.invokeAndWait(() -> gui2.okbutton.getActionListeners()[0].actionPerformed(null));
		assertEquals("Sys", opened(SISGUI.class).projname);
		assertEquals(1, SISProjectCreator.ProjectType);
	}

	@Test
	void blankNameIsRefused() throws Exception {
		SISProjectCreator.StartGUI gui = start();
		gui.tprojname.setText("   ");
		// A blank name gets a dialog, and the start window stays open with no editor.
		assertEquals("Please enter a project name.",
				Gui.answer(() -> gui.okbutton.getActionListeners()[0].actionPerformed(null), JOptionPane.OK_OPTION));
		assertTrue(gui.isDisplayable());
		assertNull(opened(CBSGUI.class));
	}

	/**
	 * Writes the text as a spec file and puts it on the load tab as if it had been chosen there,
	 * setting both pathfile and the path field.
	 */
	SISProjectCreator.StartGUI load(String text) throws Exception {
		File spec = dir.resolve("p.PRJ").toFile();
		Files.writeString(spec.toPath(), text);
		SISProjectCreator.StartGUI gui = start();
		gui.tabbedpanel.setSelectedIndex(1);
		gui.pathfile = spec;
		gui.tprojpath.setText(spec.toString());
		return gui;
	}

	@Test
	void loadsSpecFileIntoTheRightEditor() throws Exception {
		// A first line of 1 loads into SISGUI and 0 into CBSGUI; the rest must follow that
		// editor's sections.
		SISProjectCreator.StartGUI gui = load("1\nSys\nCYCLELIST\nENVARLIST\nRULELIST\nTCMATRIX\nSYSCONFIG\n-1\n-1\n-1\nENDSPEC\n");
		SwingUtilities.invokeAndWait(() -> gui.okbutton.getActionListeners()[0].actionPerformed(null));
		assertEquals("Sys", opened(SISGUI.class).projname);
		assertFalse(gui.isDisplayable());

		SISProjectCreator.StartGUI gui2 = load("0\nPlant\nCOMPLIST\nA\nEndName\nEndSending\nEndReceiving\nMSGLIST\nENDSPEC\n");
		SwingUtilities.invokeAndWait(() -> gui2.okbutton.getActionListeners()[0].actionPerformed(null));
		assertEquals("A", opened(CBSGUI.class).comps.get(0).name);
	}

	@Test
	void corruptOrShortSpecFileIsRefused() throws Exception {
		// An unknown type, a file that ends after the type, and a type that is not a number each
		// give the corrupt-file dialog and leave the start window open.
		for (String text : new String[] { "7\nX\n", "0\n", "zero\nX\n" }) {
			SISProjectCreator.StartGUI gui = load(text);
			assertEquals("The Specification File is Corrupt.",
					Gui.answer(() -> gui.okbutton.getActionListeners()[0].actionPerformed(null), JOptionPane.OK_OPTION));
			assertTrue(gui.isDisplayable());
			gui.dispose();
		}
	}
}
