/*
 * Drives the component and message editor CBSGUI from JUnit, touching the screen only where a
 * modal dialog or real key typing has to be exercised through the Gui helper. Each test builds a
 * fresh project, mostly the three-message sample from project(), edits it through the editor's
 * table models, text fields and list selections, and checks that both sides of every send and
 * receive link stay in step. Other tests round-trip the spec file, feed it broken files, generate
 * a project tree whose component sources Generated compiles and runs, and check the exit prompt.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CBSGUITest {
	/**
	 * JUnit gives each test its own empty folder, so spec files and generated trees never meet
	 * across tests.
	 */
	@TempDir
	Path dir;

	/**
	 * Disposing every frame after each test keeps Gui.showing from matching a window or dialog
	 * left over from an earlier test.
	 */
	@AfterEach
	void close() {
		Gui.closeAll();
	}

	static ArrayList<String> list(String... items) {
		// List.of alone is immutable; copying it into an ArrayList gives the editor a list it can
		// change.
		return new ArrayList<String>(List.of(items));
	}

	/* Sensor sends Reading to Display; Display sends Ack back. */
	static CBSGUI project() {
		CBSGUI gui = new CBSGUI("Plant");
		// Reading exists only as something Sensor sends; Display's receiving list then adds
		// Display as its receiver, as linksAreKeptOnBothSides checks.
		gui.addNewComp("Sensor", list("Reading"), list());
		gui.addNewComp("Display", list("Ack"), list("Reading"));
		// Ack2 has no senders, Sensor as receiver and two attributes; ids go in order of creation:
		// Reading 1001, Ack 1002, Ack2 1003.
		gui.addNewMsg("Ack2", list(), list("Sensor"), list("code", "time"));
		return gui;
	}

	CBSGUI.Msg msg(CBSGUI gui, String name) {
		// findMsg gives -1 for an unknown name, so the get fails the test right at the lookup.
		return gui.msgs.get(gui.findMsg(name));
	}

	CBSGUI.Comp comp(CBSGUI gui, String name) {
		return gui.comps.get(gui.findComp(name));
	}

	@Test
	void linksAreKeptOnBothSides() {
		CBSGUI gui = project();
		assertEquals(list("Sensor"), msg(gui, "Reading").sending);
		assertEquals(list("Display"), msg(gui, "Reading").receiving);
		assertEquals(list("Display"), msg(gui, "Ack").sending);
		assertEquals(list("Ack2"), comp(gui, "Sensor").receiving);
		assertEquals(list("code", "time"), msg(gui, "Ack2").attrs);
		assertEquals("1001", msg(gui, "Reading").msgid);
		assertEquals("1003", msg(gui, "Ack2").msgid);
		// The list models mirror the data: two components and three messages.
		assertEquals(2, gui.complistmodel.getSize());
		assertEquals(3, gui.msglistmodel.getSize());
	}

	@Test
	void editUpdateAndDelete() {
		CBSGUI gui = project();
		// Selecting Display loads its links into the tables, so compconsistent holds until a table
		// cell is changed.
		gui.complist.setSelectedValue("Display", true);
		assertTrue(gui.compconsistent("Display"));
		gui.tmcomp1.setValueAt("Alarm", 0, 0);
		assertFalse(gui.compconsistent("Display"));
		// updateComp writes the table back: Display now sends Alarm, Ack loses Display as its
		// sender, and Alarm, unknown before, is created with Display as sender.
		gui.updateComp("Display");
		assertEquals(list("Alarm"), comp(gui, "Display").sending);
		assertTrue(msg(gui, "Ack").sending.isEmpty());
		assertEquals(list("Display"), msg(gui, "Alarm").sending);

		gui.msglist.setSelectedValue("Ack2", true);
		gui.tmmsg3.addRow(new String[] { "level" });
		gui.tmsg1.setText("2000");
		// The added attribute row and the new id both count as unsaved until updateMsg stores
		// them.
		assertFalse(gui.msgconsistent("Ack2"));
		gui.updateMsg("Ack2");
		assertEquals("2000", msg(gui, "Ack2").msgid);
		assertEquals(list("code", "time", "level"), msg(gui, "Ack2").attrs);
		// An empty id field also counts as a difference from the stored 2000.
		gui.tmsg1.setText("");
		assertFalse(gui.msgconsistent("Ack2"));

		// Deleting a component removes it from every message that names it, as sender or as
		// receiver.
		gui.deleteComp("Sensor");
		assertEquals(-1, gui.findComp("Sensor"));
		assertTrue(msg(gui, "Reading").sending.isEmpty());
		assertTrue(msg(gui, "Ack2").receiving.isEmpty());
		// Deleting a message likewise clears it from the components' lists.
		gui.deleteMsg("Reading");
		assertEquals(-1, gui.findMsg("Reading"));
		assertTrue(comp(gui, "Display").receiving.isEmpty());
	}

	@Test
	void duplicateMsgIdIsReplaced() throws Exception {
		CBSGUI gui = project();
		gui.msglist.setSelectedValue("Ack", true);
		// 1001 already belongs to Reading, so updateMsg shows a dialog and stores 1004, the next
		// id after the three already handed out.
		gui.tmsg1.setText("1001");
		assertEquals("The MsgID provided is already used by another msg, use system generated MsgID",
				Gui.answer(() -> gui.updateMsg("Ack"), JOptionPane.OK_OPTION));
		assertEquals("1004", msg(gui, "Ack").msgid);
	}

	@Test
	void msgIdTakesDigitsOnly() throws Exception {
		CBSGUI gui = project();
		gui.msglist.setSelectedValue("Ack", true);
		// Real key events type 1, x, 2; the field keeps only the digits, giving 12, so a display
		// where the Robot can send keys is required.
		assertEquals("12", Gui.type(gui.tmsg1, KeyEvent.VK_1, KeyEvent.VK_X, KeyEvent.VK_2));
	}

	@Test
	void wizardSkipsBlankTypedNames() throws Exception {
		CBSGUI gui = project();
		// doNew is queued on the event thread so that the test thread can go on to wait for the
		// wizard window.
		SwingUtilities.invokeLater(() -> gui.doNew(1));
		Gui.showing(w -> w == gui.newframe);
		SwingUtilities.invokeAndWait(() -> {
			gui.tf1.setText("Pump");
			// The names are split at semicolons, so the blank after the last one must not become a
			// message.
			gui.jta2.setText("Reading; ");
			// Calls the first listener of Finish directly on the event thread instead of clicking
			// the button.
			gui.bfinish.getActionListeners()[0].actionPerformed(new ActionEvent(gui.bfinish, ActionEvent.ACTION_PERFORMED, "Finish"));
		});
		assertEquals(list("Reading"), comp(gui, "Pump").sending);
		assertEquals(-1, gui.findMsg(""));
	}

	@Test
	void listDifferences() {
		CBSGUI gui = new CBSGUI("P");
		// convertarray gives the changes from the first list to the second: a, only in the old
		// list, with adddel false, and c, only in the new one, with adddel true; b is in both and
		// yields nothing.
		ArrayList<CBSGUI.StrBool> diff = gui.convertarray(list("a", "b"), list("b", "c"));
		assertEquals(2, diff.size());
		assertEquals("a", diff.get(0).name);
		assertFalse(diff.get(0).adddel);
		assertEquals("c", diff.get(1).name);
		assertTrue(diff.get(1).adddel);
		// Order and repeats are ignored, so a, b against b, a, a yields no change.
		assertTrue(gui.convertarray(list("a", "b"), list("b", "a", "a")).isEmpty());
		// mergearray appends each item of the second list that is not yet present, once: x, y plus
		// y, z, z gives x, y, z.
		assertEquals(list("x", "y", "z"), gui.mergearray(list("x", "y"), list("y", "z", "z")));
	}

	@Test
	void saveAndLoadGiveTheSameData() throws Exception {
		CBSGUI gui = project();
		File spec = dir.resolve("Plant_Spec.PRJ").toFile();
		gui.savespecfile(spec);
		// A second editor loaded from the file must hold the same data; components and messages
		// are matched by name, not by position.
		CBSGUI back = new CBSGUI(spec, "Plant");
		assertEquals(gui.comps.size(), back.comps.size());
		for (CBSGUI.Comp c : gui.comps) {
			assertEquals(c.sending, comp(back, c.name).sending);
			assertEquals(c.receiving, comp(back, c.name).receiving);
		}
		for (CBSGUI.Msg m : gui.msgs) {
			CBSGUI.Msg b = msg(back, m.name);
			assertEquals(m.msgid, b.msgid);
			assertEquals(m.attrs, b.attrs);
			assertEquals(m.sending, b.sending);
			assertEquals(m.receiving, b.receiving);
		}
		assertEquals(3, back.msglistmodel.getSize());
	}

	@Test
	void badSpecFilesAreCorrupt() throws Exception {
		File spec = dir.resolve("bad.PRJ").toFile();
		// Three broken files: a type line of 1, which belongs to SISGUI files; a project name
		// other than Plant; and MSGLIST without COMPLIST.
		for (String text : new String[] { "1\nPlant\nCOMPLIST\n", "0\nOther\nCOMPLIST\nMSGLIST\nENDSPEC\n", "0\nPlant\nMSGLIST\n" }) {
			Files.writeString(spec.toPath(), text);
			// The one-element array lets the lambda on the event thread hand back the editor it
			// built.
			CBSGUI[] gui = new CBSGUI[1];
			assertEquals("The Specification File is Corrupt.",
					Gui.answer(() -> gui[0] = new CBSGUI(spec, "Plant"), JOptionPane.OK_OPTION));
			// After a refused file the editor still exists, but empty.
			assertTrue(gui[0].comps.isEmpty());
		}
		Files.writeString(spec.toPath(), "0\nPlant\nCOMPLIST\nA\nEndName\n");
		// A file that ends inside a component record makes loadspecfile return false.
		assertFalse(new CBSGUI("Plant").loadspecfile(spec));
	}

	@Test
	void createsAProjectTemplateThatCompilesAndRuns() throws Exception {
		CBSGUI gui = project();
		File out = dir.toFile();
		// Writes the whole tree under out: XML per message and per component, scripts, component
		// sources and a copy of the spec.
		gui.createprojtemplate(out);
		for (String f : new String[] { "xml/DataXML/Reading.XML", "xml/InitXML/CreateSensor.XML", "xml/InitXML/list_InitXML.txt",
				"Scripts/runAllComps.bat", "Scripts/runIndividualComp/runDisplay.bat", "Components/Display/Util.java",
				"Plant_Spec.PRJ" }) {
			assertTrue(new File(out, f).isFile(), f);
		}
		// The init list has one line per component, two here.
		assertEquals(2, Files.readAllLines(dir.resolve("xml/InitXML/list_InitXML.txt")).size());
		// Creating the template counts as saving, which exitAsksUntilSaved relies on.
		assertTrue(gui.savedcreated);

		File display = new File(out, "Components/Display");
		// Display's generated sources must compile with no diagnostics at all.
		assertEquals("", Generated.compile(display));
		// Runs CreateDisplay on Reading's data XML; the output must show input id 1001 (Reading),
		// output id 1002 (Ack), and that the message arrived.
		String run = Generated.run(display, "CreateDisplay", new File(out, "xml/DataXML/Reading.XML").toString());
		assertTrue(run.contains("Component Display"), run);
		assertTrue(run.contains("InputMsgID1: 1001"), run);
		assertTrue(run.contains("OutputMsgID1: 1002"), run);
		assertTrue(run.contains("Message MsgName:Reading MsgID:1001 received"), run);
	}

	@Test
	void exitAsksUntilSaved() throws Exception {
		CBSGUI gui = project();
		// Creating the template serves as the save step that lets the second exit go through.
		Gui.assertExitAsksUntilSaved(gui::saveBeforeExit, () -> gui.createprojtemplate(dir.toFile()));
	}
}
