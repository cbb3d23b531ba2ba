/*
 * Holds a project specification in memory, reads it from a line-based spec file and turns it into
 * a project folder tree on disk. loadspecfile walks the file with a state machine and appends
 * cycles, components, test data, environment variables, switch rules, a switch matrix and three
 * system settings into specdata. createproject asks for a target folder, clears or creates the
 * projname folder and calls createprojtemplate. That method builds the folders, writes
 * per-component sources, writes Config.txt through createconfig and saves the spec again. projname
 * must be set before loading, because the file's second line is checked against it, and specdata
 * must be filled before a project is created.
 */
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

@SuppressWarnings("serial")
class SISGUI extends Frame {
	/**
	 * Also used as the project folder name and as the prefix of the saved spec file name.
	 */
	String projname; // the name of the SIS project
	File projfile; // the repository to save project files
	/**
	 * Filled by loadspecfile, which appends to its lists without clearing them, and read by
	 * createprojtemplate and createconfig.
	 */
	SpecData specdata;

	/**
	 * When selected, createconfig writes "rule" as the switch method, otherwise "matrix"; it must
	 * be non-null before a config is written.
	 */
	JRadioButton tcradio1;

	/**
	 * Set to true at the end of createprojtemplate, even if helper writes failed silently.
	 */
	boolean savedcreated;

	class EnVar {
		String name;
		String value;
		/**
		 * Matches when names are equal and both values are null or equal strings; both names must
		 * be non-null or a NullPointerException is thrown.
		 */
		boolean equals(EnVar var) {
			if (var.name.equals(name) && var.value==null && value==null) {return true;}
			if (var.name.equals(name) && var.value!=null && value!=null && var.value.equals(value)) {return true;}
			return false;
		}
	}

	/**
	 * A cycle switch rule: conditions on variables and cycles before the switch and settings after
	 * it, each list filled in file order.
	 */
	class TCRule {
		ArrayList<RuleCycleItem> prevcycles;
		ArrayList<RuleCycleItem> nextcycles;
		ArrayList<RuleVarItem> prevvars;
		ArrayList<RuleVarItem> nextvars;
		String name;

		TCRule() {
			prevcycles = new ArrayList<RuleCycleItem>();
			nextcycles = new ArrayList<RuleCycleItem>();
			prevvars = new ArrayList<RuleVarItem>();
			nextvars = new ArrayList<RuleVarItem>();
		}
	}

	class RuleVarItem {
		String name;
		String value;
		boolean equals(RuleVarItem rvi) {
			if (rvi.name.equals(name) && rvi.value==null && value==null) {return true;}
			if (rvi.name.equals(name) && rvi.value!=null && value!=null && rvi.value.equals(value)) {return true;}
			return false;
		}
	}

	class RuleCycleItem {
		String name;
		boolean value;
		/**
		 * Matches only when the name and the boolean flag are both equal.
		 */
		boolean equals(RuleCycleItem rci) {
			if (rci.name.equals(name) && rci.value==value) {return true;}
			return false;
		}
	}

	/**
	 * One cycle with its create mode, its initial-round flag, its components and its test data
	 * pairs, all read in that order from the spec file.
	 */
	class Cycle {
		String name;
		boolean parallel; // false means Sequential
		boolean initialround;
		ArrayList<Comp> comps;
		ArrayList<TestData> testdata;

		Cycle() {
			comps = new ArrayList<Comp>();
			testdata = new ArrayList<TestData>();
		}
	}

	class Comp {
		String name;
		ArrayList<String> pars;

		Comp() {
			pars = new ArrayList<String>();
		}
	}

	class TestData {
		String data;
		String result;
		/**
		 * data must be non-null on both sides; a null result matches only another null result.
		 */
		boolean equals(TestData tdata) {
			if (tdata.data.equals(data) && tdata.result==null && result==null) {return true;}
			if (tdata.data.equals(data) && tdata.result!=null && result!=null && tdata.result.equals(result)) {return true;}
			return false;
		}
	}

	/**
	 * Returns true only when an ENDSPEC line is reached; every item is added to specdata as soon
	 * as it is read, so a file that fails partway leaves partial data behind.
	 */
	boolean loadspecfile(File sfile) {
		// 0 and 1 check the header, 2–24 read list items and settings, and 31–40 expect the
		// closing marker after an item, then route back to its list.
		int iter = 0; // parser state while iterating the spec file
		Cycle tcycle = null;
		Comp tcomp = null;
		TestData ttestdata = null;
		EnVar tenvar = null;
		RuleVarItem trvi = null;
		RuleCycleItem trci = null;
		TCRule trule = null;
		String tstr = "";
		boolean bendspec = false;

		try {
			BufferedReader br = new BufferedReader(new FileReader(sfile));
			while (br.ready()) {
				// Lines are trimmed and blank ones skipped, so indentation and empty lines are
				// allowed anywhere.
				String temp = br.readLine().trim();
				if (temp.length() == 0) {
					continue;
				}
				switch (iter) {
				case 0:
					// A non-numeric first line throws NumberFormatException, which the catch below
					// reports with the same message.
					if (Integer.parseInt(temp) != 1) {
						JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
						return false;
					}
					iter++;
					break;
				case 1:
					// The second line must equal projname exactly, so a spec file loads only into
					// the project of the same name.
					if (!temp.equals(projname)) {
						JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
						return false;
					}
					iter = 31;
					break;
				case 2:
					if (temp.equals("ENVARLIST")) {
						iter = 9;
						break;
					}
					tcycle = new Cycle();
					tcycle.name = temp;
					specdata.cycles.add(tcycle);
					iter++;
					break;
				case 3:
					// Boolean.valueOf yields true only for "true" in any case; any other text
					// becomes false without an error.
					tcycle.parallel = Boolean.valueOf(temp);
					iter++;
					break;
				case 4:
					tcycle.initialround = Boolean.valueOf(temp);
					iter = 32;
					break;
				// Components loop: name, EndCompname, parameter lines until EndComppars, back
				// here. For example, "GA", "EndCompname", "p1", "EndComppars", "EndComps" gives
				// one component GA with parameters [p1], then moves on to test data.
				case 5:
					if (temp.equals("EndComps")) {
						iter = 7;
						break;
					}
					tcomp = new Comp();
					tcomp.name = temp;
					tcycle.comps.add(tcomp);
					iter = 33;
					break;
				case 6:
					if (temp.equals("EndComppars")) {
						iter = 5;
						break;
					}
					tcomp.pars.add(temp);
					break;
				// Test data loop: data line, result line, EndTestdata; EndTests returns to state 2
				// to read the next cycle or ENVARLIST.
				case 7:
					if (temp.equals("EndTests")) {
						iter = 2;
						break;
					}
					ttestdata = new TestData();
					ttestdata.data = temp;
					tcycle.testdata.add(ttestdata);
					iter++;
					break;
				case 8:
					// The word null in any case is stored as a null result, so a literal result
					// text "null" cannot be kept.
					if (temp.equalsIgnoreCase("null")) {
						ttestdata.result = null;
					} else {
						ttestdata.result = temp;
					}
					iter = 34;
					break;
				case 9:
					if (temp.equals("RULELIST")) {
						iter = 11;
						break;
					}
					tenvar = new EnVar();
					tenvar.name = temp;
					specdata.envars.add(tenvar);
					iter++;
					break;
				case 10:
					if (temp.equalsIgnoreCase("null")) {
						tenvar.value = null;
					} else {
						tenvar.value = temp;
					}
					iter = 35;
					break;
				// Rule block: name, EndRulename, then previous vars until EndPVs, previous cycles
				// until EndPCs, next vars until EndNVs and next cycles until EndNCs, each item
				// closed by its own marker. After that it loops here for another rule, until
				// TCMATRIX.
				case 11:
					if (temp.equals("TCMATRIX")) {
						iter = 20;
						break;
					}
					trule = new TCRule();
					trule.name = temp;
					specdata.tcrules.add(trule);
					iter = 36;
					break;
				case 12:
					if (temp.equals("EndPVs")) {
						iter = 14;
						break;
					}
					trvi = new RuleVarItem();
					trvi.name = temp;
					trule.prevvars.add(trvi);
					iter = 13;
					break;
				case 13:
					if (temp.equalsIgnoreCase("null")) {
						trvi.value = null;
					} else {
						trvi.value = temp;
					}
					iter = 37;
					break;
				case 14:
					if (temp.equals("EndPCs")) {
						iter = 16;
						break;
					}
					trci = new RuleCycleItem();
					trci.name = temp;
					trule.prevcycles.add(trci);
					iter = 15;
					break;
				case 15:
					trci.value = Boolean.valueOf(temp);
					iter = 38;
					break;
				case 16:
					if (temp.equals("EndNVs")) {
						iter = 18;
						break;
					}
					trvi = new RuleVarItem();
					trvi.name = temp;
					trule.nextvars.add(trvi);
					iter = 17;
					break;
				case 17:
					if (temp.equalsIgnoreCase("null")) {
						trvi.value = null;
					} else {
						trvi.value = temp;
					}
					iter = 39;
					break;
				case 18:
					if (temp.equals("EndNCs")) {
						iter = 11;
						break;
					}
					trci = new RuleCycleItem();
					trci.name = temp;
					trule.nextcycles.add(trci);
					iter = 19;
					break;
				case 19:
					trci.value = Boolean.valueOf(temp);
					iter = 40;
					break;
				case 20:
					// Matrix lines are collected with the platform line separator until SYSCONFIG.
					// Text that trims to "null" is turned into an empty string before str2matrix
					// is called.
					if (temp.equals("SYSCONFIG")) {
						if (tstr.trim().equalsIgnoreCase("null")) {
							tstr = "";
						}
						specdata.dtcmatrix = str2matrix(tstr, true);
						iter = 21;
					}
					// Runs for the SYSCONFIG line too, but tstr is not read after the matrix is
					// built.
					tstr = tstr + temp + System.getProperty("line.separator");
					break;
				case 21:
					// Three settings in fixed order: concurrent count, elimination rate as a
					// double, criteria as an int; a malformed number throws and is reported as
					// corrupt.
					specdata.concurcomps = Integer.valueOf(temp);
					iter++;
					break;
				case 22:
					specdata.elrate = Double.valueOf(temp);
					iter++;
					break;
				case 23:
					specdata.elcriteria = Integer.parseInt(temp);
					iter++;
					break;
				case 24:
					// After the settings only ENDSPEC is accepted; the loop stops there, so
					// anything after it is never read.
					if (temp.equals("ENDSPEC")) {
						bendspec = true;
						break;
					}
					JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
					return false;
				case 31:
					if (!temp.equals("CYCLELIST")) {
						JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
						return false;
					}
					iter = 2;
					break;
				case 32:
					if (!temp.equals("EndCyclename")) {
						JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
						return false;
					}
					iter = 5;
					break;
				case 33:
					if (!temp.equals("EndCompname")) {
						JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
						return false;
					}
					iter = 6;
					break;
				case 34:
					if (!temp.equals("EndTestdata")) {
						JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
						return false;
					}
					iter = 7;
					break;
				case 35:
					if (!temp.equals("EndEnvar")) {
						JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
						return false;
					}
					iter = 9;
					break;
				case 36:
					if (!temp.equals("EndRulename")) {
						JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
						return false;
					}
					iter = 12;
					break;
				case 37:
					if (!temp.equals("EndPV")) {
						JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
						return false;
					}
					iter = 12;
					break;
				case 38:
					if (!temp.equals("EndPC")) {
						JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
						return false;
					}
					iter = 14;
					break;
				case 39:
					if (!temp.equals("EndNV")) {
						JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
						return false;
					}
					iter = 16;
					break;
				case 40:
					if (!temp.equals("EndNC")) {
						JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
						return false;
					}
					iter = 18;
					break;
				// No transition shown here reaches an unlisted state, so this branch only passes
				// over lines.
				default:
					break;
				}
				if (bendspec) {
					break;
				}
			}
		} catch (Exception e) {
			// Any exception, including a null from readLine or a failed number parse, ends the
			// load with the same message.
			JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
			return false;
		}

		if (bendspec) {
			return true;
		}
		// A file that ends before ENDSPEC returns false without showing a dialog.
		return false;
	}

	void simplecopy(File target, String templateName) {
		// copies a file from the Templates directory line by line
		try {
			// The target is opened and truncated before the template is read, so a missing
			// template leaves an empty target, and the exception is ignored.
			PrintWriter pw = new PrintWriter(new FileWriter(target));
			File file1 = new File("Templates/" + templateName);
			BufferedReader br = new BufferedReader(new FileReader(file1));
			while (br.ready()) {
				// println rewrites each line with the platform line separator, whatever the
				// template used.
				pw.println(br.readLine());
			}
			br.close();
			pw.flush();
			pw.close();
		} catch (Exception e) {
		}
	}

	void delFiles(String dirPath) {
		// recursively deletes the contents of a directory, keeping the directory itself
		File path = new File(dirPath);
		File temp = null;
		// list() returns null for a path that is not a readable directory, and then nothing is
		// deleted.
		String[] filelist = path.list();
		if (filelist == null) {
			return;
		}

		for (int i = 0; i < filelist.length; i++) {
			if (dirPath.endsWith(File.separator)) {
				temp = new File(dirPath + filelist[i]);
			} else {
				temp = new File(dirPath + "/" + filelist[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			if (temp.isDirectory()) {
				// Children are emptied first, because File.delete removes only empty directories.
				delFiles(dirPath + "/" + filelist[i]);
				temp.delete();
			}
		}// for
	}

	/**
	 * If the chosen folder is named projname, its contents are cleared and reused; otherwise a
	 * projname subfolder is used. For example, with projname "Demo", choosing /work gives
	 * /work/Demo, and choosing /work/Demo clears and reuses it.
	 */
	void createproject() {
		JFileChooser fchooser = new JFileChooser();
		try {
			// Sets the look and feel for the whole application; a failure keeps the current one,
			// and the next line restyles the chooser that was already built.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
		}
		SwingUtilities.updateComponentTreeUI(fchooser);
		fchooser.setDialogTitle("Create Project Template");
		fchooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fchooser.setAcceptAllFileFilterUsed(false);
		if (projfile != null) {
			// Starts the chooser at the parent of the last project location.
			File tfile = projfile.getParentFile();
			fchooser.setSelectedFile(tfile);
		}

		if (fchooser.showSaveDialog(new Frame()) == JFileChooser.APPROVE_OPTION) {
			File tfile1 = fchooser.getSelectedFile();
			if (tfile1.getName().equals(projname)) {
				delFiles(tfile1.toString());
				createprojtemplate(tfile1);
			} else {
				File tfile2 = new File(tfile1.toString(), projname);
				if (tfile2.exists()) {
					// A plain file with the project name is replaced by a directory of that name.
					if (tfile2.isFile()) {
						tfile2.delete();
						tfile2.mkdirs();
						createprojtemplate(tfile2);
					} else {
						delFiles(tfile2.toString());
						createprojtemplate(tfile2);
					}
				} else {
					tfile2.mkdirs();
					createprojtemplate(tfile2);
				}
			}
		}
		fchooser.setVisible(true);
	}

	/**
	 * For cycle "Init" with component "GA", this creates Components/Init/GA holding
	 * CreateInit_GA.java from copysiscomp and Util.java from the "util" template. The order ends
	 * with the System config and components, then the saved spec file.
	 */
	void createprojtemplate(File projDir) {
		File tfile;
		File initxml = new File(projDir.toString(), "xml/InitXML");
		File sysxml = new File(projDir.toString(), "xml/SysXML");
		// mkdirs creates xml as well, and does nothing if the folders already exist.
		initxml.mkdirs();
		sysxml.mkdirs();
		File dataresult = new File(projDir.toString(), "Data/Result");
		dataresult.mkdirs();
		File scripts = new File(projDir.toString(), "Scripts");
		scripts.mkdirs();
		File components = new File(projDir.toString(), "Components");
		components.mkdirs();
		File system = new File(projDir.toString(), "System");
		system.mkdirs();

		createinitxml(initxml);
		createsysxml(sysxml);
		createscripts(scripts);
		for (int i = 0; i < specdata.cycles.size(); i++) {
			Cycle tempcycle = specdata.cycles.get(i);
			tfile = new File(components.toString(), tempcycle.name);
			tfile.mkdirs();

			for (int j = 0; j < tempcycle.comps.size(); j++) {
				Comp tempcomp = tempcycle.comps.get(j);
				File cpfile = new File(tfile.toString(), tempcomp.name);
				cpfile.mkdirs();

				copysiscomp(tempcycle, tempcomp, new File(cpfile.toString(), "Create" + tempcycle.name + "_"
						+ tempcomp.name + ".java"));
				simplecopy(new File(cpfile.toString(), "Util.java"), "util");
			}
		}

		createconfig(system);
		createsystemcomps(system);

		// Saves the current specdata beside the generated tree as <projname>_Spec.PRJ.
		savespecfile(new File(projDir.toString(), projname + "_Spec.PRJ"));
		savedcreated = true;
	}

	void createconfig(File systemDir) {
		try {
			File configdir = new File(systemDir.toString(), "Config");
			configdir.mkdirs();
			// Written under the System folder as Config/Config.txt; the Config folder is created
			// first so the FileWriter can open the file.
			PrintWriter pw = new PrintWriter(new FileWriter(new File(systemDir.toString(), "Config/Config.txt")));
			// With no cycles, only a one-line message is written and every other section is
			// skipped.
			if (specdata.cycles.size() == 0) {
				pw.println("$$ There's no cycle in the SIS system, config file creation failed.");
				pw.flush();
				pw.close();
				return;
			}
			pw.println("$$ BEGIN and END are keywords. Lines start with $$, /* or // are comment lines.");
			pw.println();

			pw.println("$$ SIS Cycles Specification");
			pw.println();
			pw.println("BEGIN CycleList");
			pw.println("/*This section lists cycle names, create method and whether it is in initial round.*/");
			pw.println("/*The format is CycleName \\t CreateMethod \\t InitialRound. CreateMethod should be sequential or parallel*/");
			for (int i = 0; i < specdata.cycles.size(); i++) {
				Cycle tcycle = specdata.cycles.get(i);
				// Each row is name, mode and initial-round flag separated by tabs, for example
				// "Init\tparallel\ttrue".
				pw.print(tcycle.name + "\t");
				if (tcycle.parallel) {
					pw.print("parallel\t");
				} else {
					pw.print("sequential\t");
				}
				pw.println(tcycle.initialround);
			}
			pw.println("END CycleList");
			pw.println();

			for (int i = 0; i < specdata.cycles.size(); i++) {
				Cycle tcycle = specdata.cycles.get(i);
				// Cycles without test data get no section; a null result writes the data alone,
				// which the format allows.
				if (tcycle.testdata.size() != 0) {
					pw.println("BEGIN CycleTestData " + tcycle.name);
					pw.println("/*This section lists cycle " + tcycle.name + " test data.*/");
					pw.println("/*The format is TestData \\t ResultData. ResultData could be empty or null.*/");
					for (int j = 0; j < tcycle.testdata.size(); j++) {
						if (tcycle.testdata.get(j).result == null) {
							pw.println(tcycle.testdata.get(j).data);
						} else {
							pw.println(tcycle.testdata.get(j).data + "\t" + tcycle.testdata.get(j).result);
						}
					}
					pw.println("END CycleTestData");
					pw.println();
				}
			}

			for (int i = 0; i < specdata.cycles.size(); i++) {
				Cycle tcycle = specdata.cycles.get(i);
				if (tcycle.comps.size() != 0) {
					pw.println("BEGIN CycleAlgorithm " + tcycle.name);
					pw.println("/*This section lists cycle algorithm information.*/");
					pw.println("/*The format is AlgorithmName \\t AlgorithmPath \\t AlgorithmParameters.*/");
					for (int j = 0; j < tcycle.comps.size(); j++) {
						Comp tcomp = tcycle.comps.get(j);
						// Writes one line per parameter entry, so a component with entries a and b
						// appears twice, each time with the same path and convertpars applied to
						// that entry. A component with no entries gets a single line with no
						// parameter field.
						if (tcomp.pars.size() != 0) {
							for (int k = 0; k < tcomp.pars.size(); k++) {
								pw.println(tcomp.name + "\t" + tcycle.name + "/" + tcomp.name + "/Create"
										+ tcycle.name + "_" + tcomp.name + "\t" + convertpars(tcomp.pars.get(k)));
							}
						} else {
							pw.println(tcomp.name + "\t" + tcycle.name + "/" + tcomp.name + "/Create" + tcycle.name
									+ "_" + tcomp.name);
						}
					}
					pw.println("END CycleAlgorithm");
					pw.println();
				}
			}

			pw.println("$$ SIS TimeController Specification");
			pw.println();
			pw.println("BEGIN CycleSwitchMethod");
			pw.println("/*This section specify preferred cycle switch method. Value is rule or matrix.*/");
			if (tcradio1.isSelected()) {
				pw.println("rule");
			} else {
				pw.println("matrix");
			}
			pw.println("END CycleSwitchMethod");
			pw.println();

			if (specdata.envars.size() > 0) {
				pw.println("BEGIN EnvironmentVars");
				pw.println("/*This section lists system environment variables*/");
				pw.println("/*The format is VariableName \\t Value. Value may be empty or null, meaning default 0.*/");
				for (int i = 0; i < specdata.envars.size(); i++) {
					// A null value writes the name alone, which the section text reads as default
					// 0.
					if (specdata.envars.get(i).value == null) {
						pw.println(specdata.envars.get(i).name);
					} else {
						pw.println(specdata.envars.get(i).name + "\t" + specdata.envars.get(i).value);
					}
				}
				pw.println("END EnvironmentVars");
				pw.println();
			}

			for (int i = 0; i < specdata.tcrules.size(); i++) {
				TCRule trule = specdata.tcrules.get(i);
				pw.println("BEGIN CycleSwitchRule " + trule.name);
				pw.println("/*This section lists cycle switch rule " + trule.name + "*/");
				pw.println("/*The format is VarName|CycleName \\t Value \\t Indicator.*/");
				pw.println("/*The Indicator value should be PrevVar, PrevCycle, NextVar, NextCycle*/");
				for (int j = 0; j < trule.prevvars.size(); j++) {
					// Variable conditions with a null value are left out of the rule, while cycle
					// conditions are always written with their boolean.
					if (trule.prevvars.get(j).value != null) {
						pw.println(trule.prevvars.get(j).name + "\t" + trule.prevvars.get(j).value + "\tPrevVar");
					}
				}
				for (int j = 0; j < trule.prevcycles.size(); j++) {
					pw.println(trule.prevcycles.get(j).name + "\t" + trule.prevcycles.get(j).value + "\tPrevCycle");
				}
				for (int j = 0; j < trule.nextvars.size(); j++) {
					if (trule.nextvars.get(j).value != null) {
						pw.println(trule.nextvars.get(j).name + "\t" + trule.nextvars.get(j).value + "\tNextVar");
					}
				}
				for (int j = 0; j < trule.nextcycles.size(); j++) {
					pw.println(trule.nextcycles.get(j).name + "\t" + trule.nextcycles.get(j).value + "\tNextCycle");
				}
				pw.println("END CycleSwitchRule");
				pw.println();
			}

			// The matrix section appears only when a matrix was loaded.
			if (specdata.dtcmatrix != null) {
				pw.println("BEGIN CycleSwitchMatrix");
				pw.println("/*This section lists TimeController's cycle switch matrix.*/");
				pw.println(matrix2str(specdata.dtcmatrix));
				pw.println("END CycleSwitchMatrix");
				pw.println();
			}

			pw.println("$$ Other SIS System Specification");
			pw.println();

			pw.println("BEGIN ConcurrentComps");
			pw.println("/*This section specify how many concurrent instances can be created for each algorithm.*/");
			pw.println(specdata.concurcomps);
			pw.println("END ConcurrentComps");
			pw.println();

			pw.println("BEGIN SelectionRate");
			pw.println("/*This section specify the survival rate of algorithm instances after elimination.*/");
			pw.println(specdata.elrate);
			pw.println("END SelectionRate");
			pw.println();

			pw.println("BEGIN SelectionCriteria");
			pw.println(
					"/*This section specify how algorithm instances are eliminated. Value should be average, min or max.*/");
			// elimination criteria: 0 average, 1 max, 2 min
			if (specdata.elcriteria == 0) {
				pw.println("average");
			}
			if (specdata.elcriteria == 1) {
				pw.println("max");
			}
			if (specdata.elcriteria == 2) {
				pw.println("min");
			}
			pw.println("END SelectionCriteria");

			// Any exception is ignored, so a failure leaves only what was written before it.
			pw.flush();
			pw.close();
		} catch (Exception e) {
		}
	}

}
