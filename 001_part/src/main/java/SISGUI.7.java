/*
 * Keeps an editor's in-memory test specification in the shared specdata field (cycles with
 * components and test data, environment variables, rules, a square matrix and three system
 * settings), shows it in the AWT fields and four table models, and writes it to a text file. The
 * refresh methods copy specdata into the widgets. str2matrix and matrix2str convert between matrix
 * text and double[][]. The compare methods test two lists for equality by matching items in both
 * directions, and the rule-item ones in one direction only. savespec asks for a target file and
 * then savespecfile writes every section in a fixed order, with a marker line closing each item
 * and each list.
 */
import java.awt.Choice;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.StringTokenizer;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

class SISGUI extends Frame {
	String projname;
	File projfile;
	SpecData specdata;
	TextField tsys1, tsys2;
	TextArea tcmatrix;
	Choice syschoice;
	DefaultTableModel tmrule1, tmrule2, tmrule3, tmrule4;
	/**
	 * Set to true only in savespec, after the user picks a file; a cancelled dialog leaves it
	 * unchanged.
	 */
	boolean savedcreated;
	/**
	 * Name of the rule whose parts fill the four tables; refreshpage2_3 resets it to null once
	 * findRule no longer finds it.
	 */
	String currule;
	
	class EnVar {
		String name, value;

		/**
		 * Overloads rather than overrides Object.equals, so ArrayList.contains and indexOf would
		 * not use it; the compare methods call it directly. Values match when both are null or
		 * both are non-null and equal, and a null name on either side throws NullPointerException.
		 */
		boolean equals (EnVar in) {
			if (in.name.equals(name) && in.value==null && value==null)
				return true;
			else if (in.name.equals(name) && in.value!=null && value!=null && in.value.equals(value))
				return true;
			else
				return false;
		}
	}

	class TCRule {
		String name;
		ArrayList<RuleCycleItem> prevcycles;
		ArrayList<RuleCycleItem> nextcycles;
		ArrayList<RuleVarItem> prevvars;
		ArrayList<RuleVarItem> nextvars;

		/**
		 * Starts all four lists empty, so saving and refreshing can loop over a new rule without
		 * null checks.
		 */
		TCRule() {
			prevcycles = new ArrayList<RuleCycleItem>();
			nextcycles = new ArrayList<RuleCycleItem>();
			prevvars = new ArrayList<RuleVarItem>();
			nextvars = new ArrayList<RuleVarItem>();
		}
	}

	class RuleVarItem {
		String name, value;

		boolean equals (RuleVarItem in) {
			if (in.name.equals(name) && in.value==null && value==null)
				return true;
			else if (in.name.equals(name) && in.value!=null && value!=null && in.value.equals(value))
				return true;
			else
				return false;
		}
	}

	class RuleCycleItem {
		String name;
		boolean value;

		/**
		 * Items match only when the name and the flag both agree, so "c1"/true and "c1"/false
		 * differ.
		 */
		boolean equals (RuleCycleItem in) {
			if (in.name.equals(name) && in.value==value)
				return true;
			else
				return false;
		}
	}

	class Cycle {
		boolean initialround, parallel;
		String name;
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
		String data, result;

		/**
		 * Keyed on data first, so a null data field throws, while results match when both are null
		 * or both are equal.
		 */
		boolean equals (TestData in) {			
			if (in.data.equals(data) && in.result==null && result==null)
				return true;
			else if (in.data.equals(data) && in.result!=null && result!=null && in.result.equals(result))
				return true;
			else
				return false;
		}
	}

	void refreshpage2_3() {
		// The tables are emptied before the selection is checked, so an unknown or null rule
		// leaves all four blank.
		while (tmrule1.getRowCount()>0)
			tmrule1.removeRow(0);
		while (tmrule2.getRowCount()>0)
			tmrule2.removeRow(0);
		while (tmrule3.getRowCount()>0)
			tmrule3.removeRow(0);
		while (tmrule4.getRowCount()>0)
			tmrule4.removeRow(0);
		if (currule==null || findRule(currule)==-1) {
			currule = null;
			return;
		}
		// Row order in each table follows the order of the rule's lists; the cycle columns hold
		// Boolean objects so the table can show them as flags.
		TCRule temprule = specdata.tcrules.get(findRule(currule));
		for (int i=0; i<temprule.prevvars.size(); i++)
			tmrule1.addRow(new String[] {temprule.prevvars.get(i).name, temprule.prevvars.get(i).value});
		for (int i=0; i<temprule.prevcycles.size(); i++)
			tmrule2.addRow(new Object[] {temprule.prevcycles.get(i).name, Boolean.valueOf(temprule.prevcycles.get(i).value)});
		for (int i=0; i<temprule.nextvars.size(); i++)
			tmrule3.addRow(new String[] {temprule.nextvars.get(i).name, temprule.nextvars.get(i).value});
		for (int i=0; i<temprule.nextcycles.size(); i++)
			tmrule4.addRow(new Object[] {temprule.nextcycles.get(i).name, Boolean.valueOf(temprule.nextcycles.get(i).value)});
	}

	void refreshpage2_4() {
		// A null matrix leaves whatever text the area already holds.
		if (specdata.dtcmatrix!=null)
			tcmatrix.setText(matrix2str(specdata.dtcmatrix));
	}

	void refreshpage3() {
		// Each negative setting is skipped, leaving that field or choice as it was.
		if (specdata.concurcomps>=0) tsys1.setText(String.valueOf(specdata.concurcomps));
		if (specdata.elrate>=0) tsys2.setText(String.valueOf(specdata.elrate));
		if (specdata.elcriteria>=0) syschoice.select(specdata.elcriteria);
	}

	void refreshallpages() {
		refreshpage1();
		refreshpage2();
		refreshpage3();
	}

	double[][] str2matrix(String in, boolean in2) {
		// Blank input returns null with no dialog. This check runs outside the try, so a null
		// argument throws instead of returning.
		if (in.trim().length()==0) return null;
		try {
			Scanner sc = new Scanner(in);
			
			ArrayList<Double> tarray1 = new ArrayList<Double>();
			ArrayList<Double[]> tarray2 = new ArrayList<Double[]>();
			boolean flag = false;

			while (sc.hasNextLine()) {
				String ttempstr = sc.nextLine().trim();
				if (ttempstr.length()==0) continue;
				StringTokenizer st = new StringTokenizer(ttempstr);

				// The first non-blank line fixes the column count n. Each later row gets an array
				// of n entries, so a row with more tokens throws and a row with fewer leaves null
				// entries, which fail when unboxed below. Either case lands in the catch and
				// returns null.
				if (!flag) {
					while (st.hasMoreTokens())
						tarray1.add(Double.valueOf(st.nextToken()));
					Double[] darray = new Double[tarray1.size()];
					for (int i=0; i<tarray1.size(); i++)
						darray[i] = tarray1.get(i);
					tarray2.add(darray);
					flag = true;
				}
				else {
					int j = 0;
					Double[] darray = new Double[tarray1.size()];
					while (st.hasMoreTokens()) {
						darray[j] = Double.valueOf(st.nextToken());
						j++;
					}
					tarray2.add(darray);
				}
			}
			// The number of rows must equal n. For example, "1 2 3" and "4 5 6" give 2 rows
			// against 3 columns and return null, while "1 2" and "3 4" give a 2x2 matrix.
			if (tarray2.size() != tarray1.size()) {
				// in2 decides whether failures are reported to the user or returned as null with
				// no message.
				if (in2) JOptionPane.showMessageDialog(new Frame(), "The Time Controller matrix should be square-matrix.");
				return null;
			}

			double[][] result = new double[tarray1.size()][tarray1.size()];
			for (int i=0; i<tarray1.size(); i++)
				for (int k=0; k<tarray1.size(); k++)
					result[i][k] = (tarray2.get(i))[k];
			return result;
		} catch (Exception e) {
			if (in2) JOptionPane.showMessageDialog(new Frame(), "An error found in the Time Controller matrix.");
			return null;
		}
	}

	String matrix2str(double[][] in) {
		if (in == null) return null;
		// in.length bounds both loops, so only square arrays are written in full. Each value is
		// followed by a space and each row ends with the platform line separator, so [[1,0],[0,1]]
		// becomes "1.0 0.0 " and "0.0 1.0 " on two lines.
		int rc = in.length;
		String result = "";

		for (int i=0; i<rc; i++) {
			for (int j=0; j<rc; j++)
				result += in[i][j] + " ";
			result += System.getProperty("line.separator");
		}
		// A zero-row array gives an empty string, which is returned as null.
		if (result.trim().length()==0) return null;
		return result;
	}

	/**
	 * Each item of either list must have an equal item in the other. Duplicates are not counted,
	 * so [a, a] and [a] compare equal, and two empty lists are equal.
	 */
	boolean compareenvarLists(ArrayList<EnVar> in1, ArrayList<EnVar> in2) {
		boolean found = false;

		for (int i=0; i<in1.size(); i++) {
			found = false;
			EnVar tempobj = in1.get(i);
			for (int j=0; j<in2.size(); j++)
				if (in2.get(j).equals(tempobj)) {
					found = true;
					break;
				}
			if (!found)
				return false;
		}

		for (int i=0; i<in2.size(); i++) {
			found = false;
			EnVar tempobj = in2.get(i);
			for (int j=0; j<in1.size(); j++)
				if (in1.get(j).equals(tempobj)) {
					found = true;
					break;
				}
			if (!found)
				return false;
		}

		return true;
	}

	boolean comparestrLists(ArrayList<String> in1, ArrayList<String> in2) {
		boolean found = false;

		for (int i=0; i<in1.size(); i++) {
			found = false;
			String tempobj = in1.get(i);
			for (int j=0; j<in2.size(); j++)
				if (in2.get(j).equals(tempobj)) {
					found = true;
					break;
				}
			if (!found)
				return false;
		}

		for (int i=0; i<in2.size(); i++) {
			found = false;
			String tempobj = in2.get(i);
			for (int j=0; j<in1.size(); j++)
				if (in1.get(j).equals(tempobj)) {
					found = true;
					break;
				}
			if (!found)
				return false;
		}

		return true;
	}

	boolean comparedataLists(ArrayList<TestData> in1, ArrayList<TestData> in2) {
		boolean found = false;

		for (int i=0; i<in1.size(); i++) {
			found = false;
			TestData tempobj = in1.get(i);
			for (int j=0; j<in2.size(); j++)
				if (in2.get(j).equals(tempobj)) {
					found = true;
					break;
				}
			if (!found)	
				return false;
		}

		for (int i=0; i<in2.size(); i++) {
			found = false;
			TestData tempobj = in2.get(i);
			for (int j=0; j<in1.size(); j++)
				if (in1.get(j).equals(tempobj)) {
					found = true;
					break;
				}
			if (!found)	
				return false;
		}

		return true;
	}

	/**
	 * Checks only that every item of in1 has a match in in2, so extra items in in2 are ignored and
	 * an empty in1 always gives true.
	 */
	boolean comparerulevarLists(ArrayList<RuleVarItem> in1, ArrayList<RuleVarItem> in2) {
		boolean found = false;

		for (int i=0; i<in1.size(); i++) {
			found = false;
			RuleVarItem tempobj = in1.get(i);
			for (int j=0; j<in2.size(); j++)
				if (in2.get(j).equals(tempobj)) {
					found = true;
					break;
				}
			if (!found)
				return false;
		}

		return true;
	}

	boolean comparerulecycleLists(ArrayList<RuleCycleItem> in1, ArrayList<RuleCycleItem> in2) {
		boolean found = false;

		for (int i=0; i<in1.size(); i++) {
			found = false;
			RuleCycleItem tempobj = in1.get(i);
			for (int j=0; j<in2.size(); j++)
				if (in2.get(j).equals(tempobj)) {
					found = true;
					break;
				}
			if (!found)
				return false;
		}

		return true;
	}

	void savespec() {
		FileDialog fchooser = new FileDialog(new Frame(), "Save Project Specification", FileDialog.SAVE);

		fchooser.setFilenameFilter(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Accepts names ending in .prj or .PRJ, and any name with no dot at all.
				if (!name.endsWith(".prj") && !name.endsWith(".PRJ") && name.indexOf('.') != -1)
					return false;
				return true;
			}
		});
		if (projfile != null) {
			fchooser.setDirectory(projfile.getPath());
			fchooser.setFile(projfile.getName());
		} else
			fchooser.setFile(projname+"_Spec.PRJ");
		fchooser.setVisible(true);
		// getFile returns null when the dialog is cancelled, and nothing is saved then.
		if (fchooser.getFile() == null) return;

		savedcreated = true;
		savespecfile(new File(fchooser.getDirectory(), fchooser.getFile()));
	}

	void savespecfile(File in) {
		// projfile is replaced before the write, so it names the new file even when the write
		// fails.
		projfile = in;
		if (in.exists())
			in.delete();

		try {
			PrintWriter pw = new PrintWriter(new FileWriter(in));
			// The file opens with the number 1, then the project name, then the CYCLELIST,
			// ENVARLIST, RULELIST, TCMATRIX and SYSCONFIG sections, and ends with ENDSPEC.
			pw.println(1);	
			pw.println(projname);
			
			pw.println("CYCLELIST");
			for (int i=0; i<specdata.cycles.size(); i++) {
				Cycle tempcycle = specdata.cycles.get(i);

				pw.println(tempcycle.name);
				pw.println(tempcycle.parallel);
				pw.println(tempcycle.initialround);
				// Marker lines separate variable-length parts: after each cycle's header come its
				// components, each with a name line and one line per parameter, and then its test
				// data as data and result pairs.
				pw.println("EndCyclename");
				
				ArrayList<Comp> tal = tempcycle.comps;
				for (int j=0; j<tal.size(); j++) {
					Comp tempcomp = tal.get(j);
					pw.println(tempcomp.name);
					pw.println("EndCompname");

					for (int k=0; k<tempcomp.pars.size(); k++)
						pw.println(tempcomp.pars.get(k));
					pw.println("EndComppars");
				}
				
				pw.println("EndComps");
				for (int j=0; j<tempcycle.testdata.size(); j++) {
					pw.println(tempcycle.testdata.get(j).data);
					// A blank result is set to null in the model itself, then printed as the text
					// "null" by println.
					if (tempcycle.testdata.get(j).result != null && tempcycle.testdata.get(j).result.trim().length() == 0)
						tempcycle.testdata.get(j).result = null;
					pw.println(tempcycle.testdata.get(j).result);
					pw.println("EndTestdata");
				}
				
				pw.println("EndTests");
			}

			pw.println("ENVARLIST");

			for (int i=0; i<specdata.envars.size(); i++) {
				pw.println(specdata.envars.get(i).name);
				// The same blank-to-null step as for test results, applied to environment variable
				// values and later to rule variable values; it changes the data in memory as well
				// as the file.
				if (specdata.envars.get(i).value != null && specdata.envars.get(i).value.trim().length() == 0)
					specdata.envars.get(i).value = null;
				pw.println(specdata.envars.get(i).value);
				pw.println("EndEnvar");
			}

			pw.println("RULELIST");
			
			for (int i=0; i<specdata.tcrules.size(); i++) {
				TCRule temprule = specdata.tcrules.get(i);
				pw.println(temprule.name);
				pw.println("EndRulename");

				for (int j=0; j<temprule.prevvars.size(); j++) {
					pw.println(temprule.prevvars.get(j).name);
					if (temprule.prevvars.get(j).value != null && temprule.prevvars.get(j).value.trim().length() == 0)
						temprule.prevvars.get(j).value = null;
					pw.println(temprule.prevvars.get(j).value);
					pw.println("EndPV");
				}
				pw.println("EndPVs");

				for (int j=0; j<temprule.prevcycles.size(); j++) {
					pw.println(temprule.prevcycles.get(j).name);
					// Flags are written as "true" or "false".
					pw.println(temprule.prevcycles.get(j).value);
					pw.println("EndPC");
				}
				pw.println("EndPCs");

				for (int j=0; j<temprule.nextvars.size(); j++) {
					pw.println(temprule.nextvars.get(j).name);
					if (temprule.nextvars.get(j).value != null && temprule.nextvars.get(j).value.trim().length() == 0)
						temprule.nextvars.get(j).value = null;
					pw.println(temprule.nextvars.get(j).value);
					pw.println("EndNV");
				}
				pw.println("EndNVs");

				for (int j=0; j<temprule.nextcycles.size(); j++) {
					pw.println(temprule.nextcycles.get(j).name);
					pw.println(temprule.nextcycles.get(j).value);
					pw.println("EndNC");
				}
				pw.println("EndNCs");
			}
	
			pw.println("TCMATRIX");
			// A null matrix is written as the text "null". Otherwise the matrix text already ends
			// with a line separator, so println leaves an empty line before SYSCONFIG.
			pw.println(matrix2str(specdata.dtcmatrix));
	
			pw.println("SYSCONFIG");
			// The three settings are written as numbers, including negative ones, which
			// refreshpage3 skips.
			pw.println(specdata.concurcomps);
			pw.println(specdata.elrate);
			pw.println(specdata.elcriteria);
			pw.println("ENDSPEC");
		
			pw.flush();
			pw.close();
		} catch (Exception e) { JOptionPane.showMessageDialog(new Frame(), "Project Specification Save Failed."); }
	}
}
