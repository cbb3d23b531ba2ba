/*
 * Drives the SISGUI editor across its three pages: cycles of algorithm components with parameters
 * and test data, environment variables, transition rules, a square matrix and system settings.
 * project() builds one sample spec through the editor's add and update methods and its Next button
 * listener, in page order, checking curpage after each step. The tests edit through the table
 * models and text fields, check the consistent methods that compare what is shown with the stored
 * spec, round-trip the spec file, refuse broken files, and generate, compile and run the project
 * tree.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.FileDialog;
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

class SISGUITest {
	/**
	 * JUnit gives each test its own empty folder for spec files and generated trees.
	 */
	@TempDir
	Path dir;

	/**
	 * Disposing all frames after each test keeps leftover dialogs out of the next test's window
	 * search.
	 */
	@AfterEach
	void close() {
		Gui.closeAll();
	}

	static SISGUI.Comp comp(SISGUI gui, String name, String... pars) {
		// Comp is a non-static inner class, so it needs an editor instance, hence gui.new; pars
		// keeps the order it is given.
		SISGUI.Comp comp = gui.new Comp();
		comp.name = name;
		comp.pars.addAll(List.of(pars));
		return comp;
	}

	/**
	 * A null result marks a data row that has no expected result, the same form getdatatable
	 * yields for a blank result cell.
	 */
	static SISGUI.TestData data(SISGUI gui, String data, String result) {
		SISGUI.TestData test = gui.new TestData();
		test.data = data;
		test.result = result;
		return test;
	}

	/* The rows that the new-rule dialog starts with: every variable unset, every cycle off. */
	static ArrayList<SISGUI.RuleVarItem> vars(SISGUI gui) {
		// One item per environment variable, holding only the name; the value stays at its
		// default, null, as environmentInitialCyclesRulesAndMatrix checks.
		ArrayList<SISGUI.RuleVarItem> items = new ArrayList<SISGUI.RuleVarItem>();
		for (SISGUI.EnVar var : gui.specdata.envars) {
			SISGUI.RuleVarItem item = gui.new RuleVarItem();
			item.name = var.name;
			items.add(item);
		}
		return items;
	}

	static ArrayList<SISGUI.RuleCycleItem> cycles(SISGUI gui) {
		// One item per cycle in specdata order, with the flag left off.
		ArrayList<SISGUI.RuleCycleItem> items = new ArrayList<SISGUI.RuleCycleItem>();
		for (SISGUI.Cycle cycle : gui.specdata.cycles) {
			SISGUI.RuleCycleItem item = gui.new RuleCycleItem();
			item.name = cycle.name;
			items.add(item);
		}
		return items;
	}

	/* Cycles Search (parallel, GA and SA) and Refine (sequential, HC); variable load; rule r1. */
	static SISGUI project() {
		SISGUI gui = new SISGUI("Evo");
		// Search is parallel, with GA holding two parameters and two test rows, the second of
		// which has no result.
		gui.addNewCycle("Search", true, new ArrayList<SISGUI.Comp>(List.of(comp(gui, "GA", "pop=10", "gen=5"))),
				new ArrayList<SISGUI.TestData>(List.of(data(gui, "1 2 3", "6"), data(gui, "4", null))));
		// A further algorithm is added to an existing cycle by the cycle's name.
		gui.addNewAlgorithm("Search", "SA", new ArrayList<String>(List.of("temp=1")));
		gui.addNewCycle("Refine", false, new ArrayList<SISGUI.Comp>(List.of(comp(gui, "HC"))), new ArrayList<SISGUI.TestData>());
		// The Next listener is called with a null event and still moves to page 2.
		gui.bnext.getActionListeners()[0].actionPerformed(null);
		assertEquals(2, gui.curpage);
		gui.tmtc1.addRow(new String[] { "load", "high" });
		gui.updateEnVars();
		// Ticking row 0, column 1 and updating marks only Search as an initial-round cycle.
		gui.tmtc2.setValueAt(Boolean.TRUE, 0, 1);
		gui.updateInitCycles();
		gui.addNewRule("r1", vars(gui), cycles(gui), vars(gui), cycles(gui));
		// Two cycles need a 2 by 2 matrix: each line is a row, with entries split at blanks.
		gui.tcmatrix.setText("0 1\n1 0");
		gui.updateTCMatrix();
		gui.bnext.getActionListeners()[0].actionPerformed(null);
		assertEquals(3, gui.curpage);
		gui.tsys1.setText("4");
		gui.tsys2.setText("0.5");
		gui.syschoice.select(1);
		// updatepage3 stores the fields as concurcomps 4, elrate 0.5 and elcriteria 1, the choice
		// index.
		gui.updatepage3();
		return gui;
	}

	@Test
	void cyclesWithAlgorithmsParametersAndTestData() {
		SISGUI gui = project();
		SISGUI.Cycle search = gui.specdata.cycles.get(gui.findCycle("Search"));
		assertTrue(search.parallel);
		assertEquals(2, search.comps.size());
		assertEquals(List.of("temp=1"), search.comps.get(gui.findAlgorithm("Search", "SA")).pars);

		gui.curcycle = "Search";
		gui.curcomp = "GA";
		// refreshpage1 shows the component named by curcycle and curcomp, here GA with its two
		// parameters.
		gui.refreshpage1();
		assertEquals(2, gui.tmpars.getRowCount());
		gui.tmpars.setValueAt("pop=20", 0, 0);
		gui.tmdata.addRow(new String[] { "7", "7" });
		assertFalse(gui.page1sub1consistent());
		assertFalse(gui.page1sub2consistent());
		// Each of the two calls stores one sub-panel's edits; only after both do both checks pass
		// again.
		gui.updateCycle(0);
		gui.updateCycle(1);
		// The edited parameter replaces pop=10 in place, and the new test row is appended, giving
		// three.
		assertEquals(List.of("pop=20", "gen=5"), search.comps.get(0).pars);
		assertEquals(3, search.testdata.size());
		assertTrue(gui.page1sub1consistent() && gui.page1sub2consistent());

		gui.curcomp = "SA";
		// deleteComp and deleteCycle act on curcomp and curcycle, not on an argument.
		gui.deleteComp();
		assertEquals(-1, gui.findAlgorithm("Search", "SA"));
		gui.curcycle = "Refine";
		gui.deleteCycle();
		assertEquals(-1, gui.findCycle("Refine"));
		// Deleting Refine also drops it from r1's previous cycles, leaving only Search.
		assertEquals(1, gui.specdata.tcrules.get(0).prevcycles.size());
		assertEquals(1, gui.cyclelistmodel.getSize());
	}

	@Test
	void environmentInitialCyclesRulesAndMatrix() {
		SISGUI gui = project();
		assertTrue(gui.specdata.cycles.get(0).initialround);
		assertFalse(gui.specdata.cycles.get(1).initialround);
		SISGUI.TCRule rule = gui.specdata.tcrules.get(0);
		assertEquals(2, rule.nextcycles.size());
		assertEquals("load", rule.prevvars.get(0).name);
		assertNull(rule.prevvars.get(0).value);
		assertTrue(gui.page2consistent());

		// tmrule1 shows the rule's previous variables with the value in column 1; tmrule4 shows
		// its next cycles, where row 1 is Refine.
		gui.tmrule1.setValueAt("low", 0, 1);
		gui.tmrule4.setValueAt(Boolean.TRUE, 1, 1);
		assertFalse(gui.page2sub3consistent());
		gui.updateRule();
		assertEquals("low", rule.prevvars.get(0).value);
		assertTrue(rule.nextcycles.get(1).value);

		// Replacing load with mode: after updateEnVars the rule's variable list follows the new
		// set.
		gui.tmtc1.addRow(new String[] { "mode", "" });
		gui.tmtc1.removeRow(0);
		gui.updateEnVars();
		assertEquals(1, rule.prevvars.size());
		assertEquals("mode", rule.prevvars.get(0).name);

		assertArrayEquals(new double[] { 1, 0 }, gui.specdata.dtcmatrix[1]);
		// Matrix text that has not been stored differs from the stored matrix, so the check fails.
		gui.tcmatrix.setText("0 1\n1 1");
		assertFalse(gui.page2sub4consistent());

		gui.currule = "r1";
		gui.deleteRule();
		assertTrue(gui.specdata.tcrules.isEmpty());
		assertEquals(0, gui.tcruleslistmodel.getSize());
	}

	@Test
	void matrixTextAndTableRows() throws Exception {
		SISGUI gui = new SISGUI("Evo");
		// Trims, skips blank lines and splits at spaces: " 1 2", a blank line, "3 4 " gives rows
		// {1, 2} and {3, 4}.
		double[][] m = gui.str2matrix(" 1 2\n\n3 4 ", false);
		assertArrayEquals(new double[][] { { 1, 2 }, { 3, 4 } }, m);
		assertArrayEquals(m, gui.str2matrix(gui.matrix2str(m), false));
		// A non-number gives null; with false no dialog is shown.
		assertNull(gui.str2matrix("1 2\n3 x", false));
		assertNull(gui.str2matrix("", true));
		// An empty matrix gives null text rather than an empty string.
		assertNull(gui.matrix2str(new double[0][0]));
		// With true, a 2 by 3 matrix is refused as not square, and rows of unequal length as an
		// error, each with a dialog.
		assertEquals("The Time Controller matrix should be square-matrix.",
				Gui.answer(() -> gui.str2matrix("1 2 3\n4 5 6", true), JOptionPane.OK_OPTION));
		assertEquals("An error found in the Time Controller matrix.",
				Gui.answer(() -> gui.str2matrix("1 2\n3 4 5", true), JOptionPane.OK_OPTION));

		gui.tmdata.addRow(new String[] { " a ", " 1 " });
		gui.tmdata.addRow(new String[] { "a", "2" });
		gui.tmdata.addRow(new String[] { "", "x" });
		gui.tmdata.addRow(new String[] { "b", "  " });
		// Cells are trimmed and the first row for each data value is kept; a row with empty data
		// is dropped and a blank result becomes null, so the four rows give a with 1 and b with
		// null.
		ArrayList<SISGUI.TestData> rows = gui.getdatatable(gui.tmdata);
		assertEquals(2, rows.size());
		assertEquals("1", rows.get(0).result);
		assertNull(rows.get(1).result);
	}

	@Test
	void systemSettings() {
		SISGUI gui = project();
		assertEquals(4, gui.specdata.concurcomps);
		assertEquals(0.5, gui.specdata.elrate);
		assertEquals(1, gui.specdata.elcriteria);
		assertTrue(gui.page3consistent());
		// 0.50 counts as changed even though it equals the stored 0.5 in value.
		gui.tsys2.setText("0.50");
		assertFalse(gui.page3consistent());
	}

	@Test
	void numberFieldsTakeDigitsOnly() throws Exception {
		SISGUI gui = project();
		// tsys1 keeps only digits, so x and the period are dropped and 7 remains; tsys2 also takes
		// a period and backspace, so 0 . x 6 then backspace and 5 leaves 0.5.
		assertEquals("7", Gui.type(gui.tsys1, KeyEvent.VK_7, KeyEvent.VK_X, KeyEvent.VK_PERIOD));
		assertEquals("0.5", Gui.type(gui.tsys2, KeyEvent.VK_0, KeyEvent.VK_PERIOD, KeyEvent.VK_X, KeyEvent.VK_6,
				KeyEvent.VK_BACK_SPACE, KeyEvent.VK_5));
	}

	@Test
	void saveAndLoadGiveTheSameData() throws Exception {
		SISGUI gui = project();
		File spec = dir.resolve("Evo_Spec.PRJ").toFile();
		gui.savespecfile(spec);
		SISGUI back = new SISGUI(spec, "Evo");
		assertEquals(2, back.cyclelistmodel.getSize());
		for (int i = 0; i < 2; i++) {
			// Cycles are compared in order, components by name and parameters, the other lists
			// through the editor's own compare methods.
			SISGUI.Cycle a = gui.specdata.cycles.get(i), b = back.specdata.cycles.get(i);
			assertEquals(a.name, b.name);
			assertEquals(a.parallel, b.parallel);
			assertEquals(a.initialround, b.initialround);
			assertEquals(a.comps.size(), b.comps.size());
			for (int j = 0; j < a.comps.size(); j++) {
				assertEquals(a.comps.get(j).name, b.comps.get(j).name);
				assertEquals(a.comps.get(j).pars, b.comps.get(j).pars);
			}
			assertTrue(back.comparedataLists(a.testdata, b.testdata));
		}
		assertTrue(back.compareenvarLists(gui.specdata.envars, back.specdata.envars));
		SISGUI.TCRule r = gui.specdata.tcrules.get(0), s = back.specdata.tcrules.get(0);
		assertTrue(back.comparerulevarLists(r.prevvars, s.prevvars) && back.comparerulecycleLists(r.nextcycles, s.nextcycles));
		assertArrayEquals(gui.specdata.dtcmatrix, back.specdata.dtcmatrix);
		assertEquals(4, back.specdata.concurcomps);
		assertEquals(0.5, back.specdata.elrate);
		assertEquals(1, back.specdata.elcriteria);
	}

	@Test
	void saveProposesTheLoadedFile() throws Exception {
		File spec = dir.resolve("Evo_Spec.PRJ").toFile();
		project().savespecfile(spec);
		SISGUI gui = new SISGUI(spec, "Evo");
		// A FileDialog is modal, so savespec runs later on the event thread while the test thread
		// inspects the dialog.
		SwingUtilities.invokeLater(gui::savespec);
		FileDialog shown = (FileDialog) Gui.showing(w -> w instanceof FileDialog);
		// The dialog proposes the folder and the name of the file the editor was loaded from.
		assertEquals(dir.toFile(), new File(shown.getDirectory()));
		assertEquals("Evo_Spec.PRJ", shown.getFile());
		shown.setVisible(false);
		// Hiding the dialog lets savespec return, and the empty invokeAndWait waits until it has.
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	void blankVariableValuesAreNoConditionBeforeASave() throws Exception {
		SISGUI gui = project();
		gui.tmtc1.addRow(new String[] { "budget", "" });
		gui.updateEnVars();
		ArrayList<SISGUI.RuleVarItem> prev = vars(gui), next = vars(gui);
		for (int i = 0; i < prev.size(); i++) {
			// Every variable is blank on both sides; only load is then given warm before and hot
			// after, while budget stays blank.
			prev.get(i).value = next.get(i).value = "";
		}
		prev.get(0).value = "warm";
		next.get(0).value = "hot";
		gui.addNewRule("r2", prev, cycles(gui), next, cycles(gui));
		gui.createprojtemplate(dir.resolve("a").toFile());
		gui.createprojtemplate(dir.resolve("b").toFile());
		String config = Files.readString(dir.resolve("a/System/Config/Config.txt"));
		// load warm is followed directly by the first previous cycle, so blank budget wrote no
		// line; the second creation writes the same file, so the first one left the rule
		// unchanged.
		assertTrue(config.contains("load\twarm\tPrevVar\nSearch\tfalse\tPrevCycle"), config);
		assertEquals(Files.readString(dir.resolve("b/System/Config/Config.txt")), config);
	}

	@Test
	void specFileOfAnotherProjectOrBrokenIsRefused() throws Exception {
		File spec = dir.resolve("Evo_Spec.PRJ").toFile();
		project().savespecfile(spec);
		SISGUI[] gui = new SISGUI[1];
		// A valid file opened under another project name is refused with a dialog and leaves the
		// editor empty.
		assertEquals("The Specification File is Corrupt.", Gui.answer(() -> gui[0] = new SISGUI(spec, "Other"), JOptionPane.OK_OPTION));
		assertTrue(gui[0].specdata.cycles.isEmpty());
		Files.writeString(spec.toPath(), "0\nEvo\n");
		assertEquals("The Specification File is Corrupt.", Gui.answer(() -> gui[0] = new SISGUI(spec, "Evo"), JOptionPane.OK_OPTION));
		// A file that stops inside a cycle record makes loadspecfile return false.
		Files.writeString(spec.toPath(), "1\nEvo\nCYCLELIST\nSearch\ntrue\n");
		assertFalse(new SISGUI("Evo").loadspecfile(spec));
	}

	@Test
	void createsAProjectThatCompiles() throws Exception {
		SISGUI gui = project();
		File out = dir.toFile();
		gui.createprojtemplate(out);
		for (String f : new String[] { "xml/InitXML/CreateEnumerator.XML", "xml/InitXML/list_InitXML.txt", "xml/SysXML/611.XML",
				"Data/Result", "Scripts/runEnumerator.bat", "Scripts/runTimeController.bat", "System/Config/Config.txt",
				"Components/Search/GA/CreateSearch_GA.java", "Components/Refine/HC/Util.java", "Evo_Spec.PRJ" }) {
			// Data/Result is checked with exists, since it need not be a plain file.
			assertTrue(new File(out, f).exists(), f);
		}
		assertTrue(gui.savedcreated);
		assertEquals("", Generated.compile(new File(out, "Components/Search/GA")));
		// GA compiles alone in its folder, and its main names both the algorithm and the cycle.
		String run = Generated.run(new File(out, "Components/Search/GA"), "CreateSearch_GA");
		assertTrue(run.contains("Search_GA: algorithm GA of cycle Search"), run);
		// Each of the five system components compiles in its own folder and prints its name when
		// run without arguments.
		for (String system : new String[] { "Enumerator", "Eliminator", "DataSender", "Verifier", "TimeController" }) {
			File folder = new File(out, "System/" + system);
			assertEquals("", Generated.compile(folder));
			assertTrue(Generated.run(folder, system).contains("Component " + system), system);
		}
		// Eliminator's output must list input id 6 as 613 and output id 3 as 633.
		String run2 = Generated.run(new File(out, "System/Eliminator"), "Eliminator");
		assertTrue(run2.contains("InputMsgID 6: 613"), run2);
		assertTrue(run2.contains("OutputMsgID 3: 633"), run2);
	}

	@Test
	void exitAsksUntilSaved() throws Exception {
		SISGUI gui = project();
		// The same exit check as for CBSGUI; creating the template is the save step.
		Gui.assertExitAsksUntilSaved(gui::saveBeforeExit, () -> gui.createprojtemplate(dir.toFile()));
	}
}
