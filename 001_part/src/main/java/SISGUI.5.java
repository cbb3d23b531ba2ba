/*
 * Keeps test cycles, each with algorithms, their parameter lists and test cases, in specdata, and
 * mirrors cycle and algorithm names in two Swing list models. addNewCycle and addNewAlgorithm
 * append to specdata, add the name to the matching list model, select it and record it in curcycle
 * or curcomp, then call a refresh method. doNewAlgorithm first settles uncommitted edits to the
 * current algorithm, then opens a modal dialog. Its OK handler checks the name with findAlgorithm,
 * cleans the table with getparstable and passes the result to addNewAlgorithm. getdatatable and
 * convertarray clean table rows and compute a two-way list difference.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

class SISGUI extends Frame {
	// containing everything
	SpecData specdata;

	JList cyclelist;
	JList alglist;
	DefaultListModel cyclelistmodel;
	DefaultListModel alglistmodel;
	/**
	 * Selection is held by name, not index, so findCycle and findAlgorithm must resolve this name
	 * to an entry in specdata.cycles.
	 */
	String curcycle;
	/**
	 * Null when no algorithm is selected, as addNewCycle sets it.
	 */
	String curcomp;

	// a cycle name with a flag, used in the cycle lists of a rule
	class RuleCycleItem {
		String name;
		boolean value;

		/**
		 * Overloads rather than overrides Object.equals, so only direct calls with a RuleCycleItem
		 * argument reach it; a match needs both name and flag to agree.
		 */
		boolean equals(RuleCycleItem in) {
			if (in.name.equals(name) && in.value == value)
				return true;
			return false;
		}
	}

	// a test cycle
	class Cycle {
		boolean initialround;
		String name;
		boolean parallel;
		// algorithms of the cycle
		ArrayList<Comp> comps = new ArrayList<Comp>();
		// test cases of the cycle
		ArrayList<TestData> testdata = new ArrayList<TestData>();
	}

	// an algorithm with its parameters
	class Comp {
		String name;
		ArrayList<String> pars = new ArrayList<String>();
	}

	// a test case, the result may be null
	class TestData {
		String data;
		String result;

		/**
		 * Also an overload of equals; results match only when both are null or both are equal
		 * strings, so ("a", null) and ("a", "") differ.
		 */
		boolean equals(TestData in) {
			// both results null
			if (in.data.equals(data) && in.result == null && result == null)
				return true;
			// both results present and equal
			if (in.data.equals(data) && in.result != null && result != null
					&& in.result.equals(result))
				return true;
			return false;
		}
	}

	// return the position of a cycle in the cycles array list
	int findCycle(String s) {
		// Linear scan returning the first index whose name matches.
		for (int i = 0; i < specdata.cycles.size(); i++) {
			if (specdata.cycles.get(i).name.equals(s))
				return i;
		}
		return -1;
	}

	// return the position of a algorithm in the comps array list
	// with respect to the current cycle
	int findAlgorithm(String cycname, String compname) {
		Cycle newatcycle;
		// findCycle returns -1 for an unknown name and get(-1) throws, so cycname must name an
		// existing cycle.
		newatcycle = specdata.cycles.get(findCycle(cycname));
		for (int i = 0; i < newatcycle.comps.size(); i++) {
			if (newatcycle.comps.get(i).name.equals(compname))
				return i;
		}
		// The OK handler treats any result other than -1 as a name clash.
		return -1;
	}

	// in addnewalgorithm frame
	JDialog newaframe;
	JPanel newamasterpane;
	JPanel newabuttonpane;
	Label newalabel1, newalabel2;
	Button newabcancel, newabok;
	TextField newatf1;
	JScrollPane newatempjs1;
	JTable newajt1;
	// append/insert/delete
	DefaultTableModel newatm1;
	/**
	 * Row under the popup click, found from its y position and kept for Insert and Delete.
	 */
	int newarow1;
	PopupMenu newappmenu1;

	// add a new cycle to the data structure and select it
	void addNewCycle(String cycname, Boolean parallel,
			ArrayList<Comp> comps, ArrayList<TestData> testdata) {
		Cycle newctcycle;
		RuleCycleItem newctrci;

		newctcycle = new Cycle();
		newctcycle.name = cycname;
		// non-initial round
		newctcycle.initialround = false;
		newctcycle.parallel = parallel;
		// The passed lists are stored by assignment, so the caller and the cycle share them.
		newctcycle.comps = comps;
		newctcycle.testdata = testdata;
		// add and update data structure
		specdata.cycles.add(newctcycle);
		// update all function lists
		// previous cycle
		for (int i = 0; i < specdata.tcrules.size(); i++) {
			newctrci = new RuleCycleItem();
			newctrci.name = newctcycle.name;
			// initially false
			newctrci.value = false;
			specdata.tcrules.get(i).prevcycles.add(newctrci);
			// next cycle
			newctrci = new RuleCycleItem();
			newctrci.name = newctcycle.name;
			// initial false
			newctrci.value = false;
			specdata.tcrules.get(i).nextcycles.add(newctrci);
		}
		// select the new cycle
		cyclelistmodel.addElement(newctcycle.name);
		curcycle = newctcycle.name;
		cyclelist.setSelectedValue(newctcycle.name, true);
		// unselect algorithm
		curcomp = null;
		refreshpage1();
	}

	// analyze a table model to produce an internal 
	// ArrayList representation of a set of test cases
	// while avoiding duplicated test cases &
	// dropping invalid test case data
	ArrayList<TestData> getdatatable(DefaultTableModel tm) {
		ArrayList<TestData> result = new ArrayList<TestData>();
		String ttemp1, ttemp2;
		Boolean tbool;
		int j;
		TestData ttestdata;
		int rc;

		rc = tm.getRowCount();
		// Rows (" a ", " 1 "), ("a", "2"), ("", "x"), ("b", "  ") give [a→1, b→null]; the second a
		// is dropped because the first occurrence wins whatever its result.
		for (int i = 0; i < rc; i++) {
			ttemp1 = (String) (tm.getValueAt(i, 0));
			ttemp1 = ttemp1.trim();
			// ignore empty test case data
			if (ttemp1.length() != 0) {
				if (tm.getValueAt(i, 1) == null)
					ttemp2 = null;
				else {
					ttemp2 = (String) (tm.getValueAt(i, 1));
					ttemp2 = ttemp2.trim();
					// special case for null test case result
					if (ttemp2.length() == 0)
						ttemp2 = null;
				}
				// check duplicates
				tbool = false;
				for (j = 0; j < result.size(); j++) {
					if (result.get(j).data.equals(ttemp1)) {
						tbool = true;
						break;
					}
				}
				// only when no duplicates
				if (!tbool) {
					ttestdata = new TestData();
					ttestdata.data = ttemp1;
					ttestdata.result = ttemp2;
					result.add(ttestdata);
				}
			}
		}
		return result;
	}

	// analyze a table model to produce an internal 
	// ArrayList representation of set of parameters
	// while avoiding duplicates and dropping invalid
	// parameters data
	ArrayList<String> getparstable(DefaultTableModel tm) {
		ArrayList<String> result = new ArrayList<String>();
		String ttemp1;
		Boolean tbool;
		int j;
		int rc;

		rc = tm.getRowCount();
		// Rows [" x", null, "", "x ", "y"] give [x, y]: null and blank names are skipped and
		// duplicates are compared after trimming.
		for (int i = 0; i < rc; i++) {
			// discard possible null parameter name
			if (tm.getValueAt(i, 0) != null) {
				ttemp1 = (String) (tm.getValueAt(i, 0));
				ttemp1 = ttemp1.trim();
				// ignore empty parameter name
				if (ttemp1.length() != 0) {
					// check duplicates
					tbool = false;
					for (j = 0; j < result.size(); j++) {
						if (result.get(j).equals(ttemp1)) {
							tbool = true;
							break;
						}
					}
					// only when no duplicates
					if (!tbool) {
						result.add(ttemp1);
					}
				}
			}
		}
		return result;
	}

	// a string with a boolean attached
	class StrBool {
		String name;
		// true:add false:drop
		boolean adddel;

		StrBool(String n, boolean ad) {
			name = n;
			adddel = ad;
		}
	}

	// produce the set difference between 
	// first and second, with an indication
	// of false if it is an element only in first
	// and true if it is an element only in second
	ArrayList<StrBool> convertarray(ArrayList<String> first,
			ArrayList<String> second) {
		// first [a, b] and second [b, c] give [(a, false), (c, true)]: items only in first come
		// before items only in second, each in list order. A value repeated within one list and
		// absent from the other appears once per repeat.
		ArrayList<StrBool> result = new ArrayList<StrBool>();
		int i, j;
		String temp;
		boolean btemp;

		// in first but not in second
		for (i = 0; i < first.size(); i++) {
			temp = first.get(i);
			btemp = false;
			for (j = 0; j < second.size(); j++) {
				if (second.get(j).equals(temp)) {
					btemp = true;
					break;
				}
			}
			// not in second
			if (!btemp) {
				result.add(new StrBool(temp, false));
			}
		}
		// in second but not in first
		for (i = 0; i < second.size(); i++) {
			temp = second.get(i);
			btemp = false;
			for (j = 0; j < first.size(); j++) {
				if (first.get(j).equals(temp)) {
					btemp = true;
					break;
				}
			}
			// not in first
			if (!btemp) {
				result.add(new StrBool(temp, true));
			}
		}
		return result;
	}

	// show the dialog for adding a new algorithm to the current cycle
	void doNewAlgorithm() {
		int cho;

		// For uncommitted parameter edits, Cancel or closing the prompt reselects curcomp and
		// aborts, Yes calls updateComp before continuing, and No continues and leaves them
		// uncommitted.
		if (!page1sub3consistent()) {
			// editing algorithm but not commited
			cho = JOptionPane.showConfirmDialog(new Frame(), 
					"The parameters of algorithm \"" + curcomp
					+ "\" has been modified, save the changes? Press cancel to return to algorithm \"" + curcomp + "\".",
					"Update Reminder", JOptionPane.YES_NO_CANCEL_OPTION);
			if (cho != JOptionPane.YES_OPTION && cho != JOptionPane.NO_OPTION) {
				// select cancelled or dialog closed
				// select the algorithm again
				alglist.setSelectedValue(curcomp, true);
				return;
			} else if (cho == JOptionPane.YES_OPTION) {
				// update the algorithm
				updateComp();
			}
		}

		// A new dialog is built on every call, and the listeners reach its parts through these
		// fields, so they always act on the latest dialog.
		newaframe = new JDialog();

		newaframe.setTitle("Add New Algorithm to SIS Cycle");
		newaframe.setLayout(new GridBagLayout());
		newamasterpane = new JPanel();
		newamasterpane.setLayout(new GridBagLayout());
		newamasterpane.setBorder(BorderFactory.createEtchedBorder());
		newabuttonpane = new JPanel();
		newabuttonpane.setLayout(new FlowLayout(FlowLayout.CENTER));

		newabcancel = new Button("Cancel");
		newabok = new Button("OK");
		newabuttonpane.add(newabcancel);
		newabuttonpane.add(newabok);

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.BOTH;

		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		// The weight of 5000 against 1 gives nearly all extra height to the master pane, leaving
		// the button row at its preferred height.
		c.weighty = 5000;
		newaframe.add(newamasterpane, c);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1;
		c.weighty = 1;
		newaframe.add(newabuttonpane, c);

		newalabel1 = new Label("Algorithm Name: ");
		newalabel2 = new Label(
				"Algorithm Parameters: (parameters separated by ;)");

		newatf1 = new TextField();
		// OK stays enabled only while the trimmed name is non-empty, rechecked on every key
		// release; it starts disabled further below.
		newatf1.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (newatf1.getText().trim().length() != 0)
					newabok.setEnabled(true);
				else
					newabok.setEnabled(false);
			}
		});
		newatm1 = new DefaultTableModel();
		newatm1.addColumn("Parameters");
		newajt1 = new JTable(newatm1);
		newajt1.setCellSelectionEnabled(true);
		newajt1.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		newajt1.setGridColor(Color.black);

		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1;
		c.weighty = 1;
		newamasterpane.add(newalabel1, c);
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1000;
		c.weighty = 1;
		newamasterpane.add(newatf1, c);
		c.gridwidth = 2;
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1;
		c.weighty = 1;
		newamasterpane.add(newalabel2, c);
		c.gridx = 0;
		c.gridy = 2;
		c.weightx = 1;
		c.weighty = 5000;
		newatempjs1 = new JScrollPane(newajt1);
		newamasterpane.add(newatempjs1, c);

		// A double click on the scroll pane, such as in the empty area below the rows, appends an
		// empty row.
		newatempjs1.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() >= 2) {
					((DefaultTableModel) (newajt1.getModel()))
							.addRow(new String[] { "", "", "", "" });
				}
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
		});

		newappmenu1 = new PopupMenu();
		newappmenu1.add("Append Empty Row");
		newappmenu1.add("Insert Empty Row");
		newappmenu1.add("Delete Row");
		newajt1.add(newappmenu1);

		// The popup trigger is checked on click, press and release because platforms differ on
		// which mouse event is the trigger.
		newajt1.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent e) {
				if (e.isPopupTrigger()) {
					// The row comes from integer division, for example y = 37 with 16-pixel rows
					// gives row 2.
					newarow1 = e.getY() / newajt1.getRowHeight();
					newappmenu1.show(e.getComponent(), e.getX(), e.getY());
				}
			}

			public void mouseEntered(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					newarow1 = e.getY() / newajt1.getRowHeight();
					newappmenu1.show(e.getComponent(), e.getX(), e.getY());
				}
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					newarow1 = e.getY() / newajt1.getRowHeight();
					newappmenu1.show(e.getComponent(), e.getX(), e.getY());
				}
			}
		});
		newappmenu1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ending any active cell edit first commits the typed text to the model before
				// rows are added, inserted or removed.
				if (newajt1.getCellEditor() != null)
					newajt1.getCellEditor().stopCellEditing();
				if (e.getActionCommand().equals("Append Empty Row")) {
					((DefaultTableModel) (newajt1.getModel()))
							.addRow(new String[] { "", "", "" });
				}
				if (e.getActionCommand().equals("Insert Empty Row")) {
					((DefaultTableModel) (newajt1.getModel()))
							.insertRow(newarow1, new String[] { "", "", "" });
				}
				if (e.getActionCommand().equals("Delete Row")) {
					((DefaultTableModel) (newajt1.getModel()))
							.removeRow(newarow1);
				}
			}
		});

		newabcancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newaframe.dispose();
			}
		});

		newabok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// check algorithm name uniqueness
				if (findAlgorithm(curcycle, newatf1.getText().trim()) != -1) {
					JOptionPane
							.showMessageDialog(new Frame(), "In cycle "
									+ curcycle + ", algorithm with name \""
									+ newatf1.getText().trim()
									+ "\" already exists");
					newatf1.requestFocus();
				} else {
					// Stopping the editor moves text still in the active cell into newatm1 before
					// getparstable reads it.
					if (newajt1.getCellEditor() != null)
						newajt1.getCellEditor().stopCellEditing();
					addNewAlgorithm(curcycle, newatf1.getText().trim(),
							getparstable(newatm1));
					newaframe.dispose();
				}
			}
		});

		// initially cannot click ok
		newabok.setEnabled(false);

		// Being modal, setVisible(true) blocks the calling thread until Cancel or OK disposes the
		// dialog.
		newaframe.setModal(true);
		// preferred size
		newaframe.setPreferredSize(new Dimension(350, 280));
		newaframe.pack();

		newaframe.setVisible(true);

		// close button
		// nothing is changed
		newaframe.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				newaframe.dispose();
			}
		});
	}

	// callback for when algorithm is added
	void addNewAlgorithm(String cycname, String compname,
			ArrayList<String> par) {
		Cycle newatcycle;
		// The cycle must exist here too, since findCycle returning -1 makes get throw.
		newatcycle = specdata.cycles.get(findCycle(cycname));
		Comp newatcomp;
		// internal
		newatcomp = new Comp();
		newatcomp.name = compname;
		// The cleaned parameter list from getparstable is stored by assignment, not copied.
		newatcomp.pars = par;
		// add to data structure
		newatcycle.comps.add(newatcomp);
		// select the new algorithm
		alglistmodel.addElement(newatcomp.name);
		curcomp = newatcomp.name;
		alglist.setSelectedValue(newatcomp.name, true);
		// show all the parameters
		refreshpage1sub();
	}
}
