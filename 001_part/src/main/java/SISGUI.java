/*
 * A window for editing a project specification, holding cycles, environment variables, a matrix,
 * transition rules and three numeric settings in a nested SpecData, alongside many AWT and Swing
 * widget fields. One constructor starts an empty project; the other tries loadspecfile first and,
 * on success, builds the GUI with StartGUI before copying cycle and rule names into the list
 * models and selecting the first of each. On a failed load the data is replaced with an empty
 * SpecData, so the window still opens, but empty.
 */
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.StringTokenizer;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/* GUI frame for creating and editing a project specification
 */
@SuppressWarnings("serial")
class SISGUI extends Frame {
    // Nested class holding the specification data edited in the GUI
    class SpecData {
        ArrayList<Cycle> cycles = new ArrayList<Cycle>();
        ArrayList<EnVar> envars = new ArrayList<EnVar>();
        /**
         * Not allocated here, so it stays null until something assigns it.
         */
        double[][] dtcmatrix;
        ArrayList<TCRule> tcrules = new ArrayList<TCRule>();
        /**
         * These three start at -1 rather than 0 in a fresh SpecData, so a setting never assigned
         * stays -1.
         */
        double elrate = -1;
        int concurcomps = -1;
        int elcriteria = -1;
    }

    String projname;
    File projfile;
    SpecData specdata;
    JTabbedPane cyclepane2;
    Panel masterpane;
    JPanel cyclepane, tcpane, syspane, buttonpane;
    JPanel syspane1, syspane2, syspane3;
    JPanel tcpane1, tcpane2, tcpane3, tcpane4, tcpane5, tcpane6;
    JPanel tcpadpane;
    JPanel cyclepane1, cyclepane3, cyclepane4, cyclepane5, cyclepane6, cyclepane7;
    JPanel algpane1, algpane2, algpane3;
    Button bprev, bnext, bclose, bsave, bcreate;
    Button brule1, brule2, brule3, brule4, brule5;
    Button bcycle1, bcycle2, bcycle3;
    Button balg1, balg2, balg3;
    Label lsys1, lsys2, lsys3, lsys4;
    Label ltc1, ltc2, ltc3, ltc4;
    Label lcycle1, lcycle2, lcycle3, lcycle4;
    TextField tsys1, tsys2;
    TextArea tcmatrix;
    Choice syschoice;
    JTable jttc1, jttc2;
    JTable jtrule1, jtrule2, jtrule3, jtrule4;
    JTable jtpars;
    JTable jtdata;
    DefaultTableModel tmtc1, tmtc2;
    DefaultTableModel tmrule1, tmrule2, tmrule3, tmrule4;
    DefaultTableModel tmpars;
    DefaultTableModel tmdata;
    JRadioButton tcradio1, tcradio2, algradio1, algradio2;
    JList tcruleslist, cyclelist, alglist;
    DefaultListModel tcruleslistmodel, cyclelistmodel, alglistmodel;
    Label ltcrules1, ltcrules2, ltcrules3, ltcrules4, ltcrules5, ltcrules6, ltcrules7;
    JPanel tcrulespane1, tcrulespane2, tcrulespane3, tcrulespane4, tcrulespane5;
    /**
     * Both constructors start this as false, even when the project came from a file.
     */
    boolean savedcreated;
    int curpage;
    JScrollPane tempjs1, tempjs2, tempjs3;
    PopupMenu ppmenu1, ppmenu2, ppmenu3;
    int row1, row2, row3;
    /**
     * When loading succeeds, curcycle and currule hold the names of the first list entries; if a
     * list is empty, its field stays null.
     */
    String curcycle, curcomp, currule;

    JDialog newcframe;
    int newccurpage;
    JPanel newcbuttonpane;
    JPanel newcmasterpane, newcpane1, newcpane2, newcpane3;
    Button newcbfinish, newcbprev, newcbnext, newcbcancel;
    Label newclabel1, newclabel2, newclabel3, newclabel4, newclabel5, newclabel6;
    TextField newctf1;
    TextArea newcjta1;
    JRadioButton newcradio1, newcradio2;
    JList newclist;



    /* Creates the GUI for a new, empty project
     */
    SISGUI(String name) {
        projname = name;
        projfile = null;
        savedcreated = false;
        curpage = 1;
        specdata = new SpecData();
        StartGUI();
    }

    /* Creates the GUI given a project specified from a project file
     */
    SISGUI(File file, String name) {
        projfile = file;
        projname = name;
        savedcreated = false;
        curpage = 1;
        specdata = new SpecData();
	// The list models are filled only after StartGUI returns, and only when loadspecfile reports
	// success.
	if (loadspecfile(projfile)) {
	    StartGUI();
	    // Load up the lists from equivalent specdata lists
	    for (int i = 0; i < specdata.cycles.size(); i++)
		cyclelistmodel.addElement(specdata.cycles.get(i).name);
	    // Names are added in tcrules order, so list index i names specdata.tcrules.get(i); cycles
	    // above follow the same rule.
	    for (int i = 0; i < specdata.tcrules.size(); i++) {
		tcruleslistmodel.addElement(specdata.tcrules.get(i).name);
	    }
	    // Default to first element
	    if (cyclelistmodel.getSize() > 0) {
		// For example, with two loaded cycles, index 0 is selected and curcycle takes the first
		// cycle's name.
		cyclelist.setSelectedIndex(0);
		curcycle = (String)(cyclelist.getSelectedValue());
	    }
	    if (tcruleslistmodel.getSize() > 0) {
		tcruleslist.setSelectedIndex(0);
		currule = (String)(tcruleslist.getSelectedValue());
	    }     
	}
	else {
	    // If file load fails, reinitialize data and call startup
	    specdata = new SpecData();
	    StartGUI();
	}
    }
/*
 * Builds and shows a three-step wizard window for writing an SIS system specification. Step 1
 * covers cycles, each cycle's algorithms and parameters, and its test input and expected output.
 * Step 2 covers the time controller: environment variables, initial cycles, and cycle-switch rules
 * entered either as a mapping table or as a matrix. Step 3 covers instance count, survival rate
 * and elimination criterion. StartGUI creates every widget, stacks the three pages in a CardLayout
 * and wires the listeners. All handlers share the selection fields curcycle, curcomp and currule
 * and the page counter curpage. Before anything replaces what is on screen, a handler runs a
 * consistency check; if that check fails, a Yes/No/Cancel prompt commits the edits, discards them
 * or aborts the action.
 */
/**
 * Every widget field is created by StartGUI, so every listener and helper that reads these fields
 * relies on StartGUI having already run.
 */

	/**
	 * Order matters here: selection state is cleared first, then the three pages, the button bar,
	 * the card panel and the cross-page listeners are built; pack() and setVisible(true) run last,
	 * followed by the close handler and the default field texts.
	 */
	void StartGUI()
	{curcycle=null;curcomp=null;currule=null;
		this.setTitle(projname+" - Specific Purpose SIS System Specification");
		this.setLayout(new GridBagLayout());
		// One constraints object is reused for every add; GridBagLayout copies it on each add, but
		// fields such as gridheight and gridwidth keep their last value, so each block resets them
		// after spanning more than one cell.
		GridBagConstraints c = new GridBagConstraints();
		
		//Step-1: Cycle-Algorithm Config Page//
		cyclepane=new JPanel();
		cyclepane.setBorder(new TitledBorder("1. SIS Cycle Specification"));
		cyclepane.setLayout(new GridBagLayout());
		cyclepane1=new JPanel();
		cyclepane1.setLayout(new GridBagLayout());
		lcycle1=new Label("Cycles List:");
		// The weighty pair 1 (label) and 5000 (list) hands almost all spare height to the list;
		// for example, 501 spare pixels split as 1/5001 and 5000/5001, so the label gets about 0
		// and the list about 501.
		c.fill=GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 0;c.weightx=1.0;c.weighty=1;cyclepane1.add(lcycle1, c);
		cyclelistmodel=new DefaultListModel();
		// Single selection makes getSelectedValue name exactly one cycle, which the selection
		// listener copies into curcycle.
		cyclelist=new JList(cyclelistmodel);cyclelist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		c.fill=GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 1;c.weightx=1;c.weighty=5000;cyclepane1.add(new JScrollPane(cyclelist), c);
		cyclepane2=new JTabbedPane();
		cyclepane4=new JPanel();
		cyclepane4.setLayout(new GridBagLayout());
		// These two radios are not put in a ButtonGroup; the listeners near the end of StartGUI
		// set both states by hand so that exactly one stays selected.
		algradio1=new JRadioButton("Parallel");
		algradio2=new JRadioButton("Sequential");
		algpane1=new JPanel();
		algpane1.setLayout(new GridBagLayout());
		lcycle2=new Label("Algorithms List:");
		alglistmodel=new DefaultListModel();
		alglist=new JList(alglistmodel);alglist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		c.fill=GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 0;c.weightx=1;c.weighty=1;algpane1.add(lcycle2, c);
		c.fill=GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 1;c.weightx=1;c.weighty=1000;algpane1.add(new JScrollPane(alglist), c);
		algpane1.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		algpane2=new JPanel();
		algpane2.setLayout(new GridBagLayout());
		lcycle3=new Label("Specify test algorithm parameters below: (parameters separated by ; )");
		// One-column model; the label above asks for the parameters to be typed separated by
		// semicolons.
		tmpars=new DefaultTableModel();
		tmpars.addColumn("Parameters");
		jtpars=new JTable(tmpars);
		jtpars.setCellSelectionEnabled(true);
		// This Swing client property ends any cell edit when the table loses focus, so a value
		// typed but not confirmed still reaches the model before a button reads it.
		jtpars.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		jtpars.setGridColor(Color.black);
		c.fill=GridBagConstraints.BOTH;c.gridx = 0; c.gridy = 0; c.weightx=1; c.weighty=1; algpane2.add(lcycle3, c);
		algpane2.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		// tempjs1 is assigned inside the add call so the double-click listener below can be
		// attached to the same scroll pane.
		c.fill=GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 1;c.weightx=1;c.weighty=1000;algpane2.add(tempjs1=new JScrollPane(jtpars), c);
		tempjs1.addMouseListener(new MouseListener()
			{
				public void mouseClicked(MouseEvent e)
				{
					// Two or more clicks on the scroll pane append a blank row; this is how the
					// first row gets added while the table is still empty.
					if (e.getClickCount() >= 2)
					{
						((DefaultTableModel)(jtpars.getModel())).addRow(new String[]{"","","",""});
					}
				}

				public void mouseEntered(MouseEvent e)
				{
				}

				public void mouseExited(MouseEvent e)
				{
				}

				public void mousePressed(MouseEvent e)
				{
				}

				public void mouseReleased(MouseEvent e)
				{
				}
			}
		);
		// The action listener tells the items apart by their exact label text, so renaming an item
		// here also requires changing the matching equals() test below.
		ppmenu1=new PopupMenu();
		ppmenu1.add("Append Empty Row");
		ppmenu1.add("Insert Empty Row");
		ppmenu1.add("Delete Row");
		jtpars.add(ppmenu1);
		jtpars.addMouseListener(new MouseListener()
			{
				public void mouseClicked(MouseEvent e)
				{
					// The same test appears in clicked, pressed and released because platforms
					// raise the popup trigger on different mouse events; checking all three makes
					// the menu open everywhere.
					if (e.isPopupTrigger())
					{
						// Integer division maps the click's y position to a row, assuming uniform
						// row height; for example, y=47 with rowHeight 16 gives row1=2, the third
						// row.
						row1=e.getY()/jtpars.getRowHeight();
						ppmenu1.show(e.getComponent(),e.getX(),e.getY());
					}
				}

				public void mouseEntered(MouseEvent e)
				{
				}

				public void mouseExited(MouseEvent e)
				{
				}

				public void mousePressed(MouseEvent e)
				{
					if (e.isPopupTrigger())
					{
						row1=e.getY()/jtpars.getRowHeight();
						ppmenu1.show(e.getComponent(),e.getX(),e.getY());
					}
				}

				public void mouseReleased(MouseEvent e)
				{
					if (e.isPopupTrigger())
					{
						row1=e.getY()/jtpars.getRowHeight();
						ppmenu1.show(e.getComponent(),e.getX(),e.getY());
					}
				}
			}
		);
		ppmenu1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Stopping the active edit first writes the typed value into its current row
					// before rows are inserted or removed, so the value does not land in a shifted
					// row.
					if (jtpars.getCellEditor() != null)
					{
						jtpars.getCellEditor().stopCellEditing();
					}
					if (e.getActionCommand().equals("Append Empty Row"))
					{
						((DefaultTableModel)(jtpars.getModel())).addRow(new String[]{"","",""});
					}
					// Inserts at the row recorded when the popup opened, pushing that row and the
					// rows below it down by one.
					if (e.getActionCommand().equals("Insert Empty Row"))
					{
						((DefaultTableModel)(jtpars.getModel())).insertRow(row1,new String[]{"","",""});
					}
					if (e.getActionCommand().equals("Delete Row"))
					{
						((DefaultTableModel)(jtpars.getModel())).removeRow(row1);
					}
				}
			}
		);
		algpane3=new JPanel();
		algpane3.setLayout(new FlowLayout(FlowLayout.CENTER));
		balg1=new Button("Add Algorithm");
		balg1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Both checks are needed: curcycle may name a cycle that findCycle no longer
					// finds (result -1), in which case the stale name is cleared before the
					// message is shown.
					if ((curcycle == null) || (findCycle(curcycle) == -1))
					{
						curcycle=null;
						JOptionPane.showMessageDialog(new Frame(),"No cycle selected, new algorithm can not be added.");
					}
					else
					{
						// Reached only when curcycle names a cycle that findCycle locates.
						doNewAlgorithm();
					}
				}
			}
		);
		balg2=new Button("Delete Algorithm");
		balg2.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Deleting needs a valid cycle and a valid algorithm within it; each stale
					// name is nulled at the level where the lookup failed.
					if ((curcycle == null) || (findCycle(curcycle) == -1))
					{
						curcycle=null;curcomp=null;
						JOptionPane.showMessageDialog(new Frame(),"No cycle selected, delete cancelled.");
					}
					else
					{
						if ((curcomp == null) || (findAlgorithm(curcycle,curcomp) == -1))
						{
							curcomp=null;
							JOptionPane.showMessageDialog(new Frame(),"No algorithm selected, delete cancelled.");
						}
						else
						{
							deleteComp();
						}
					}
				}
			}
		);
		balg3=new Button("Update Algorithm");
		balg3.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if ((curcycle == null) || (findCycle(curcycle) == -1))
					{
						curcycle=null;curcomp=null;
						JOptionPane.showMessageDialog(new Frame(),"No cycle selected, update cancelled.");
						// Refreshing even on failure redraws the algorithm detail area to match
						// the cleared selection.
						refreshpage1sub();
					}
					else
					{
						if ((curcomp == null) || (findAlgorithm(curcycle,curcomp) == -1))
						{
							curcomp=null;
							JOptionPane.showMessageDialog(new Frame(),"No algorithm selected, update cancelled.");
							refreshpage1sub();
						}
						else
						{
							// The parameter table is committed first, and the refresh afterwards
							// reloads it from the updated data.
							updateComp();
							refreshpage1sub();
						}
					}
				}
			}
		);
		algpane3.add(balg1);
		algpane3.add(balg2);
		algpane3.add(balg3);
		// gridheight=2 lets the algorithm list span both rows on the left; the next line resets it
		// to 1 so later cells do not inherit the span.
		c.gridx=0;c.gridy=0;c.weightx=1;c.weighty=1;c.gridheight=2;cyclepane4.add(algpane1,c);
		c.gridx=1;c.gridy=0;c.weightx=5;c.weighty=1000;c.gridheight=1;cyclepane4.add(algpane2,c);
		c.gridx=1;c.gridy=1;c.weightx=5;c.weighty=1;cyclepane4.add(algpane3,c);
		cyclepane4.setBorder(new TitledBorder("2. Specify algorithm details below: "));
		cyclepane6=new JPanel();
		cyclepane6.setBorder(new TitledBorder("1. Specify algorithm create method: "));
		cyclepane6.setLayout(new FlowLayout(FlowLayout.LEADING));
		cyclepane6.add(algradio1);
		cyclepane6.add(algradio2);
		cyclepane7=new JPanel();
		cyclepane7.setLayout(new GridBagLayout());
		c.gridx=0;c.gridy=0;c.weightx=1;c.weighty=1;cyclepane7.add(cyclepane6,c);
		c.gridx=0;c.gridy=1;c.weightx=1;c.weighty=1000;cyclepane7.add(cyclepane4,c);
		// Added first, so this tab has index 0, the index that updateCycle and the tab listener
		// treat as the algorithms view.
		cyclepane2.addTab(" Algorithms ", cyclepane7);
		cyclepane5=new JPanel();
		cyclepane5.setLayout(new GridBagLayout());
		lcycle4=new Label("3. Specify Test Input and Expected Output Below");
		// Two columns pair each test input with its expected output for the selected cycle.
		tmdata=new DefaultTableModel();
		tmdata.addColumn("Test Input");
		tmdata.addColumn("Expected Output");
		jtdata=new JTable(tmdata);
		jtdata.setCellSelectionEnabled(true);
		jtdata.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		jtdata.setGridColor(Color.black);
		c.gridx=0;c.gridy=0;c.weightx=1;c.weighty=1;cyclepane5.add(lcycle4,c);
		c.gridx=0;c.gridy=1;c.weightx=1;c.weighty=1000;cyclepane5.add(tempjs2=new JScrollPane(jtdata),c);
		tempjs2.addMouseListener(new MouseListener()
			{
				public void mouseClicked(MouseEvent e)
				{
					// Same double-click-to-append behaviour as the parameter table, here for the
					// test-data table.
					if (e.getClickCount() >= 2)
					{
						((DefaultTableModel)(jtdata.getModel())).addRow(new String[]{"","","",""});
					}
				}

				public void mouseEntered(MouseEvent e)
				{
				}

				public void mouseExited(MouseEvent e)
				{
				}

				public void mousePressed(MouseEvent e)
				{
				}

				public void mouseReleased(MouseEvent e)
				{
				}
			}
		);
		ppmenu2=new PopupMenu();
		ppmenu2.add("Append Empty Row");
		ppmenu2.add("Insert Empty Row");
		ppmenu2.add("Delete Row");
		jtdata.add(ppmenu2);
		jtdata.addMouseListener(new MouseListener()
			{
				public void mouseClicked(MouseEvent e)
				{
					// Mirrors the parameter table's popup handling, but records the row in row2
					// for jtdata.
					if (e.isPopupTrigger())
					{
						row2=e.getY()/jtdata.getRowHeight();
						ppmenu2.show(e.getComponent(),e.getX(),e.getY());
					}
				}

				public void mouseEntered(MouseEvent e)
				{
				}

				public void mouseExited(MouseEvent e)
				{
				}

				public void mousePressed(MouseEvent e)
				{
					if (e.isPopupTrigger())
					{
						row2=e.getY()/jtdata.getRowHeight();
						ppmenu2.show(e.getComponent(),e.getX(),e.getY());
					}
				}

				public void mouseReleased(MouseEvent e)
				{
					if (e.isPopupTrigger())
					{
						row2=e.getY()/jtdata.getRowHeight();
						ppmenu2.show(e.getComponent(),e.getX(),e.getY());
					}
				}
			}
		);
		ppmenu2.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Commits any in-progress cell edit before the row layout of jtdata changes.
					if (jtdata.getCellEditor() != null)
					{
						jtdata.getCellEditor().stopCellEditing();
					}
					if (e.getActionCommand().equals("Append Empty Row"))
					{
						((DefaultTableModel)(jtdata.getModel())).addRow(new String[]{"","",""});
					}
					if (e.getActionCommand().equals("Insert Empty Row"))
					{
						((DefaultTableModel)(jtdata.getModel())).insertRow(row2,new String[]{"","",""});
					}
					if (e.getActionCommand().equals("Delete Row"))
					{
						((DefaultTableModel)(jtdata.getModel())).removeRow(row2);
					}
				}
			}
		);
		cyclepane5.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		// Second tab, index 1, treated as the test-data view by updateCycle and the tab listener.
		cyclepane2.addTab(" Test Data ", cyclepane5);

		cyclepane3=new JPanel();
		cyclepane3.setLayout(new FlowLayout(FlowLayout.CENTER));
		bcycle1=new Button("Add Cycle");
		bcycle1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Adding a cycle needs no current selection, so no checks come first.
					doNewCycle();
				}
			}
		);
		bcycle2=new Button("Delete Cycle");
		bcycle2.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if ((curcycle == null) || (findCycle(curcycle) == -1))
					{
						curcycle=null;curcomp=null;
						JOptionPane.showMessageDialog(new Frame(),"No cycle selected, delete cancelled.");
						// refreshpage1 redraws the whole cycle page, both list and tabs, to match
						// the cleared selection.
						refreshpage1();
					}
					else
					{
						deleteCycle();
					}
				}
			}
		);
		bcycle3=new Button("Update Cycle");
		bcycle3.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if ((curcycle == null) || (findCycle(curcycle) == -1))
					{
						curcycle=null;curcomp=null;
						JOptionPane.showMessageDialog(new Frame(),"No cycle selected, update cancelled.");
						refreshpage1();
					}
					else
					{
						// Passes 0 or 1 so that only the visible tab's table, algorithms or test
						// data, is committed for the current cycle.
						updateCycle(cyclepane2.getSelectedIndex());
						refreshpage1();
					}
				}
			}
		);
		cyclepane3.add(bcycle1);
		cyclepane3.add(bcycle2);
		cyclepane3.add(bcycle3);

		// The cycle list spans two rows with weightx 3 against 5 for the tabs and buttons, so the
		// list takes 3/8 of the spare width.
		c.fill = GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 0;c.weightx = 3.0;c.weighty = 1;c.gridheight=2;cyclepane.add(cyclepane1, c);
		c.fill = GridBagConstraints.BOTH;c.gridx = 1;c.gridy = 0;c.weightx = 5;c.weighty = 5000;c.gridheight=1;cyclepane.add(cyclepane2, c);
		c.fill = GridBagConstraints.BOTH;c.gridx = 1;c.gridy = 1;c.weightx = 5;c.weighty = 1;cyclepane.add(cyclepane3, c);


		//Step-2: Time Controller Specification Page//
		tcpane=new JPanel();
		tcpane.setBorder(new TitledBorder("2. SIS Time Controller Specification"));
		tcpane.setLayout(new GridBagLayout());
		tcpane1=new JPanel();
		ltc1=new Label("1. Specify Environment Variables");
		// Environment-variable table with free-form Variable and Value columns, committed by the
		// "Update Environment Variables" button.
		tmtc1=new DefaultTableModel();
		tmtc1.addColumn("Variable");
		tmtc1.addColumn("Value");
		jttc1=new JTable(tmtc1);
		jttc1.setCellSelectionEnabled(true);
		jttc1.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		jttc1.setGridColor(Color.black);
		tcpane1.setLayout(new GridBagLayout());
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=0;c.weightx=1;c.weighty=1;tcpane1.add(ltc1,c);
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=1;c.weightx=1;c.weighty=1000;tcpane1.add(tempjs3=new JScrollPane(jttc1),c);
		brule4=new Button("Update Environment Variables");
		brule4.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					updateEnVars();
				}
			}
		);
		// The button sits in its own row with weighty 1, so it takes almost none of the spare
		// height given to the table above it.
		c.fill=GridBagConstraints.CENTER;c.gridx=0;c.gridy=2;c.weightx=1;c.weighty=1;tcpane1.add(brule4,c);
		tempjs3.addMouseListener(new MouseListener()
			{
				public void mouseClicked(MouseEvent e)
				{
					// Double click on the scroll pane appends a blank environment-variable row.
					if (e.getClickCount() >= 2)
					{
						((DefaultTableModel)(jttc1.getModel())).addRow(new String[]{"","","",""});
					}
				}

				public void mouseEntered(MouseEvent e)
				{
				}

				public void mouseExited(MouseEvent e)
				{
				}

				public void mousePressed(MouseEvent e)
				{
				}

				public void mouseReleased(MouseEvent e)
				{
				}
			}
		);
		ppmenu3=new PopupMenu();
		ppmenu3.add("Append Empty Row");
		ppmenu3.add("Insert Empty Row");
		ppmenu3.add("Delete Row");
		jttc1.add(ppmenu3);
		jttc1.addMouseListener(new MouseListener()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (e.isPopupTrigger())
					{
						// Same popup handling as the other tables, recording the row in row3 for
						// jttc1.
						row3=e.getY()/jttc1.getRowHeight();
						ppmenu3.show(e.getComponent(),e.getX(),e.getY());
					}
				}

				public void mouseEntered(MouseEvent e)
				{
				}

				public void mouseExited(MouseEvent e)
				{
				}

				public void mousePressed(MouseEvent e)
				{
					if (e.isPopupTrigger())
					{
						row3=e.getY()/jttc1.getRowHeight();
						ppmenu3.show(e.getComponent(),e.getX(),e.getY());
					}
				}

				public void mouseReleased(MouseEvent e)
				{
					if (e.isPopupTrigger())
					{
						row3=e.getY()/jttc1.getRowHeight();
						ppmenu3.show(e.getComponent(),e.getX(),e.getY());
					}
				}
			}
		);
		ppmenu3.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (jttc1.getCellEditor() != null)
					{
						jttc1.getCellEditor().stopCellEditing();
					}
					if (e.getActionCommand().equals("Append Empty Row"))
					{
						((DefaultTableModel)(jttc1.getModel())).addRow(new String[]{"","",""});
					}
					if (e.getActionCommand().equals("Insert Empty Row"))
					{
						((DefaultTableModel)(jttc1.getModel())).insertRow(row3,new String[]{"","",""});
					}
					if (e.getActionCommand().equals("Delete Row"))
					{
						((DefaultTableModel)(jttc1.getModel())).removeRow(row3);
					}
				}
			}
		);

		tcpane2=new JPanel();
		ltc2=new Label("2. Specify Initial Cycles");
		// Only column 1 is editable, so cycle names in column 0 cannot be changed here; the user
		// can only set each cycle's value.
		tmtc2=new DefaultTableModel()
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				if (column==1)
				{
					return true;
				}
				return false;
			}
		};
		tmtc2.addColumn("Cycle");
		tmtc2.addColumn("Value");
		jttc2=new JTable(tmtc2);
                // The Boolean editor and renderer turn the Value column into checkboxes.
                jttc2.getColumnModel().getColumn(1).setCellEditor(jttc2.getDefaultEditor(Boolean.class));
                jttc2.getColumnModel().getColumn(1).setCellRenderer(jttc2.getDefaultRenderer(Boolean.class));
		jttc2.setCellSelectionEnabled(true);
		jttc2.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		jttc2.setGridColor(Color.black);
		tcpane2.setLayout(new GridBagLayout());
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=0;c.weightx=1;c.weighty=1;tcpane2.add(ltc2,c);
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=1;c.weightx=1;c.weighty=1000;tcpane2.add(new JScrollPane(jttc2),c);
		brule5=new Button("Update Initial Cycles");
		brule5.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					updateInitCycles();
				}
			}
		);
		c.fill=GridBagConstraints.CENTER;c.gridx=0;c.gridy=2;c.weightx=1;c.weighty=1;tcpane2.add(brule5,c);

		tcpane3=new JPanel();
		ltc3=new Label("3. Specify Cycle Switch within TimeController");
		tcradio1=new JRadioButton("Specify using Mapping Table Method");
		tcradio2=new JRadioButton("Specify using Matrix Method");
		tcpane4=new JPanel();
		// The card layout swaps between the mapping-rule editor ("table") and the matrix text area
		// ("matrix"), as chosen by tcradio1 and tcradio2.
		tcpane4.setLayout(new CardLayout());
		tcpane5=new JPanel();
		tcpane5.setLayout(new GridBagLayout());
		tcrulespane1=new JPanel();
		tcrulespane1.setLayout(new GridBagLayout());
		ltcrules1 = new Label("Mapping Rules:");
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=0;c.weightx=1;c.weighty=1;tcrulespane1.add(ltcrules1, c);
		tcruleslistmodel=new DefaultListModel();
		tcruleslist=new JList(tcruleslistmodel);tcruleslist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		c.fill=GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 1;c.weightx=1;c.weighty=1000;tcrulespane1.add(new JScrollPane(tcruleslist), c);
		tcrulespane2=new JPanel();
		tcrulespane2.setBorder(new TitledBorder("Rule Detail"));
		// Zero rows and two columns place "Previous Round" and "Next Round" side by side at equal
		// width.
		tcrulespane2.setLayout(new GridLayout(0,2));
		tcrulespane4=new JPanel();
		tcrulespane4.setBorder(new TitledBorder("Previous Round"));
		tcrulespane4.setLayout(new GridBagLayout());
		ltcrules4 = new Label("Environment Variables:");
		ltcrules5 = new Label("Cycles:");
		// The four rule models share one pattern: names in column 0 are read-only, and only column
		// 1 can be edited.
		tmrule1=new DefaultTableModel()
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				if (column==1)
				{
					return true;
				}
				return false;
			}
		};
		tmrule1.addColumn("Variable");
		tmrule1.addColumn("Value");
		jtrule1=new JTable(tmrule1);
		jtrule1.setCellSelectionEnabled(true);
		jtrule1.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		jtrule1.setGridColor(Color.black);
		tmrule2=new DefaultTableModel()
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				if (column==1)
				{
					return true;
				}
				return false;
			}
		};
		tmrule2.addColumn("Cycle");
		tmrule2.addColumn("Value");
		jtrule2=new JTable(tmrule2);
		jtrule2.setCellSelectionEnabled(true);
		jtrule2.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		jtrule2.setGridColor(Color.black);
                // Cycle values in the previous-round table become checkboxes, as in the
                // initial-cycles table.
                jtrule2.getColumnModel().getColumn(1).setCellEditor(jtrule2.getDefaultEditor(Boolean.class));
                jtrule2.getColumnModel().getColumn(1).setCellRenderer(jtrule2.getDefaultRenderer(Boolean.class));
		c.fill = GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 0;c.weightx = 1;c.weighty = 1;tcrulespane4.add(ltcrules4,c);
		c.fill = GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 1;c.weightx = 1;c.weighty = 1000;tcrulespane4.add(new JScrollPane(jtrule1),c);
		c.fill = GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 2;c.weightx = 1;c.weighty = 1;tcrulespane4.add(ltcrules5,c);
		c.fill = GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 3;c.weightx = 1;c.weighty = 1000;tcrulespane4.add(new JScrollPane(jtrule2),c);
		tcrulespane5=new JPanel();
		tcrulespane5.setBorder(new TitledBorder("Next Round"));
		tcrulespane5.setLayout(new GridBagLayout());
		ltcrules6 = new Label("Environment Variables:");
		ltcrules7 = new Label("Cycles:");
		tmrule3=new DefaultTableModel()
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				if (column==1)
				{
					return true;
				}
				return false;
			}
		};
		tmrule3.addColumn("Variable");
		tmrule3.addColumn("Value");
		jtrule3=new JTable(tmrule3);
		jtrule3.setCellSelectionEnabled(true);
		jtrule3.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		jtrule3.setGridColor(Color.black);
		tmrule4=new DefaultTableModel()
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				if (column==1)
				{
					return true;
				}
				return false;
			}
		};
		tmrule4.addColumn("Cycle");
		tmrule4.addColumn("Value");
		jtrule4=new JTable(tmrule4);
		jtrule4.setCellSelectionEnabled(true);
		jtrule4.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		jtrule4.setGridColor(Color.black);
                // Same checkbox editor and renderer for the next-round cycle values.
                jtrule4.getColumnModel().getColumn(1).setCellEditor(jtrule4.getDefaultEditor(Boolean.class));
                jtrule4.getColumnModel().getColumn(1).setCellRenderer(jtrule4.getDefaultRenderer(Boolean.class));
		c.fill = GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 0;c.weightx = 1;c.weighty = 1;tcrulespane5.add(ltcrules6,c);
		c.fill = GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 1;c.weightx = 1;c.weighty = 1000;tcrulespane5.add(new JScrollPane(jtrule3),c);
		c.fill = GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 2;c.weightx = 1;c.weighty = 1;tcrulespane5.add(ltcrules7,c);
		c.fill = GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 3;c.weightx = 1;c.weighty = 1000;tcrulespane5.add(new JScrollPane(jtrule4),c);
		tcrulespane2.add(tcrulespane4);tcrulespane2.add(tcrulespane5);
		tcrulespane3=new JPanel();
		tcrulespane3.setLayout(new FlowLayout(FlowLayout.CENTER));
		brule1=new Button("Add Rule");
		brule1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Runs updateEnVars first, so pending environment-variable edits are applied
					// before doNewRule runs.
					updateEnVars();
					doNewRule();
				}
			}
		);
		brule2=new Button("Delete Rule");
		brule2.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// A rule name that findRule no longer locates (result -1) is treated as no
					// selection and cleared.
					if ((currule == null) || (findRule(currule) == -1))
					{
						currule=null;
						JOptionPane.showMessageDialog(new Frame(),"No rule selected, delete cancelled.");
						refreshpage2_3();
					}
					else
					{
						deleteRule();
					}
				}
			}
		);
		brule3=new Button("Update Rule");
		brule3.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if ((currule == null) || (findRule(currule) == -1))
					{
						currule=null;
						JOptionPane.showMessageDialog(new Frame(),"No rule selected, update cancelled.");
						refreshpage2_3();
					}
					else
					{
						// The rule's four tables are committed, then refreshpage2_3 reloads the
						// rule view from the stored data.
						updateRule();
						refreshpage2_3();
					}
				}
			}
		);
		tcrulespane3.add(brule1);
		tcrulespane3.add(brule2);
		tcrulespane3.add(brule3);
		// The weightx values 222 and 1000 give the rule list about 18% of the spare width
		// (222/1222) and the detail and button column the rest.
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=0;c.weightx=222;c.weighty=1;c.gridheight=2;tcpane5.add(tcrulespane1,c);
		c.fill=GridBagConstraints.BOTH;c.gridx=1;c.gridy=0;c.weightx=1000;c.weighty=1000;c.gridheight=1;tcpane5.add(tcrulespane2,c);
		c.fill=GridBagConstraints.BOTH;c.gridx=1;c.gridy=1;c.weightx=1000;c.weighty=1;tcpane5.add(tcrulespane3,c);
		tcpane6=new JPanel();
		tcmatrix=new TextArea();
		tcpane6.setLayout(new GridBagLayout());
		ltc4=new Label("Enter the matrix below:");
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=0;c.weightx=1;c.weighty=1;tcpane6.add(ltc4,c);
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=1;c.weightx=1;c.weighty=1000;tcpane6.add(tcmatrix,c);
		// Card names here must match the strings passed to show() in the radio handlers and in the
		// default selection below.
		tcpane4.add(tcpane5,"table");
		tcpane4.add(tcpane6,"matrix");
		tcpane3.setLayout(new GridBagLayout());
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=0;c.weightx=1;c.weighty=1;c.gridwidth=2;tcpane3.add(ltc3,c);
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=1;c.weightx=1;c.weighty=1;c.gridwidth=1;tcpane3.add(tcradio1,c);
		c.fill=GridBagConstraints.BOTH;c.gridx=1;c.gridy=1;c.weightx=10;c.weighty=1;c.gridwidth=1;tcpane3.add(tcradio2,c);
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=2;c.weightx=1;c.weighty=5000;c.gridwidth=2;tcpane3.add(tcpane4,c);
		// Resets the two-column span used by the label and the card panel, so the time-controller
		// panes added next fill single cells.
		c.gridwidth=1;
		c.fill = GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 0;c.weightx = 1;c.weighty = 1000;tcpane.add(tcpane1, c);
		c.fill = GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 1;c.weightx = 1;c.weighty = 1000;tcpane.add(tcpane2, c);
		tcpadpane=new JPanel();
		// Near-zero weightx (.1) makes this empty pane a thin spacer between the left tables and
		// the switch-rule area.
		c.fill = GridBagConstraints.BOTH;c.gridx = 1;c.gridy = 0;c.weightx = .1;c.weighty = 1000;c.gridheight=2;tcpane.add(tcpadpane, c);
		c.fill = GridBagConstraints.BOTH;c.gridx = 2;c.gridy = 0;c.weightx = 3;c.weighty = 1000;c.gridheight=2;tcpane.add(tcpane3, c);
		c.gridheight=1;
		// Starts in mapping-table mode with the "table" card showing, matching the selected radio.
		tcradio1.setSelected(true);
		((CardLayout)(tcpane4.getLayout())).show(tcpane4,"table");
		tcradio1.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Switching to the table view hides the matrix, so unsaved matrix edits are
					// checked first; if page2sub4consistent holds, the switch happens at once.
					if (!page2sub4consistent())
					{
						int cho=JOptionPane.showConfirmDialog(new Frame(),"The specification of Time Controller matrix has been modified, save the changes? Press cancel to return to Time Controller matrix.","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
						if (cho == JOptionPane.YES_OPTION)
						{
							// Yes commits the matrix; No falls through without saving; both then
							// refresh the matrix view before the switch.
							updateTCMatrix();
						}
						else
						{
							if (cho == JOptionPane.NO_OPTION)
							{
							}
							else
							{
								// Cancel, or closing the dialog (CLOSED_OPTION), puts the radios
								// back in matrix mode and keeps the matrix card visible.
								tcradio1.setSelected(false);
								tcradio2.setSelected(true);
								return;
							}
						}
						refreshpage2_4();
					}
					// Set explicitly because clicking a radio that is already selected would
					// otherwise turn it off, since there is no ButtonGroup.
					tcradio1.setSelected(true);
					tcradio2.setSelected(false);
					((CardLayout)(tcpane4.getLayout())).show(tcpane4,"table");
				}
			}
		);
		tcradio2.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Leaving table mode checks only the rule currently shown, via
					// page2sub3consistent; the prompt names currule.
					if (!page2sub3consistent())
					{
						int cho=JOptionPane.showConfirmDialog(new Frame(),"The specification of rule \""+currule+"\" has been modified, save the changes? Press cancel to return to rule \""+currule+"\".","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
						if (cho == JOptionPane.YES_OPTION)
						{
							updateRule();
						}
						else
						{
							if (cho == JOptionPane.NO_OPTION)
							{	
							}
							else
							{
								// Cancel restores table mode and returns before the card is
								// switched.
								tcradio1.setSelected(true);
								tcradio2.setSelected(false);
								return;
							}
						}
						refreshpage2_3();
					}
					tcradio1.setSelected(false);
					tcradio2.setSelected(true);
					((CardLayout)(tcpane4.getLayout())).show(tcpane4,"matrix");
				}
			}
		);
		algradio1.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Keeps the parallel and sequential choices mutually exclusive without a
					// ButtonGroup; clicking the selected radio again leaves it selected.
					algradio1.setSelected(true);
					algradio2.setSelected(false);
				}
			}
		);
		algradio2.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					algradio1.setSelected(false);
					algradio2.setSelected(true);
				}
			}
		);
		
		//Step-3: Other SIS System Specification Page//
		syspane=new JPanel();
		syspane.setBorder(new TitledBorder("3. Other SIS System Specification"));
		syspane.setLayout(new GridBagLayout());
		syspane1=new JPanel();
		lsys1=new Label("1. Number of concurrent instances created for each algorithm: ");
		// The initial text has a trailing space, but the last line of StartGUI overwrites it with
		// "3".
		tsys1=new TextField("3 ");
		tsys1.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyTyped(KeyEvent evt)
				{
					// Accepts digits, backspace and delete (the arrows type no character); any other
					// typed character beeps and the event is consumed, so it never reaches the field.
					Character c=evt.getKeyChar();
					if (!((c>='0' && c<='9') || c=='\b' || c==KeyEvent.VK_DELETE))
					{
						getToolkit().beep();
						evt.consume();
					}
				}
			}
		);
		syspane1.setLayout(new FlowLayout(FlowLayout.LEADING));
		syspane1.add(lsys1);
		syspane1.add(tsys1);
		syspane2=new JPanel();
		lsys2=new Label("2. Algorithm instances survival rate after elimination: ");
		tsys2=new TextField("0.4 ");
		tsys2.addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyTyped(KeyEvent evt)
				{
					Character c=evt.getKeyChar();
					// Same filter as the instance count, with the period also allowed so a
					// decimal rate such as 0.4 can be typed.
					if (!((c>='0' && c<='9') || c=='\b' || c=='.' || c==KeyEvent.VK_DELETE))
					{
						getToolkit().beep();
						evt.consume();
					}
				}
			}
		);
		syspane2.setLayout(new FlowLayout(FlowLayout.LEADING));
		syspane2.add(lsys2);

		syspane2.add(tsys2);
		syspane3=new JPanel();
		syspane3.setLayout(new FlowLayout(FlowLayout.LEADING));
		lsys3=new Label("3. Algorithm instances elimination criteria: ");
		// Choice items are indexed 0 Average, 1 Max | Best, 2 Min | Worst, in the order added.
		syschoice=new Choice();
		syschoice.add("Average");
		syschoice.add("Max | Best");
		syschoice.add("Min | Worst");
		lsys4=new Label("performance");
		syspane3.add(lsys3);
		syspane3.add(syschoice);
		syspane3.add(lsys4);
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=0;c.weightx=1;c.weighty=1;syspane.add(syspane1,c);
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=1;c.weightx=1;c.weighty=1;syspane.add(syspane2,c);
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=2;c.weightx=1;c.weighty=1;syspane.add(syspane3,c);
		// An empty panel with weighty 5000 takes the spare height, keeping the three settings rows
		// packed at the top.
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=3;c.weightx=1;c.weighty=5000;syspane.add(new JPanel(),c);

		//General Controls//
		buttonpane=new JPanel();
		buttonpane.setLayout(new FlowLayout(FlowLayout.CENTER));
		bclose=new Button("Exit");
		bclose.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Exit and closing the window both go through saveBeforeExit.
					saveBeforeExit();
				}
			}
		);
		bcreate=new Button("Create Project Template");
		bsave=new Button("Save Project Spec");
		bsave.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// On page 1, only the visible tab is checked: tab 0 through
					// page1sub1consistent, tab 1 through page1sub2consistent.
					if (curpage == 1)
					{
						if ((cyclepane2.getSelectedIndex() == 0 && !page1sub1consistent()) || (cyclepane2.getSelectedIndex() == 1 && !page1sub2consistent()))
						{
							int cho;
							if (cyclepane2.getSelectedIndex() == 0)
							{
								cho=JOptionPane.showConfirmDialog(new Frame(),"The algorithms specification of cycle \""+curcycle+"\" has been modified, save the changes? Press cancel to return to cycle \""+curcycle+"\".","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
							}
							else
							{
								cho=JOptionPane.showConfirmDialog(new Frame(),"The test data specification of cycle \""+curcycle+"\" has been modified, save the changes? Press cancel to return to cycle \""+curcycle+"\".","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
							}
							// Yes commits the visible tab; No reloads page 1 from stored data,
							// dropping the edits; Cancel or closing the dialog returns before
							// anything is saved.
							if (cho == JOptionPane.YES_OPTION)
							{
								updateCycle(cyclepane2.getSelectedIndex());
							}
							else
							{
								if (cho == JOptionPane.NO_OPTION)
								{
									refreshpage1();
								}
								else
								{
									return;
								}
							}
						}
					}
					if (curpage == 2)
					{
						// The whole time-controller page is checked at once; a Yes commits all
						// four parts before saving.
						if (!page2consistent())
						{
							int cho=JOptionPane.showConfirmDialog(new Frame(),"The specification of TimeController has been modified, save the changes? Press cancel to return to Time Controller specification page.","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
							if (cho == JOptionPane.YES_OPTION)
							{
								// Commit order: environment variables, initial cycles, the current
								// rule, then the matrix.
								updateEnVars();
								updateInitCycles();
								updateRule();
								updateTCMatrix();
							}
							else
							{
								if (cho == JOptionPane.NO_OPTION)
								{
									refreshpage2();
								}
								else
								{
									return;
								}
							}
						}
					}
					if (curpage == 3)
					{
						// Page 3 is committed without a prompt, since updatepage3 runs every time
						// before saving.
						updatepage3();
					}
					// Reached only when no prompt was cancelled, so savespec works from committed
					// data.
					savespec();
				}
			}
		);
		bcreate.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (curpage == 1)
					{
						if ((cyclepane2.getSelectedIndex() == 0 && !page1sub1consistent()) || (cyclepane2.getSelectedIndex() == 1 && !page1sub2consistent()))
						{
							int cho;
							if (cyclepane2.getSelectedIndex() == 0)
							{
								cho=JOptionPane.showConfirmDialog(new Frame(),"The algorithms specification of cycle \""+curcycle+"\" has been modified, save the changes? Press cancel to return to cycle \""+curcycle+"\".","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
							}
							else
							{
								cho=JOptionPane.showConfirmDialog(new Frame(),"The test data specification of cycle \""+curcycle+"\" has been modified, save the changes? Press cancel to return to cycle \""+curcycle+"\".","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
							}
							if (cho == JOptionPane.YES_OPTION)
							{
								updateCycle(cyclepane2.getSelectedIndex());
							}
							else
							{
								if (cho == JOptionPane.NO_OPTION)
								{
									refreshpage1();
								}
								else
								{
									return;
								}
							}
						}
					}
					if (curpage == 2)
					{
						if (!page2consistent())
						{
							int cho=JOptionPane.showConfirmDialog(new Frame(),"The specification of TimeController has been modified, save the changes? Press cancel to return to Time Controller specification page.","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
							if (cho == JOptionPane.YES_OPTION)
							{
								updateEnVars();
								updateInitCycles();
								updateRule();
								updateTCMatrix();
							}
							else
							{
								if (cho == JOptionPane.NO_OPTION)
								{
									refreshpage2();
								}
								else
								{
									return;
								}
							}
						}
					}
					if (curpage == 3)
					{
						updatepage3();
					}
					// Same commit-or-discard sequence as Save, but ending in createproject instead
					// of savespec.
					createproject();
				}
			}
		);
		bprev=new Button("< Back");
		bnext=new Button("Next >");
		buttonpane.add(bprev);buttonpane.add(bnext);buttonpane.add(bsave);buttonpane.add(bcreate);buttonpane.add(bclose);
		// Back is off on the first page; Save and Create stay off until Next reaches page 3, and
		// Back never disables them again.
		bprev.setEnabled(false);bcreate.setEnabled(false);bsave.setEnabled(false);
		masterpane=new Panel();
		masterpane.setLayout(new CardLayout());
		masterpane.add(cyclepane,"step1");
		masterpane.add(tcpane,"step2");
		masterpane.add(syspane,"step3");
		((CardLayout)(masterpane.getLayout())).show(masterpane,"step1");
		c.fill = GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 0;c.weightx = 1;c.weighty = 5000;this.add(masterpane, c);
		c.gridx = 0;c.gridy = 1;c.weightx = 1;c.weighty = 1;this.add(buttonpane, c);
		bnext.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Leaving page 1 uses the same tab-based check as Save; unlike Save, choosing
					// No does not reload page 1 before moving on.
					if (curpage == 1)
					{
						if ((cyclepane2.getSelectedIndex() == 0 && !page1sub1consistent()) || (cyclepane2.getSelectedIndex() == 1 && !page1sub2consistent()))
						{
							int cho;
							if (cyclepane2.getSelectedIndex() == 0)
							{
								cho=JOptionPane.showConfirmDialog(new Frame(),"The algorithms specification of cycle \""+curcycle+"\" has been modified, save the changes? Press cancel to return to cycle \""+curcycle+"\".","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
							}
							else
							{
								cho=JOptionPane.showConfirmDialog(new Frame(),"The test data specification of cycle \""+curcycle+"\" has been modified, save the changes? Press cancel to return to cycle \""+curcycle+"\".","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
							}
							if (cho == JOptionPane.YES_OPTION)
							{
								updateCycle(cyclepane2.getSelectedIndex());
							}
							else
							{
								if (cho == JOptionPane.NO_OPTION)
								{
								}
								else
								{
									return;
								}
							}
						}
						// Loads page 2 from stored data before its card is shown.
						refreshpage2();
					}
					if (curpage == 2)
					{
						if (!page2consistent())
						{
							int cho=JOptionPane.showConfirmDialog(new Frame(),"The specification of TimeController has been modified, save the changes? Press cancel to return to Time Controller specification page.","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
							if (cho == JOptionPane.YES_OPTION)
							{
								updateEnVars();
								updateInitCycles();
								updateRule();
								updateTCMatrix();
							}
							else
							{
								if (cho == JOptionPane.NO_OPTION)
								{
								}
								else
								{
									return;
								}
							}
						}
						// Page 3 is refreshed from stored data before it is displayed.
						refreshpage3();
					}
					// curpage changes only after all prompts have passed, so a cancel leaves both
					// the counter and the card unchanged.
					curpage+=1;
					((CardLayout)(masterpane.getLayout())).show(masterpane,"step"+curpage);
					bprev.setEnabled(true);
					// On the last page, Next is disabled and the Save and Create buttons become
					// available.
					if (curpage == 3)
					{
						bnext.setEnabled(false);
						bcreate.setEnabled(true);
						bsave.setEnabled(true);
					}
				}
			}
		);
		bprev.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// Going back from page 2 prompts for time-controller edits exactly like Next,
					// then reloads page 1.
					if (curpage == 2)
					{
						if (!page2consistent())
						{
							int cho=JOptionPane.showConfirmDialog(new Frame(),"The specification of TimeController has been modified, save the changes? Press cancel to return to Time Controller specification page.","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
							if (cho == JOptionPane.YES_OPTION)
							{
								updateEnVars();
								updateInitCycles();
								updateRule();
								updateTCMatrix();
							}
							else
							{
								if (cho == JOptionPane.NO_OPTION)
								{
								}
								else
								{
									return;
								}
							}
						}
						refreshpage1();
					}
					if (curpage == 3)
					{
						// Page 3 values are committed without asking, then page 2 is reloaded
						// before it is shown.
						updatepage3();
						refreshpage2();
					}
					curpage-=1;
					((CardLayout)(masterpane.getLayout())).show(masterpane,"step"+curpage);
					bnext.setEnabled(true);
					// Back is disabled again once the first page is reached.
					if (curpage == 1)
						bprev.setEnabled(false);
				}
			}
		);
		cyclepane2.addChangeListener
		(
			new ChangeListener()
			{
				// JTabbedPane fires this after the selection has already changed, so with only two
				// tabs, index 0 means the user just left Test Data (tab 1) and any other index
				// means they left Algorithms.
				public void stateChanged(ChangeEvent e) 
				{
					//cyclepane2: the cycle config tab selection box//
					if (cyclepane2.getSelectedIndex() == 0)
					{
						if (!page1sub2consistent())
						{
							int cho=JOptionPane.showConfirmDialog(new Frame(),"The test data specification of cycle \""+curcycle+"\" has been modified, save the changes? Press cancel to return to cycle \""+curcycle+"\".","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
							if (cho == JOptionPane.YES_OPTION)
							{
								// Commits the tab that was just left (1, test data), not the one
								// now showing.
								updateCycle(1);
							}
							else
							{
								if (cho == JOptionPane.NO_OPTION)
								{
								}
								else
								{
									// Selecting the old tab again fires this listener a second
									// time, now with index 1, which checks the algorithms tab
									// before returning to the test-data view.
									cyclepane2.setSelectedIndex(1);
									return;
								}
							}
							refreshpage1();
						}
					}
					else
					{
						if (!page1sub1consistent())
						{
							int cho=JOptionPane.showConfirmDialog(new Frame(),"The algorithms specification of cycle \""+curcycle+"\" has been modified, save the changes? Press cancel to return to cycle \""+curcycle+"\".","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
							if (cho == JOptionPane.YES_OPTION)
							{
								// Commits the algorithms tab (0) that was just left.
								updateCycle(0);
							}
							else
							{
								if (cho == JOptionPane.NO_OPTION)
								{
								}
								else
								{
									cyclepane2.setSelectedIndex(0);
									return;
								}
							}
							refreshpage1();
						}
					}
				}
			}
		);
		cyclelist.addListSelectionListener
		(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// An empty selection clears both the cycle and the algorithm and redraws the
					// cycle page empty.
					if (cyclelist.getSelectedValue() == null)
					{
						curcycle=null;
						curcomp=null;
						refreshpage1();
						return;
					}
					// JList can report one selection change several times, and setSelectedValue
					// below fires this listener again; this early return makes those repeats do
					// nothing once curcycle matches.
					if (((String)cyclelist.getSelectedValue()).equals(curcycle))
					{
						return;
					}
					// The prompt still names the old cycle, because curcycle is only replaced
					// after the user answers.
					if ((cyclepane2.getSelectedIndex() == 0 && !page1sub1consistent()) || (cyclepane2.getSelectedIndex() == 1 && !page1sub2consistent()))
					{
						int cho;
						if (cyclepane2.getSelectedIndex() == 0)
						{
							cho=JOptionPane.showConfirmDialog(new Frame(),"The algorithms specification of cycle \""+curcycle+"\" has been modified, save the changes? Press cancel to return to cycle \""+curcycle+"\".","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
						}
						else
						{
							cho=JOptionPane.showConfirmDialog(new Frame(),"The test data specification of cycle \""+curcycle+"\" has been modified, save the changes? Press cancel to return to cycle \""+curcycle+"\".","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
						}
						if (cho == JOptionPane.YES_OPTION)
						{
							updateCycle(cyclepane2.getSelectedIndex());
						}
						else
						{
							if (cho == JOptionPane.NO_OPTION)
							{
							}
							else
							{
								// Cancel reselects the old cycle; the re-fired event then stops at
								// the equality check above.
								cyclelist.setSelectedValue(curcycle,true);
								return;
							}
						}
					}
					// A new cycle resets the algorithm selection, because algorithm names are
					// looked up within a cycle.
					curcycle=(String)cyclelist.getSelectedValue();
					curcomp=null;
					refreshpage1();
				}
			}
		);	
		alglist.addListSelectionListener
		(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// Clearing the algorithm selection keeps curcycle and redraws only the
					// algorithm detail area.
					if (alglist.getSelectedValue() == null)
					{
						curcomp=null;
						refreshpage1sub();
						return;
					}
					if (((String)alglist.getSelectedValue()).equals(curcomp))
					{
						return;
					}
					// Before another algorithm is shown, unsaved parameter edits of the current
					// one (curcomp) are checked.
					if (!page1sub3consistent())
					{
						int cho=JOptionPane.showConfirmDialog(new Frame(),"The parameters of algorithm \""+curcomp+"\" has been modified, save the changes? Press cancel to return to algorithm \""+curcomp+"\".","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
						if (cho == JOptionPane.YES_OPTION)
						{
							updateComp();
						}
						else
						{
							if (cho == JOptionPane.NO_OPTION)
							{
							}
							else
							{
								// Cancel reselects the previous algorithm; the re-fired event ends
								// at the equality check.
								alglist.setSelectedValue(curcomp,true);
								return;
							}
						}
					}
					curcomp=(String)alglist.getSelectedValue();
					refreshpage1sub();
				}
			}
		);
		tcruleslist.addListSelectionListener
		(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// Clearing the rule selection empties the four rule detail tables through
					// refreshpage2_3.
					if (tcruleslist.getSelectedValue() == null)
					{
						currule=null;
						refreshpage2_3();
						return;
					}
					if (((String)tcruleslist.getSelectedValue()).equals(currule))
					{
						return;
					}
					// Unsaved edits to the rule being left are detected before the new rule's
					// detail replaces them.
					if (!page2sub3consistent())
					{
						int cho=JOptionPane.showConfirmDialog(new Frame(),"The specification of rule \""+currule+"\" has been modified, save the changes? Press cancel to return to rule \""+currule+"\".","Update Reminder",JOptionPane.YES_NO_CANCEL_OPTION);
						if (cho == JOptionPane.YES_OPTION)
						{
							updateRule();
						}
						else
						{
							if (cho == JOptionPane.NO_OPTION)
							{	
							}
							else
							{
								// Cancel reselects the previous rule, and the equality check stops
								// the resulting second event.
								tcruleslist.setSelectedValue(currule,true);
								return;
							}
						}
					}
					currule=(String)tcruleslist.getSelectedValue();
					refreshpage2_3();
				}
			}
		);
		
		//Finish Initialization//
		this.setPreferredSize(new Dimension(800, 600));
		// pack() applies the 800x600 preferred size before the frame is shown.
		this.pack();
		this.setVisible(true);
		// An AWT Frame does not close by itself on its close button, so this listener routes
		// closing through the same saveBeforeExit path as the Exit button.
		this.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					saveBeforeExit();
				}
			}
		);
		// Final default texts replace the initial values that had a trailing space: 3 instances
		// and a survival rate of 0.4.
		tsys1.setText("3");tsys2.setText("0.4");
	}
/*
 * Keeps an editable specification (cycles with their components and test data, environment
 * variables, rules, a matrix and three page-3 settings) behind an AWT frame, and moves it between
 * Swing tables and the SpecData model. The update and delete methods copy table contents into
 * specdata. The consistent methods read the same tables, compare them with specdata and return
 * false at the first difference. Almost every method first stops any active cell editor, so a
 * half-typed cell reaches its table model before it is read. The names in curcycle, curcomp and
 * currule are turned into list positions by a lookup on every call.
 */
	/**
	 * Each row of tmtc2 is a name and flag pair, and the cycle is found by that name, so row order
	 * need not match the order of specdata.cycles.
	 */
	void updateInitCycles(){
		if(jttc2.getCellEditor()!=null) jttc2.getCellEditor().stopCellEditing();
		ArrayList<RuleCycleItem> temparray=getrulecycletable(tmtc2);
		for(int i=0; i<temparray.size(); i++) specdata.cycles.get(findCycle(temparray.get(i).name)).initialround=temparray.get(i).value;
	}
	/**
	 * Returns early when currule names no rule. Otherwise the rule's four lists are replaced
	 * wholesale: tables 1 to 4 map to prevvars, prevcycles, nextvars and nextcycles, in that
	 * order.
	 */
	void updateRule(){
		if(findRule(currule)==-1) return;
		if(jtrule1.getCellEditor()!=null) jtrule1.getCellEditor().stopCellEditing();
		if(jtrule2.getCellEditor()!=null) jtrule2.getCellEditor().stopCellEditing();
		if(jtrule3.getCellEditor()!=null) jtrule3.getCellEditor().stopCellEditing();
		if(jtrule4.getCellEditor()!=null) jtrule4.getCellEditor().stopCellEditing();
		TCRule temprule=specdata.tcrules.get(findRule(currule));
		temprule.prevvars=getrulevartable(tmrule1);
		temprule.prevcycles=getrulecycletable(tmrule2);
		temprule.nextvars=getrulevartable(tmrule3);
		temprule.nextcycles=getrulecycletable(tmrule4);
	}
	/**
	 * Removes the rule from the model by index and from the list by value, both keyed on currule.
	 * Edits still in the tables are committed but not copied to the rule.
	 */
	void deleteRule(){
		if(jtrule1.getCellEditor()!=null) jtrule1.getCellEditor().stopCellEditing();
		if(jtrule2.getCellEditor()!=null) jtrule2.getCellEditor().stopCellEditing();
		if(jtrule3.getCellEditor()!=null) jtrule3.getCellEditor().stopCellEditing();
		if(jtrule4.getCellEditor()!=null) jtrule4.getCellEditor().stopCellEditing();
		specdata.tcrules.remove(findRule(currule));
		tcruleslistmodel.removeElement(currule);
	}
	/**
	 * Replaces the whole variable list, then reconciles every rule's previous and next variable
	 * lists against it before the two pages are refreshed.
	 */
	void updateEnVars(){
		if(jttc1.getCellEditor()!=null) jttc1.getCellEditor().stopCellEditing();
		ArrayList<EnVar> temparray=getenvartable(tmtc1);
		specdata.envars=temparray;
		for(int i=0; i<specdata.tcrules.size(); i++){
			convertrulevaritem(specdata.tcrules.get(i).prevvars);
			convertrulevaritem(specdata.tcrules.get(i).nextvars);
		}
		refreshpage2_3();
		refreshpage2_1();
	}
	/**
	 * Makes items name exactly the current variables while keeping the values already assigned.
	 * Example: variables {a,b} and items {a=1,c=2}; the first pass drops c, the second appends b
	 * with a null value, giving {a=1,b=null}.
	 */
	void convertrulevaritem(ArrayList<RuleVarItem> items){
		ArrayList<EnVar> temparray=specdata.envars;
		for(int i=0; i<items.size(); i++){
			boolean found=false;
			for(int j=0; j<temparray.size(); j++)
				if(temparray.get(j).name.equals(items.get(i).name)){
					found=true; break;
				}
			if(!found){
				items.remove(i);
				// Stepping back re-examines slot i, which now holds the element that followed the
				// removed one.
				i--;
			}
		}
		for(int i=0; i<temparray.size(); i++){
			boolean found=false;
			for(int j=0; j<items.size(); j++)
				if(items.get(j).name.equals(temparray.get(i).name)){
					found=true; break;
				}
			// New variables go to the end of the list with no value assigned.
			if(!found){
				RuleVarItem tempitem=new RuleVarItem();
				tempitem.name=temparray.get(i).name;
				tempitem.value=null;
				items.add(tempitem);
			}
		}
	}
	boolean page3consistent(){
		// Compares text, not numbers, so "0.50" in the field against an elrate of 0.5 counts as a
		// difference.
		if(!tsys1.getText().trim().equals(String.valueOf(specdata.concurcomps))) return false; 
		if(!tsys2.getText().trim().equals(String.valueOf(specdata.elrate))) return false;
		if(syschoice.getSelectedIndex()!=specdata.elcriteria) return false;
		return true;
	}
	void updateTCMatrix(){
		// Passes true here, while page2sub4consistent passes false for the same text.
		specdata.dtcmatrix=str2matrix(tcmatrix.getText().trim(), true);
	}
	/**
	 * Integer.valueOf and Double.valueOf throw NumberFormatException on text that is not a number.
	 * A failure in tsys2 leaves concurcomps already updated and elrate and elcriteria unchanged.
	 */
	void updatepage3(){
		specdata.concurcomps=Integer.valueOf(tsys1.getText().trim());
		specdata.elrate=Double.valueOf(tsys2.getText().trim());
		specdata.elcriteria=syschoice.getSelectedIndex();
	}
	boolean page2consistent(){
		// The && chain stops at the first failing check, so the later checks, and the editor
		// stopping inside them, do not run.
		if(page2sub1consistent()
				&& page2sub2consistent()
				&& page2sub3consistent()
				&& page2sub4consistent()) return true;
		return false;
	}
	boolean page2sub1consistent(){
		if(jttc1.getCellEditor()!=null) jttc1.getCellEditor().stopCellEditing();
		if(!compareenvarLists(specdata.envars, getenvartable(tmtc1))) return false;
		return true;
	}
	boolean page2sub2consistent(){
		if(jttc2.getCellEditor()!=null) jttc2.getCellEditor().stopCellEditing();
		ArrayList<RuleCycleItem> temparray=getrulecycletable(tmtc2);
		for(int i=0; i<temparray.size(); i++){
			if(specdata.cycles.get(findCycle(temparray.get(i).name)).initialround!=temparray.get(i).value) return false;
		}
		return true;
	}
	boolean page2sub3consistent(){
		// A missing or stale current rule is cleared and counts as consistent, because no rule
		// tables are being edited.
		if(currule==null || findRule(currule)==-1) {
			currule=null;
			return true;
		}
		if(jtrule1.getCellEditor()!=null) jtrule1.getCellEditor().stopCellEditing();
		if(jtrule2.getCellEditor()!=null) jtrule2.getCellEditor().stopCellEditing();
		if(jtrule3.getCellEditor()!=null) jtrule3.getCellEditor().stopCellEditing();
		if(jtrule4.getCellEditor()!=null) jtrule4.getCellEditor().stopCellEditing();
		TCRule temprule=specdata.tcrules.get(findRule(currule));
		if(!comparerulevarLists(temprule.prevvars, getrulevartable(tmrule1))) return false;
		if(!comparerulecycleLists(temprule.prevcycles, getrulecycletable(tmrule2))) return false;
		if(!comparerulevarLists(temprule.nextvars, getrulevartable(tmrule3))) return false;
		if(!comparerulecycleLists(temprule.nextcycles, getrulecycletable(tmrule4))) return false;
		return true;
	}
	boolean page2sub4consistent(){
		// With no stored matrix, the page matches only when the text area is blank.
		if(specdata.dtcmatrix==null){
			if(tcmatrix.getText().trim().length()==0) return true;
			return false;
		}
		// A null parse result means the text does not form a matrix, which counts as a change.
		double[][] dtcmatrix=specdata.dtcmatrix, tempmatrix=str2matrix(tcmatrix.getText().trim(), false);
		if(tempmatrix==null) return false;
		// Only the row count is compared, and both matrices are then read as rc by rc.
		if(tempmatrix.length!=dtcmatrix.length) return false;			
		int rc=dtcmatrix.length;
		for(int i=0; i<rc; i++) for(int j=0; j<rc; j++)
			if(dtcmatrix[i][j]!=tempmatrix[i][j]) return false;
		return true;
	}
	boolean page1sub1consistent(){
		// A stale cycle also clears curcomp, because a component is looked up within its cycle.
		if(curcycle==null || findCycle(curcycle)==-1){
			curcycle=null; curcomp=null;
			return true;
		}
		Cycle tempcycle=specdata.cycles.get(findCycle(curcycle));
		// The radio button stands for the cycle's parallel flag.
		if(tempcycle.parallel!=algradio1.isSelected()) return false;
		if(curcomp==null || findAlgorithm(curcycle, curcomp)==-1){
			curcomp=null; 
			return true;
		}
		if(jtpars.getCellEditor()!=null) jtpars.getCellEditor().stopCellEditing();
		if(!comparestrLists(tempcycle.comps.get(findAlgorithm(curcycle, curcomp)).pars, getparstable(tmpars))) return false;
		return true;
	}
	boolean page1sub2consistent(){
		if(curcycle==null || findCycle(curcycle)==-1){
			curcycle=null; curcomp=null;
			return true;
		}
		if(jtdata.getCellEditor()!=null) jtdata.getCellEditor().stopCellEditing();
		if(!comparedataLists(specdata.cycles.get(findCycle(curcycle)).testdata, getdatatable(tmdata))) return false;
		return true;
	}
	/**
	 * Same checks as page1sub1consistent, without the parallel flag comparison.
	 */
	boolean page1sub3consistent(){
		if(curcycle==null || findCycle(curcycle)==-1){
			curcycle=null; curcomp=null;
			return true;
		}
		Cycle tempcycle=specdata.cycles.get(findCycle(curcycle));
		if(curcomp==null || findAlgorithm(curcycle, curcomp)==-1){
			curcomp=null; 
			return true;
		}
		if(jtpars.getCellEditor()!=null) jtpars.getCellEditor().stopCellEditing();
		if(!comparestrLists(tempcycle.comps.get(findAlgorithm(curcycle, curcomp)).pars, getparstable(tmpars))) return false;
		return true;
	}
	/**
	 * Requires curcycle and curcomp to resolve to existing entries, since both lookups are used as
	 * list indexes.
	 */
	void updateComp(){
		if(jtpars.getCellEditor()!=null) jtpars.getCellEditor().stopCellEditing();
		specdata.cycles.get(findCycle(curcycle)).comps.get(findAlgorithm(curcycle, curcomp)).pars=getparstable(tmpars);
	}
	void deleteComp(){
		if(jtpars.getCellEditor()!=null) jtpars.getCellEditor().stopCellEditing();
		specdata.cycles.get(findCycle(curcycle)).comps.remove(findAlgorithm(curcycle, curcomp));
		alglistmodel.removeElement(curcomp);
	}
	/**
	 * Besides removing the cycle, strips its name from every rule's previous and next cycle lists.
	 * At most one entry per list is removed, the first with that name.
	 */
	void deleteCycle(){
		if(jtpars.getCellEditor()!=null) jtpars.getCellEditor().stopCellEditing();
		if(jtdata.getCellEditor()!=null) jtdata.getCellEditor().stopCellEditing();
		specdata.cycles.remove(findCycle(curcycle));
		for(int i=0; i<specdata.tcrules.size(); i++){
			TCRule temprule=specdata.tcrules.get(i);
			for(int j=0; j<temprule.prevcycles.size(); j++)
				if(temprule.prevcycles.get(j).name.equals(curcycle)){
					temprule.prevcycles.remove(j); break;
				}
			for(int j=0; j<temprule.nextcycles.size(); j++)
				if(temprule.nextcycles.get(j).name.equals(curcycle)){
					temprule.nextcycles.remove(j); break;
				}
		}
		cyclelistmodel.removeElement(curcycle);
	}
	/**
	 * A part of 0 saves the algorithm view (parallel flag and parameters of the current
	 * component). Any other value saves the test data table.
	 */
	void updateCycle(int part){
		Cycle tempcycle=specdata.cycles.get(findCycle(curcycle));
		if(part==0){
			tempcycle.parallel=algradio1.isSelected();
			// With no valid component selected, only the parallel flag is stored.
			if(curcomp==null || findAlgorithm(curcycle, curcomp)==-1 ) {
				curcomp=null; return;
			}
			if(jtpars.getCellEditor()!=null) jtpars.getCellEditor().stopCellEditing();
			tempcycle.comps.get(findAlgorithm(curcycle, curcomp)).pars=getparstable(tmpars);
		}else{
			if(jtdata.getCellEditor()!=null) jtdata.getCellEditor().stopCellEditing();
			tempcycle.testdata=getdatatable(tmdata);
		}
	}
	/**
	 * On Cancel or when the dialog is closed, the method returns and the program keeps running.
	 */
	void saveBeforeExit(){
		if(savedcreated) System.exit(0);
		else {
			if(JOptionPane.showConfirmDialog(this, "Project has not yet been saved or created, exit anyway?", "Save Reminder", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
				System.exit(0);
			}
		}			
	}
	Label newalabel1, newalabel2, newalabel3;
/*
 * Runs a modal three-step wizard that creates a new SIS cycle. Step 1 takes a name, a parallel or
 * sequential choice and algorithm names; step 2 takes parameter rows for each algorithm; step 3
 * takes test input and expected output rows. doNewCycle first checks whether the open cycle's tab
 * has unsaved edits, which it may save or use to abort. It then resets the wizard lists and builds
 * a CardLayout of three panels driven by Back, Next, Cancel and Finish. Names typed on step 1
 * become Comp records in newcalglist, and a Comp whose name survives a re-parse is reused so its
 * parameters persist. The parameter table shows only the algorithm named by newccurcomp and is
 * written back into that Comp whenever the list selection or the page changes; Finish passes
 * everything to addNewCycle unless findCycle reports the name as taken.
 */
/**
 * AWT frame holding the cycle list, the right-hand tabbed pane and all wizard state; every wizard
 * field below is rebuilt on each doNewCycle call.
 */
    /**
     * Ordered by first appearance in step 1's text; names are unique because duplicate tokens are
     * dropped while parsing.
     */
    ArrayList<Comp> newcalglist = new ArrayList<Comp>();	// Internally maintained algorithm list for newcpane2
    /**
     * Distinct trimmed tokens from newcjta1 in input order, rebuilt from scratch on each Next into
     * step 2 and on Finish from step 1.
     */
    ArrayList<String> newctemplist = new ArrayList<String>();	// Internally maintained algorithm list for newcpane2 when transiting from newcpane1 to newcpane2
    /**
     * Filled from newcjt2 only when Finish is pressed.
     */
    ArrayList<TestData> newcdatalist = new ArrayList<TestData>();	// Internally maintained test data list for newcpane3
    JTable newcjt1;											// Detail parameter table for newcpanes 2
    JTable newcjt2;											// Test input data table for newcpanes 3
    DefaultTableModel newctm1;								// Table model for newcpane2
    DefaultTableModel newctm2;								// Table model for newcpane3
    JScrollPane newctempjs1;								// JScrollPane wrapping jt1
    JScrollPane newctempjs2;								// JScrollPane wrapping jt2
    DefaultListModel newclistmodel;							// Internally maintained for newclist's model
    PopupMenu newcppmenu1;                                  // Popup menu for any change in newcjt1
    PopupMenu newcppmenu2;                                  // Popup menu for any change in newcjt2
    /**
     * Row under the last popup trigger, computed as the pixel y divided by the row height, e.g.
     * y=40 with 16-pixel rows gives row 2; Insert and Delete act on it.
     */
    int newcrow1;                                           // Current clicked row for newcjt1
    int newcrow2;                                           // Current clicked row for newcjt2
    /**
     * Null when no algorithm is selected; the rows in newctm1 always belong to this name, so it
     * must be read before the rows are cleared and set before new rows are loaded.
     */
    String newccurcomp;                                     // Current clicked algorithm within newclist

    /**
     * Entry point for creating a cycle: guards against unsaved edits, resets wizard state, builds
     * all three panels and their listeners, then shows the dialog modally.
     */
    void doNewCycle()										// Dialog window for users to enter new cycle name, algorithms and test data
    {
        // Since && binds tighter than ||, this checks tab 0 (algorithm specification) or tab 1
        // (test data), whichever is on screen, for unsaved edits.
        if (cyclepane2.getSelectedIndex() == 0 && !page1sub1consistent()
                || cyclepane2.getSelectedIndex() == 1 && !page1sub2consistent())
        {
            int cho;
            if (cyclepane2.getSelectedIndex() == 0)
            	cho = JOptionPane.showConfirmDialog(this, "The algorithms specification of cycle \"" + curcycle + "\" has been modified, save the changes? Press cancel to return to cycle \"" + curcycle + "\".", "Update Reminder", JOptionPane.YES_NO_CANCEL_OPTION);
            else
            	cho = JOptionPane.showConfirmDialog(this, "The test data specification of cycle \"" + curcycle + "\" has been modified, save the changes? Press cancel to return to cycle \"" + curcycle + "\".", "Update Reminder", JOptionPane.YES_NO_CANCEL_OPTION);
            // Yes saves through updateCycle for the visible tab and No discards; Cancel or closing
            // the prompt reselects curcycle and returns without opening the wizard.
            if (cho == JOptionPane.YES_OPTION)
                updateCycle(cyclepane2.getSelectedIndex());
            else if (cho != JOptionPane.NO_OPTION) {
                cyclelist.setSelectedValue(curcycle, true);
                return;
            }
        }

        // Fresh lists on every call so data from an earlier, possibly cancelled, wizard does not
        // leak in; newccurcomp is null because newctm1 starts empty.
        newccurcomp = null;
        newcalglist = new ArrayList<Comp>();
        newctemplist = new ArrayList<String>();
        newcdatalist = new ArrayList<TestData>();

        // The wizard always opens on step 1; the cards registered later as "step1" to "step3" must
        // match "step" + newccurpage.
        newccurpage = 1;
        newcframe = new JDialog();
        newcframe.setTitle("Create New SIS Cycle");
        newcframe.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        newcmasterpane = new JPanel();
        newcmasterpane.setLayout(new CardLayout());
        newcbuttonpane = new JPanel();
        newcbuttonpane.setLayout(new FlowLayout(FlowLayout.CENTER));
        newcbfinish = new Button("Finish");
        newcbcancel = new Button("Cancel");
        newcbprev = new Button("< Back");
        newcbnext = new Button("Next >");
        newcbuttonpane.add(newcbprev);
        newcbuttonpane.add(newcbnext);
        newcbuttonpane.add(newcbcancel);
        newcbuttonpane.add(newcbfinish);

        //
        // Elements that govern newcpane1
        //
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0d;
        // The card panel gets nearly all the extra height (weight 5000 against 1), so the button
        // row stays near its preferred size.
        c.weighty = 5000.0d;
        newcframe.add(newcmasterpane, c);
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        newcframe.add(newcbuttonpane, c);
        newcpane1 = new JPanel();
        newcpane1.setLayout(new GridBagLayout());
        newcpane1.setBorder(new TitledBorder("1. Specify Cycle Name and Cycle Algorithms"));
        newclabel1 = new Label("1. Specify Cycle Name: ");
        newctf1 = new TextField();
        // Next and Finish are enabled only while the trimmed name is non-empty, so an empty or
        // whitespace-only name cannot be submitted from step 1.
        newctf1.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                if (newctf1.getText().trim().length() != 0)
                {
                    newcbfinish.setEnabled(true);
                    newcbnext.setEnabled(true);
                } else
                {
                    newcbfinish.setEnabled(false);
                    newcbnext.setEnabled(false);
                }
            }
        });
        newclabel2 = new Label("2. Create Algorithms in: ");
        newcradio1 = new JRadioButton("Parallel");
        newcradio2 = new JRadioButton("Sequential");
        // The two radio buttons are not placed in a ButtonGroup, so each listener clears the other
        // by hand to keep exactly one selected.
        newcradio1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                newcradio1.setSelected(true);
                newcradio2.setSelected(false);
            }
        });
        newcradio2.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                newcradio1.setSelected(false);
                newcradio2.setSelected(true);
            }
        });
        // Parallel is the default; doClick fires the listener above so the pair starts consistent,
        // and newcradio1.isSelected() is what Finish passes on.
        newcradio1.doClick();
        newclabel3 = new Label("3. Specify Cycle Algorithms' Names: (Names separated by ; or new line)");
        newcjta1 = new TextArea("", 7, 7, TextArea.SCROLLBARS_VERTICAL_ONLY);
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        newcpane1.add(newclabel1, c);
        // The name field spans the three columns to the right of its label and takes almost all
        // the spare width.
        c.gridwidth = 3;
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 5000.0d;
        c.weighty = 1.0d;
        newcpane1.add(newctf1, c);
        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        newcpane1.add(newclabel2, c);
        c.gridx = 1;
        c.gridy = 1;
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        newcpane1.add(newcradio1, c);
        c.gridx = 2;
        c.gridy = 1;
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        newcpane1.add(newcradio2, c);
        c.gridx = 3;
        c.gridy = 1;
        // An empty filler label absorbs extra width so the radio buttons stay packed next to their
        // label.
        c.weightx = 1000.0d;
        c.weighty = 1.0d;
        newcpane1.add(new Label(), c);
        c.gridwidth = 4;
        c.gridx = 0;
        c.gridy = 2;
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        newcpane1.add(newclabel3, c);
        c.gridx = 0;
        c.gridy = 3;
        c.weightx = 1.0d;
        // The algorithm text area takes nearly all the spare height of step 1.
        c.weighty = 1000.0d;
        newcpane1.add(newcjta1, c);
        c.gridwidth = 1;

        //
        // Elements that govern newcpane2
        //
        newcpane2 = new JPanel();
        newcpane2.setBorder(new TitledBorder("2. Specify Cycle Algorithm Detail"));
        newcpane2.setLayout(new GridBagLayout());
        // A single-column table: each row is one parameter of the algorithm currently selected in
        // newclist.
        newctm1 = new DefaultTableModel();
        newctm1.addColumn("Parameters");
        newcjt1 = new JTable(newctm1);
        newcjt1.setCellSelectionEnabled(true);
        // Commits a cell edit when focus leaves the table; the handlers also call stopCellEditing
        // before reading rows so a half-typed value is not lost.
        newcjt1.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        newcjt1.setGridColor(Color.black);
        newclistmodel = new DefaultListModel();
        newclist = new JList(newclistmodel);
        // Single selection, so newccurcomp names at most one algorithm whose parameters are on
        // screen.
        newclist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        newclabel4 = new Label("Algorithms List:");
        newclabel5 = new Label("Specify test algorithm parameters below:");
        newclabel6 = new Label("(test algorithm parameters separated by ;)");
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        newcpane2.add(newclabel4, c);
        c.gridheight = 2;
        c.gridx = 0;
        c.gridy = 1;
        c.weightx = 1.0d;
        c.weighty = 5000.0d;
        newcpane2.add(newclist, c);
        c.gridheight = 3;
        c.gridx = 1;
        c.gridy = 0;
        // A narrow spacer panel spanning all three rows separates the list from the table.
        c.weightx = 0.00001d;
        c.weighty = 1.0d;
        newcpane2.add(new JPanel(), c);
        c.gridheight = 1;
        c.gridx = 2;
        c.gridy = 0;
        c.weightx = 3.0d;
        c.weighty = 1.0d;
        newcpane2.add(newclabel5, c);
        c.gridx = 2;
        c.gridy = 1;
        c.weightx = 3.0d;
        c.weighty = 1.0d;
        newcpane2.add(newclabel6, c);
        c.gridx = 2;
        c.gridy = 2;
        c.weightx = 3.0d;
        c.weighty = 5000.0d;
        newcpane2.add(newctempjs1 = new JScrollPane(newcjt1), c);

        // Clicks on the empty area below the rows reach the scroll pane, while clicks on rows go
        // to the table's own listener; a double-click appends a blank row, which DefaultTableModel
        // sizes to the table's column count.
        newctempjs1.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent me) {
                if (me.getClickCount() >= 2) ((DefaultTableModel)newcjt1.getModel()).addRow(new String[]{"","","",""});
            }

            public void mouseEntered(MouseEvent me) {}

            public void mouseExited(MouseEvent me) {}

            public void mousePressed(MouseEvent me) {}

            public void mouseReleased(MouseEvent me) {}
        });

        // Menu items are matched by their label text in the action listener below, so the strings
        // must stay identical.
        newcppmenu1 = new PopupMenu();
        newcppmenu1.add("Append Empty Row");
        newcppmenu1.add("Insert Empty Row");
        newcppmenu1.add("Delete Row");
        newcjt1.add(newcppmenu1);

        // Listens on press, release and click because which of these counts as the popup trigger
        // depends on the platform.
        newcjt1.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent me) {
                if (me.isPopupTrigger())
                {
                    // Records the row under the pointer before showing the menu, so Insert and
                    // Delete know where to act.
                    newcrow1 = me.getY()/newcjt1.getRowHeight();
                    newcppmenu1.show(me.getComponent(), me.getX(), me.getY());
                }
            }
            public void mouseEntered(MouseEvent me) {}
            public void mouseExited(MouseEvent me) {}
            public void mousePressed(MouseEvent me) {
                if (me.isPopupTrigger())
                {
                    newcrow1 = me.getY()/newcjt1.getRowHeight();
                    newcppmenu1.show(me.getComponent(), me.getX(), me.getY());
                }
            }
            public void mouseReleased(MouseEvent me) {
                if (me.isPopupTrigger())
                {
                    newcrow1 = me.getY()/newcjt1.getRowHeight();
                    newcppmenu1.show(me.getComponent(), me.getX(), me.getY());
                }
            }
        });

        newcppmenu1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Commits any edit in progress first so the model holds the current values before
                // rows are added or removed.
                if (newcjt1.getCellEditor() != null) newcjt1.getCellEditor().stopCellEditing();
                // Append adds a blank row at the end, Insert places one at newcrow1 and shifts
                // later rows down, and Delete removes newcrow1.
                if (ae.getActionCommand().equals("Append Empty Row"))
                    ((DefaultTableModel)newcjt1.getModel()).addRow(new String[]{"","",""});
                if (ae.getActionCommand().equals("Insert Empty Row"))
                    ((DefaultTableModel)newcjt1.getModel()).insertRow(newcrow1, new String[]{"","",""});
                if (ae.getActionCommand().equals("Delete Row"))
                    ((DefaultTableModel)newcjt1.getModel()).removeRow(newcrow1);
            }
        });

        //
        // Elements that govern newcpane3
        //
        newcpane3 = new JPanel();
        newcpane3.setBorder(new TitledBorder("3. Specify Test Data and Expected Result"));
        newcpane3.setLayout(new GridBagLayout());
        // Two columns per row, a test input and its expected output; getdatatable turns these rows
        // into TestData when Finish is pressed.
        newctm2 = new DefaultTableModel();
        newctm2.addColumn("Test Input");
        newctm2.addColumn("Expected Output");
        newcjt2 = new JTable(newctm2);
        newcjt2.setCellSelectionEnabled(true);
        newcjt2.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        newcjt2.setGridColor(Color.black);
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0d;
        c.weighty = 1.0d;
        newcpane3.add(newctempjs2 = new JScrollPane(newcjt2), c);

        // Mirrors the parameter table: a double-click below the test rows appends a blank row.
        newctempjs2.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent me) {
                if (me.getClickCount() >= 2) ((DefaultTableModel)newcjt2.getModel()).addRow(new String[]{"","","",""});
            }

            public void mouseEntered(MouseEvent me) {}

            public void mouseExited(MouseEvent me) {}

            public void mousePressed(MouseEvent me) {}

            public void mouseReleased(MouseEvent me) {}
        });

        // Same labels as the first menu, again matched by text in its action listener.
        newcppmenu2 = new PopupMenu();
        newcppmenu2.add("Append Empty Row");
        newcppmenu2.add("Insert Empty Row");
        newcppmenu2.add("Delete Row");
        newcjt2.add(newcppmenu2);

        // Same multi-event popup handling as the parameter table, using newcrow2 for this table.
        newcjt2.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent me) {
                if (me.isPopupTrigger())
                {
                    newcrow2 = me.getY()/newcjt2.getRowHeight();
                    newcppmenu2.show(me.getComponent(), me.getX(), me.getY());
                }
            }
            public void mouseEntered(MouseEvent me) {}
            public void mouseExited(MouseEvent me) {}
            public void mousePressed(MouseEvent me) {
                if (me.isPopupTrigger())
                {
                    newcrow2 = me.getY()/newcjt2.getRowHeight();
                    newcppmenu2.show(me.getComponent(), me.getX(), me.getY());
                }
            }
            public void mouseReleased(MouseEvent me) {
                if (me.isPopupTrigger())
                {
                    newcrow2 = me.getY()/newcjt2.getRowHeight();
                    newcppmenu2.show(me.getComponent(), me.getX(), me.getY());
                }
            }
        });

        newcppmenu2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Commits any open test cell edit before the row change.
                if (newcjt2.getCellEditor() != null) newcjt2.getCellEditor().stopCellEditing();
                if (ae.getActionCommand().equals("Append Empty Row"))
                    ((DefaultTableModel)newcjt2.getModel()).addRow(new String[]{"","",""});
                if (ae.getActionCommand().equals("Insert Empty Row"))
                    ((DefaultTableModel)newcjt2.getModel()).insertRow(newcrow2, new String[]{"","",""});
                if (ae.getActionCommand().equals("Delete Row"))
                    ((DefaultTableModel)newcjt2.getModel()).removeRow(newcrow2);
            }
        });

        // Card names registered here are the ones every show call builds from newccurpage.
        newcmasterpane.add(newcpane1, "step1");
        newcmasterpane.add(newcpane2, "step2");
        newcmasterpane.add(newcpane3, "step3");
        ((CardLayout)newcmasterpane.getLayout()).show(newcmasterpane, "step" + newccurpage);
        // Cancel closes the dialog without creating a cycle; the leftover lists are replaced on
        // the next doNewCycle call.
        newcbcancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                newcframe.dispose();
            }
        });

        newcbnext.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The page is advanced and shown first; the branches below then act on the page
                // just entered.
                newccurpage++;
                ((CardLayout)newcmasterpane.getLayout()).show(newcmasterpane, "step" + newccurpage);
                newcbprev.setEnabled(true);

                // Entering step 3 from step 2 stores the on-screen parameter rows into the Comp
                // named newccurcomp, since otherwise they are saved only when the selection
                // changes.
                if (newccurpage == 3)
                {
                    newcbnext.setEnabled(false);
                    if (newcjt1.getCellEditor() != null) newcjt1.getCellEditor().stopCellEditing();
                    for (int i = 0; i < newcalglist.size(); i++)
                        if (newcalglist.get(i).name.equals(newccurcomp))
                            newcalglist.get(i).pars = getparstable((DefaultTableModel)newcjt1.getModel());
                }

                // Entering step 2 from step 1 re-parses the algorithm text and rebuilds
                // newcalglist, the list model and the table.
                if (newccurpage == 2)
                {
                    newctemplist = new ArrayList<String>();
                    String newcjtatext = newcjta1.getText();
                    // StringTokenizer treats each delimiter character separately and never returns
                    // empty tokens; e.g. "a; b\nb ;c" yields "a", " b", "b ", "c", which trim and
                    // de-duplicate to a, b, c; a token that trims to nothing is skipped.
                    StringTokenizer st = new StringTokenizer(newcjtatext, ";" + System.getProperty("line.separator"));
                    while (st.hasMoreTokens())
                    {
                        String newctemp = st.nextToken().trim();
                        if (newctemp.length() > 0 && newctemplist.contains(newctemp) == false) newctemplist.add(newctemp);
                    }
                    // Reuses the existing Comp, with its parameters, for each name still present,
                    // creates an empty Comp for each new name and drops removed ones; e.g. old
                    // [a(p1), x] with text "b;a" gives [b(empty), a(p1)].
                    ArrayList<Comp> newctemp2 = new ArrayList<Comp>();
                    for (int i = 0; i < newctemplist.size(); i++)
                    {
                        String newctemp = newctemplist.get(i);
                        boolean newctempb = false;
                        for (int j = 0; j < newcalglist.size(); j++)
                        {
                            if (newcalglist.get(j).name.equals(newctemp))
                            {
                                newctempb = true;
                                newctemp2.add(newcalglist.get(j));
                                break;
                            }
                        }
                        if (newctempb == false)
                        {
                            Comp newccomp = new Comp();
                            newccomp.name = newctemp;
                            newctemp2.add(newccomp);
                        }
                    }
                    newcalglist = newctemp2;
                    while (newclistmodel.size() > 0) newclistmodel.remove(0);
                    for (int i = 0; i < newcalglist.size(); i++)
                        newclistmodel.addElement(newcalglist.get(i).name);
                    while (newctm1.getRowCount() > 0) newctm1.removeRow(0);
                    // A remembered selection is reselected only if that name is still listed;
                    // otherwise newccurcomp is cleared.
                    if (newccurcomp != null)
                        if (newclistmodel.contains(newccurcomp)) newclist.setSelectedValue(newccurcomp, true);
                        else newccurcomp = null;
                }
            }
        });

        newcbprev.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The page goes back first; leaving step 3 for step 2 needs no saving because the
                // parameter table was not touched on step 3.
                newccurpage--;
                ((CardLayout)newcmasterpane.getLayout()).show(newcmasterpane, "step" + newccurpage);
                newcbnext.setEnabled(true);
                // Going back to step 1 from step 2 saves the visible parameters into the selected
                // Comp so they survive the next re-parse.
                if (newccurpage == 1)
                {
                    newcbprev.setEnabled(false);
                    if (newcjt1.getCellEditor() != null) newcjt1.getCellEditor().stopCellEditing();
                    for (int i = 0; i < newcalglist.size(); i++)
                        if (newcalglist.get(i).name.equals(newccurcomp))
                            newcalglist.get(i).pars = getparstable((DefaultTableModel)newcjt1.getModel());
                }
            }
        });

        // Finish can be pressed on any step, so it first completes what Next would have done for
        // the current step, then reads the test table.
        newcbfinish.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // On step 1 the names are parsed exactly as Next does, but the list and table are
                // left alone because step 2 is skipped.
                if (newccurpage == 1)
                {
                    newctemplist = new ArrayList<String>();
                    String newcjtatext = newcjta1.getText();
                    StringTokenizer st = new StringTokenizer(newcjtatext, ";" + System.getProperty("line.separator"));
                    while (st.hasMoreTokens())
                    {
                        String newctemp = st.nextToken().trim();
                        if (newctemp.length() > 0 && newctemplist.contains(newctemp) == false) newctemplist.add(newctemp);
                    }
                    ArrayList<Comp> newctemp2 = new ArrayList<Comp>();
                    for (int i = 0; i < newctemplist.size(); i++)
                    {
                        String newctemp = newctemplist.get(i);
                        boolean newctempb = false;
                        for (int j = 0; j < newcalglist.size(); j++)
                        {
                            if (newcalglist.get(j).name.equals(newctemp))
                            {
                                newctempb = true;
                                newctemp2.add(newcalglist.get(j));
                                break;
                            }
                        }
                        if (newctempb == false)
                        {
                            Comp newccomp = new Comp();
                            newccomp.name = newctemp;
                            newctemp2.add(newccomp);
                        }
                    }
                    newcalglist = newctemp2;
                }
                else if (newccurpage == 2)
                {
                    // On step 2 the visible parameter rows are saved into the selected Comp; on
                    // step 3 this happened already when leaving step 2.
                    if (newcjt1.getCellEditor() != null) newcjt1.getCellEditor().stopCellEditing();
                    for (int i = 0; i < newcalglist.size(); i++)
                        if (newcalglist.get(i).name.equals(newccurcomp))
                            newcalglist.get(i).pars = getparstable((DefaultTableModel)newcjt1.getModel());
                }
                if (newcjt2.getCellEditor() != null) newcjt2.getCellEditor().stopCellEditing();
                // The test table is read on every path, even when step 3 was never visited.
                newcdatalist = getdatatable((DefaultTableModel)newcjt2.getModel());
                int newcint = findCycle(newctf1.getText().trim());
                // A result other than -1 means the trimmed name is taken: the wizard returns to
                // step 1 with the name field focused and stays open, keeping all entered data.
                if (newcint != -1)
                {
                    JOptionPane.showMessageDialog(new Frame(), "Cycle with name \"" + newctf1.getText().trim() + "\" already exists");
                    ((CardLayout)newcmasterpane.getLayout()).show(newcmasterpane, "step1");
                    newcbprev.setEnabled(false);
                    newccurpage = 1;
                    newctf1.requestFocus();
                }
                else
                {
                    // Passes the trimmed name, true for parallel or false for sequential, and the
                    // collected lists; the dialog closes only after this call returns.
                    addNewCycle(newctf1.getText().trim(), newcradio1.isSelected(), newcalglist, newcdatalist);
                    newcframe.dispose();
                }
            }
        });

        // Moves parameters between the table and the Comps: saves the rows under the old name,
        // clears the table, then loads the rows of the newly selected name.
        newclist.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // The save must happen before newccurcomp is reassigned, otherwise the rows would
                // be stored under the newly selected algorithm.
                if (newcjt1.getCellEditor() != null) newcjt1.getCellEditor().stopCellEditing();
                for (int i = 0; i < newcalglist.size(); i++)
                    if (newcalglist.get(i).name.equals(newccurcomp))
                        newcalglist.get(i).pars = getparstable((DefaultTableModel)newcjt1.getModel());
                while (newctm1.getRowCount() > 0) newctm1.removeRow(0);
                // Null when the selection is cleared; then no Comp matches and the table stays
                // empty.
                newccurcomp = (String)newclist.getSelectedValue();
                for (int i = 0; i < newcalglist.size(); i++)
                    if (newcalglist.get(i).name.equals(newccurcomp))
                    {
                        Comp newctcomp = newcalglist.get(i);
                        for (int j = 0; j < newctcomp.pars.size(); j++)
                            newctm1.addRow(new String[]{newctcomp.pars.get(j)});
                        return;
                    }
            }
        });

        // All navigation starts disabled: Next and Finish wait for a non-empty name, and Back
        // stays off on step 1.
        newcbnext.setEnabled(false);
        newcbprev.setEnabled(false);
        newcbfinish.setEnabled(false);
        // Modal, so setVisible below blocks the caller until the dialog is disposed by Cancel or a
        // successful Finish.
        newcframe.setModal(true);
        // A 480 by 300 preferred size; pack lays out the GridBag weights against it.
        newcframe.setPreferredSize(new Dimension(480, 300));
        newcframe.pack();
        newcframe.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent we)
            {
                newcframe.dispose();
            }
        });
        newcframe.setVisible(true);
    }
/*
 * Keeps test cycles, each with algorithms, their parameter lists and test cases, in specdata, and
 * mirrors cycle and algorithm names in two Swing list models. addNewCycle and addNewAlgorithm
 * append to specdata, add the name to the matching list model, select it and record it in curcycle
 * or curcomp, then call a refresh method. doNewAlgorithm first settles uncommitted edits to the
 * current algorithm, then opens a modal dialog. Its OK handler checks the name with findAlgorithm,
 * cleans the table with getparstable and passes the result to addNewAlgorithm. getdatatable and
 * convertarray clean table rows and compute a two-way list difference.
 */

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

		// close button
		// nothing is changed
		newaframe.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				newaframe.dispose();
			}
		});

		newaframe.setVisible(true);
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
/*
 * Builds an AWT frame that edits a specification held in specdata: named environment variables,
 * cycles made of comps with parameters and test data, and time controller rules. The refresh
 * methods clear a table or list model and refill it from specdata, using the remembered selections
 * curcycle, curcomp and currule. doNewRule first offers to save unsaved rule edits, then opens a
 * modal dialog with four tables. When OK is pressed, it reads those tables through getrulevartable
 * and getrulecycletable and hands the results to addNewRule. getenvartable turns an edited
 * variable table back into EnVar items, dropping blank names and duplicate names.
 */
/**
 * Main window; the nested classes below hold the specification records it shows and edits.
 */
    /**
     * A named environment variable whose value may be null, meaning no value.
     */
    class EnVar
    {
        String name;
        String value;
        /**
         * Takes an EnVar parameter, so it is an overload of equals; comparisons made through
         * Object, such as ArrayList.contains, do not reach it.
         */
        boolean equals(EnVar in)
        {
            // Matches when the names are equal and the values are either both null or both
            // non-null and equal, so ("x", null) against ("x", "1") is false.
            if((in.name.equals(name)) && ((in.value == null) && (value == null)))
                return true;
            else if((in.name.equals(name)) && (in.value != null) && (value != null) && (in.value.equals(value)))
                return true;
            else
                return false;
        }
    }
    class RuleVarItem
    {
        String name;
        String value;
        /**
         * Same test as EnVar.equals: equal names and values that are both null or both equal
         * strings.
         */
        boolean equals(RuleVarItem in)
        {
            if((in.name.equals(name)) && ((in.value == null) && (value == null)))
                return true;
            else if((in.name.equals(name)) && (in.value != null) && (value != null) && (in.value.equals(value)))
                return true;
            else
                return false;
        }
    }
    class RuleCycleItem
    {
        String name;
        boolean value;
        /**
         * Matches only when the names are equal and the flags are equal; the flag is a primitive,
         * so null never arises.
         */
        boolean equals(RuleCycleItem in)
        {
            if((in.name.equals(name)) && (in.value == value))
                return true;
            else
                return false;
        }
    }
    //new time controller rule dialog
    JDialog newrframe;
    /**
     * Dialog components; every doNewRule call creates them again and overwrites these fields.
     */
    JPanel newrbuttonpane, newrmasterpane, newrrulespane2, newrrulespane4, newrrulespane5;
    Label newrlabel1, newrlabel2, newrlrules4, newrlrules5, newrlrules6, newrlrules7;
    DefaultTableModel newrtmrule1, newrtmrule2, newrtmrule3, newrtmrule4;
    JTable newrjtrule1, newrjtrule2, newrjtrule3, newrjtrule4;
    Button newrbok, newrbcancel;
    TextField newrtf1;
    /**
     * Opens the dialog for adding a rule. The rule is added only when OK is pressed with a name
     * that no existing rule uses.
     */
    void doNewRule()
    {
        // Unsaved changes to the current rule are dealt with before the dialog appears, so they
        // are not lost once the new rule becomes current.
        if(!(page2sub3consistent()))
        {
            // ask if we would save it
            int cho = JOptionPane.showConfirmDialog(new Frame(), "The specification of rule \"" + currule + "\" has been modified, save the changes? Press cancel to return to rule \"" + currule + "\".", "Update Reminder", JOptionPane.YES_NO_CANCEL_OPTION);
            // Yes saves via updateRule and No discards. Cancel, or closing the prompt, selects
            // currule in the list again and returns without opening the dialog.
            if(cho == JOptionPane.YES_OPTION)
            {
                // save
                updateRule();
            }
            else if(cho == JOptionPane.NO_OPTION)
            {
                // do nothing
            }
            else
            {
                // cancel
                tcruleslist.setSelectedValue(currule, true);
                return;
            }
        }
        //go to the dialog
        newrframe = new JDialog();
        newrframe.setTitle("Add New Time Controller Mapping Rule");
        newrframe.setLayout(new GridBagLayout());
        newrmasterpane = new JPanel();
        newrmasterpane.setLayout(new GridBagLayout());
        newrmasterpane.setBorder(BorderFactory.createEtchedBorder());
        newrbuttonpane = new JPanel();
        newrbuttonpane.setLayout(new FlowLayout(FlowLayout.CENTER));
        newrbcancel = new Button("Cancel");
        newrbok = new Button("OK");
        newrbuttonpane.add(newrbcancel);
        newrbuttonpane.add(newrbok);
        GridBagConstraints c = new GridBagConstraints();
        // A weighty of 5000 against 1 gives almost all extra height to the rule area, so the
        // button row stays near its preferred height.
        c.fill = GridBagConstraints.BOTH;           c.gridx = 0;  c.gridy = 0;  c.weightx = 1.0; c.weighty = 5000.0; newrframe.add(newrmasterpane, c);
        c.fill = GridBagConstraints.BOTH;           c.gridx = 0;  c.gridy = 1;  c.weightx = 1.0; c.weighty = 1.0; newrframe.add(newrbuttonpane, c);
        newrlabel1 = new Label("Rule Name: ");
        newrlabel2 = new Label("Rule Details: ");
        newrtf1 = new TextField();
        // Keeps OK enabled only while the trimmed name is non-empty; typing "  " disables it
        // again.
        newrtf1.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                if(newrtf1.getText().trim().length() != 0)
                {
                    newrbok.setEnabled(true);
                }
                else
                {
                    newrbok.setEnabled(false);
                }
            }
        });
        newrrulespane2 = new JPanel();
        newrrulespane2.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        newrrulespane2.setLayout(new GridLayout(0,2));
        newrrulespane4 = new JPanel();
        newrrulespane4.setBorder(new TitledBorder("Previous Round"));
        newrrulespane4.setLayout(new GridBagLayout());
        newrlrules4 = new Label("Environment Variables:");
        newrlrules5 = new Label("Cycles:");
        // Only the Value column can be edited; the names in column 0 come from specdata and stay
        // fixed.
        newrtmrule1 = new DefaultTableModel()
        {
            public boolean isCellEditable(int row, int column)
            {
                if(column == 1)
                    return true;
                else
                    return false;
            }
        };
        newrtmrule1.addColumn("Variable");
        newrtmrule1.addColumn("Value");
        // One row per environment variable, with an empty string as the starting value.
        for(int i = 0; i < (specdata.envars.size()); i ++)
            newrtmrule1.addRow(new String[]{specdata.envars.get(i).name, ""});
        newrjtrule1 = new JTable(newrtmrule1);
        newrjtrule1.setCellSelectionEnabled(true);
        newrjtrule1.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        newrjtrule1.setGridColor(Color.black);
        newrtmrule2 = new DefaultTableModel()
        {
            public boolean isCellEditable(int row, int column)
            {
                if(column == 1)
                    return true;
                else
                    return false;
            }
        };
        newrtmrule2.addColumn("Cycle");
        newrtmrule2.addColumn("Value");
        for(int i = 0; i < (specdata.cycles.size()); i ++)
        {
            // One row per cycle, starting unchecked.
            newrtmrule2.addRow(new Object[]{specdata.cycles.get(i).name, (Boolean)false});
        }
        newrjtrule2 = new JTable(newrtmrule2);
        newrjtrule2.setCellSelectionEnabled(true);
        newrjtrule2.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        newrjtrule2.setGridColor(Color.black);
        // DefaultTableModel reports Object as every column class, so the Boolean editor and
        // renderer are set by hand to show column 1 as check boxes.
        newrjtrule2.getColumnModel().getColumn(1).setCellEditor(newrjtrule2.getDefaultEditor(Boolean.class));
        newrjtrule2.getColumnModel().getColumn(1).setCellRenderer(newrjtrule2.getDefaultRenderer(Boolean.class));
        c.fill = GridBagConstraints.BOTH;           c.gridx = 0;  c.gridy = 0;  c.weightx = 1.0; c.weighty = 1.0; newrrulespane4.add(newrlrules4, c);
        // Weights of 1000 against 1 give the tables the spare height while the labels keep roughly
        // their own size.
        c.fill = GridBagConstraints.BOTH;           c.gridx = 0;  c.gridy = 1;  c.weightx = 1.0; c.weighty = 1000.0; newrrulespane4.add(new JScrollPane(newrjtrule1), c);
        c.fill = GridBagConstraints.BOTH;           c.gridx = 0;  c.gridy = 2;  c.weightx = 1.0; c.weighty = 1.0; newrrulespane4.add(newrlrules5, c);
        c.fill = GridBagConstraints.BOTH;           c.gridx = 0;  c.gridy = 3;  c.weightx = 1.0; c.weighty = 1000.0; newrrulespane4.add(new JScrollPane(newrjtrule2), c);
        newrrulespane5 = new JPanel();
        newrrulespane5.setBorder(new TitledBorder("Next Round"));
        newrrulespane5.setLayout(new GridBagLayout());
        newrlrules6 = new Label("Environment Variables:");
        newrlrules7 = new Label("Cycles:");
        newrtmrule3 = new DefaultTableModel()
        {
            public boolean isCellEditable(int row, int column)
            {
                if(column == 1)
                    return true;
                else
                    return false;
            }
        };
        newrtmrule3.addColumn("Variable");
        newrtmrule3.addColumn("Value");
        for(int i = 0; i < (specdata.envars.size()); i ++)
            newrtmrule3.addRow(new String[]{specdata.envars.get(i).name, ""});
        newrjtrule3 = new JTable(newrtmrule3);
        newrjtrule3.setCellSelectionEnabled(true);
        newrjtrule3.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        newrjtrule3.setGridColor(Color.black);
        newrtmrule4 = new DefaultTableModel()
        {
            public boolean isCellEditable(int row, int column)
            {
                if(column == 1)
                    return true;
                else
                    return false;
            }
        };
        newrtmrule4.addColumn("Cycle");
        newrtmrule4.addColumn("Value");
        for(int i = 0; i < (specdata.cycles.size()); i ++)
            newrtmrule4.addRow(new Object[]{specdata.cycles.get(i).name, (Boolean)false});
        newrjtrule4 = new JTable(newrtmrule4);
        newrjtrule4.setCellSelectionEnabled(true);
        newrjtrule4.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        newrjtrule4.setGridColor(Color.black);
        newrjtrule4.getColumnModel().getColumn(1).setCellEditor(newrjtrule4.getDefaultEditor(Boolean.class));
        newrjtrule4.getColumnModel().getColumn(1).setCellRenderer(newrjtrule4.getDefaultRenderer(Boolean.class));
        // Same layout as the Previous Round panel, so both halves of the two-column grid line up.
        c.fill = GridBagConstraints.BOTH;           c.gridx = 0;  c.gridy = 0;  c.weightx = 1.0; c.weighty = 1.0; newrrulespane5.add(newrlrules6, c);
        c.fill = GridBagConstraints.BOTH;           c.gridx = 0;  c.gridy = 1;  c.weightx = 1.0; c.weighty = 1000.0; newrrulespane5.add(new JScrollPane(newrjtrule3), c);
        c.fill = GridBagConstraints.BOTH;           c.gridx = 0;  c.gridy = 2;  c.weightx = 1.0; c.weighty = 1.0; newrrulespane5.add(newrlrules7, c);
        c.fill = GridBagConstraints.BOTH;           c.gridx = 0;  c.gridy = 3;  c.weightx = 1.0; c.weighty = 1000.0; newrrulespane5.add(new JScrollPane(newrjtrule4), c);
        newrrulespane2.add(newrrulespane4);
        newrrulespane2.add(newrrulespane5);
        c.fill = GridBagConstraints.BOTH;           c.gridx = 0;  c.gridy = 0;  c.weightx = 1.0; c.weighty = 1.0; newrmasterpane.add(newrlabel1, c);
        // A weightx of 1000 lets the text field take almost all the width next to its label.
        c.fill = GridBagConstraints.BOTH;           c.gridx = 1;  c.gridy = 0;  c.weightx = 1000.0; c.weighty = 1.0; newrmasterpane.add(newrtf1, c);
        // gridwidth stays at 2 for the next add as well, so the spacer and the rules panel both
        // span both columns.
        c.gridwidth = 2; c.fill = GridBagConstraints.BOTH;           c.gridx = 0;  c.gridy = 1;  c.weightx = 1.0; c.weighty = 0.0001; newrmasterpane.add(new JPanel(), c);
        c.fill = GridBagConstraints.BOTH;           c.gridx = 0;  c.gridy = 2;  c.weightx = 1.0; c.weighty = 5000.0; newrmasterpane.add(newrrulespane2, c);
        newrbcancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                newrframe.dispose();
            }
        });
        newrbok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                //check if rule name already exists
                if(findRule(newrtf1.getText().trim()) != -1)
                {
                    JOptionPane.showMessageDialog(new Frame(), "Rule with name \"" + newrtf1.getText().trim() + "\" already exists");
                    newrtf1.requestFocus();
                    return;
                }
                //stop cell editing to avoid losing user's latest input
                if(newrjtrule1.getCellEditor() != null)
                    newrjtrule1.getCellEditor().stopCellEditing();
                if(newrjtrule2.getCellEditor() != null)
                    newrjtrule2.getCellEditor().stopCellEditing();
                if(newrjtrule3.getCellEditor() != null)
                    newrjtrule3.getCellEditor().stopCellEditing();
                if(newrjtrule4.getCellEditor() != null)
                    newrjtrule4.getCellEditor().stopCellEditing();
                // The name is trimmed again here, so it matches the text that was checked for
                // duplicates.
                addNewRule(newrtf1.getText().trim(), getrulevartable(newrtmrule1), getrulecycletable(newrtmrule2), getrulevartable(newrtmrule3), getrulecycletable(newrtmrule4));
                newrframe.dispose();
            }
        });
        // Starts disabled because the name field starts empty.
        newrbok.setEnabled(false);
        // Because the dialog is modal, setVisible below blocks until the dialog is disposed.
        newrframe.setModal(true);
        newrframe.setPreferredSize(new Dimension(400, 400));
        newrframe.pack();
        newrframe.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                newrframe.dispose();
            }
        });
        newrframe.setVisible(true);
    }
    /**
     * Appends the rule to specdata.tcrules and to the list model in the same position, makes it
     * current, and redraws the rule page.
     */
    void addNewRule(String name, ArrayList<RuleVarItem> prevvars, ArrayList<RuleCycleItem> prevcycles, ArrayList<RuleVarItem> nextvars, ArrayList<RuleCycleItem> nextcycles)
    {
        TCRule newrtcrule = new TCRule();
        newrtcrule.name = name;
        newrtcrule.prevvars = prevvars;
        newrtcrule.prevcycles = prevcycles;
        newrtcrule.nextvars = nextvars;
        newrtcrule.nextcycles = nextcycles;
        specdata.tcrules.add(newrtcrule);
        tcruleslistmodel.addElement(newrtcrule.name);
        // currule is set before the list selection changes, so it already names the new rule while
        // the selection is updated and refreshpage2_3 runs.
        currule = newrtcrule.name;
        tcruleslist.setSelectedValue(newrtcrule.name, true);
        refreshpage2_3();
    }
    /**
     * Turns each row into a RuleVarItem as it stands, with no trimming and no duplicate removal. A
     * null value stays null, and an untouched row keeps its empty string, so "" and null remain
     * different values.
     */
    ArrayList<RuleVarItem> getrulevartable(DefaultTableModel in)
    {
        ArrayList<RuleVarItem> result = new ArrayList<RuleVarItem>();
        int newrrc = in.getRowCount();
        for(int i = 0; i < newrrc; i ++)
        {
            RuleVarItem newrtrulevar = new RuleVarItem();
            newrtrulevar.name = (String)in.getValueAt(i, 0);
            if(in.getValueAt(i, 1) == null)
                newrtrulevar.value = null;
            else
                newrtrulevar.value = (String)in.getValueAt(i, 1);
            result.add(newrtrulevar);
        }
        return result;
    }
    /**
     * Unlike getrulevartable, this trims both columns, skips rows whose name is blank, and treats
     * a blank value as null. Rows (" a ","1"), ("a","2") and ("  ","3") give just a=1.
     */
    ArrayList<EnVar> getenvartable(DefaultTableModel in)
    {
        ArrayList<EnVar> result = new ArrayList<EnVar>();
        String ttemp1;
        String ttemp2;
        Boolean tbool;
        int rc = in.getRowCount();
        for(int i = 0; i < rc; i ++)
        {
            // The cast means column 0 must hold a String; a null name would fail at the trim call.
            ttemp1 = ((String)(in.getValueAt(i, 0))).trim();
            if(ttemp1.length() == 0)
                continue;
            if(in.getValueAt(i, 1) == null)
                ttemp2 = null;
            else
            {
                ttemp2 = ((String)(in.getValueAt(i, 1))).trim();
                if(ttemp2.length() == 0)
                    ttemp2 = null;
            }
            //remove duplicated vars based on the name only, which means if
            //two vars share the same name, but have different values, the latter one will not be included, and if they are identical, the latter one will be removed as well.
            tbool = false;
            // Linear scan of the names kept so far, so the work grows with the square of the row
            // count.
            for(int j = 0; j < result.size(); j ++)
            {
                if(result.get(j).name.equals(ttemp1))
                {
                    tbool = true;
                    break;
                }
            }
            if(!tbool)
            {
                EnVar ttestdata = new EnVar();
                ttestdata.name = ttemp1;
                ttestdata.value = ttemp2;
                result.add(ttestdata);
            }
        }
        return result;
    }
    /**
     * Copies each row's name and check-box flag. The cast expects a Boolean in column 1, which the
     * rows added in doNewRule and the Boolean editor supply.
     */
    ArrayList<RuleCycleItem> getrulecycletable(DefaultTableModel in)
    {
        ArrayList<RuleCycleItem> result = new ArrayList<RuleCycleItem>();
        int newrrc = in.getRowCount();
        for(int i = 0; i < newrrc; i ++)
        {
            RuleCycleItem newrtrulecycle = new RuleCycleItem();
            newrtrulecycle.name = (String)in.getValueAt(i, 0);
            newrtrulecycle.value = (Boolean)in.getValueAt(i, 1);
            result.add(newrtrulecycle);
        }
        return result;
    }
    /**
     * Linear, exact, case-sensitive match on the name; the first match is returned.
     */
    int findRule(String in)
    {
        //return the index of the matching rule, if not found return -1.
        for(int i = 0; i < (specdata.tcrules.size()); i ++)
        {
            if(specdata.tcrules.get(i).name.equals(in))
            {
                return i;
            }
        }
        return -1;
    }
    /**
     * Rebuilds the cycle page: it clears the radio buttons, comp list, parameter table and data
     * table, then refills them from the cycle named by curcycle.
     */
    void refreshpage1()
    {
        algradio1.setSelected(false);
        algradio2.setSelected(false);
        // Removes from the front until empty, so the list has no stale entries before it is
        // refilled.
        while(alglistmodel.size() > 0)
            alglistmodel.remove(0);
        while(tmpars.getRowCount() > 0)
            tmpars.removeRow(0);
        while(tmdata.getRowCount() > 0)
            tmdata.removeRow(0);
        // findCycle is compared against -1 to tell a missing cycle, so a name that was deleted or
        // renamed falls through to the reset branch.
        if((curcycle != null) && (findCycle(curcycle) != -1))
        {
            Cycle tempcycle = specdata.cycles.get(findCycle(curcycle));
            if(tempcycle.parallel)
                algradio1.setSelected(true);
            else
                algradio2.setSelected(true);
            for(int i = 0; i < (tempcycle.comps.size()); i ++)
                alglistmodel.addElement(tempcycle.comps.get(i).name);
            for(int i = 0; i < (tempcycle.testdata.size()); i ++)
                tmdata.addRow(new String[]{tempcycle.testdata.get(i).data, tempcycle.testdata.get(i).result});
            // With no comp chosen, the first comp becomes selected and current. The method then
            // returns before any parameter rows are added.
            if((curcomp == null) && (alglistmodel.size() > 0))
            {
                alglist.setSelectedIndex(0);
                curcomp = (String)(alglist.getSelectedValue());
                return;
            }
            else if((curcomp == null) || (findAlgorithm(curcycle, curcomp) == -1))
            {
                curcomp = null;
                return;
            }
            Comp tempcomp = tempcycle.comps.get(findAlgorithm(curcycle, curcomp));
            for(int i = 0; i < (tempcomp.pars.size()); i ++)
                tmpars.addRow(new String[]{tempcomp.pars.get(i)});
        }
        else
        {
            // With no valid cycle, both selections are reset so later refreshes do not look up a
            // missing name.
            curcycle = null;
            curcomp = null;
            return; //may be not necessary
        }
    }
    /**
     * Refreshes only the parameter table for curcomp and leaves the comp list and data table
     * alone, for when the comp changes inside the same cycle.
     */
    void refreshpage1sub()
    {
        while(tmpars.getRowCount() > 0)
            tmpars.removeRow(0);
        if((curcycle != null) && (findCycle(curcycle) != -1))
        {
            Cycle tempcycle = specdata.cycles.get(findCycle(curcycle));
            // The same stale check as refreshpage1, but a missing comp is not replaced by the
            // first one.
            if((curcomp == null) || (findAlgorithm(curcycle, curcomp) == -1))
            {
                curcomp = null;
                return;
            }
            Comp tempcomp = tempcycle.comps.get(findAlgorithm(curcycle, curcomp));
            for(int i = 0; i < (tempcomp.pars.size()); i ++)
                tmpars.addRow(new String[]{tempcomp.pars.get(i)});
        }
        else
        {
            curcycle = null;
            curcomp = null;
            return; //may be not necessary
        }
    }
    /**
     * Refreshes all four sections of the second page in a fixed order; each call rebuilds its own
     * view from specdata.
     */
    void refreshpage2()
    {
        refreshpage2_1();
        refreshpage2_2();
        refreshpage2_3();
        refreshpage2_4();
    }
    /**
     * Rebuilds the variable table from specdata.envars; a null value shows as an empty cell.
     */
    void refreshpage2_1()
    {
        while(tmtc1.getRowCount() > 0)
            tmtc1.removeRow(0);
        for(int i = 0; i < (specdata.envars.size()); i ++)
            tmtc1.addRow(new String[]{specdata.envars.get(i).name, specdata.envars.get(i).value});
    }
    /**
     * Rebuilds the cycle table with the initialround flag as a Boolean, one row per cycle in
     * specdata order.
     */
    void refreshpage2_2()
    {
        while(tmtc2.getRowCount() > 0)
            tmtc2.removeRow(0);
        for(int i = 0; i < (specdata.cycles.size()); i ++)
            tmtc2.addRow(new Object[]{specdata.cycles.get(i).name, (Boolean)(specdata.cycles.get(i).initialround)});
    }
    //tmrule1 & 3, variable & value, supports null value
    //tmrule2 & 4, cycle & boolean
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

	double[][] str2matrix(String in, boolean showErrors) {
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
				// showErrors decides whether failures are reported to the user or returned as null with
				// no message.
				if (showErrors) JOptionPane.showMessageDialog(new Frame(), "The Time Controller matrix should be square-matrix.");
				return null;
			}

			double[][] result = new double[tarray1.size()][tarray1.size()];
			for (int i=0; i<tarray1.size(); i++)
				for (int k=0; k<tarray1.size(); k++)
					result[i][k] = (tarray2.get(i))[k];
			return result;
		} catch (Exception e) {
			if (showErrors) JOptionPane.showMessageDialog(new Frame(), "An error found in the Time Controller matrix.");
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
			fchooser.setDirectory(projfile.getParent());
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
			// PrintWriter keeps write errors to itself until asked
			if (pw.checkError()) throw new java.io.IOException("write failed");
		} catch (Exception e) { savedcreated = false; JOptionPane.showMessageDialog(new Frame(), "Project Specification Save Failed."); }
	}
/*
 * Holds a project specification in memory, reads it from a line-based spec file and turns it into
 * a project folder tree on disk. loadspecfile walks the file with a state machine and appends
 * cycles, components, test data, environment variables, switch rules, a switch matrix and three
 * system settings into specdata. createproject asks for a target folder, clears or creates the
 * projname folder and calls createprojtemplate. That method builds the folders, writes
 * per-component sources, saves the spec again and writes Config.txt through createconfig. projname
 * must be set before loading, because the file's second line is checked against it, and specdata
 * must be filled before a project is created.
 */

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

		try (BufferedReader br = new BufferedReader(new FileReader(sfile))) {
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
		try (PrintWriter pw = new PrintWriter(new FileWriter(target))) {
			// The target is opened and truncated before the template is read, so a missing
			// template leaves an empty target, and the failure is reported.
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
			JOptionPane.showMessageDialog(new Frame(), "Project Template Creation Failed.");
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

		// Saves the current specdata beside the generated tree as <projname>_Spec.PRJ first, so
		// blank values are null in Config.txt as they are after any save.
		savespecfile(new File(projDir.toString(), projname + "_Spec.PRJ"));
		createconfig(system);
		createsystemcomps(system);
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

			// Any exception is reported, and leaves only what was written before it.
			pw.flush();
			pw.close();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(new Frame(), "Project Template Creation Failed.");
		}
	}
/*
 * Generates the files a run of the system needs: folders and sources for five system components,
 * one source per algorithm component built from a template, Windows batch scripts that compile and
 * start each component, message-definition XMLs, and the XMLs that create each system component.
 * createscripts reads specdata.cycles, where each Cycle holds its Comp entries, and builds paths
 * under ../Components/<cycle>/<comp> from their names. createsysxml and createinitxml share one
 * set of message IDs: every input or output ID listed in createinitxml matches a message written
 * by createsysxml, so a change to one needs a matching change to the other. Each writing method
 * catches every exception without reporting it.
 */

	// stores information for each cycle
	class Cycle
	{
		// data
		boolean initialround;
		boolean parallel;
		/**
		 * Algorithm components of the cycle, in order; createscripts emits one javac line per
		 * entry, so an empty list gives the cycle no compile lines.
		 */
		java.util.ArrayList<Comp> comps;
		/**
		 * Inserted unescaped into folder paths and batch lines, and joined with a component name
		 * as <cycle>_<comp> by copysiscomp.
		 */
		String name;
		java.util.ArrayList<TestData> testdata;

		// constructor
		Cycle()
		{
			// Both lists start empty rather than null, so callers can add to them at once and
			// loops over a new cycle simply run zero times.
			comps=new java.util.ArrayList<Comp>();
			testdata=new java.util.ArrayList<TestData>();
		}
	}

	// stores information about the algorithms
	class Comp
	{
		// data
		String name;
		java.util.ArrayList<String> pars;

		// constructor
		Comp()
		{
			pars=new java.util.ArrayList<String>();
		}
	}

	// returns a list of parameters stored in one string
	String convertpars(String in)
	{
		// data
		String result;
		java.util.StringTokenizer st;
		String strtemp;

		// init
		result="";
		// StringTokenizer treats each ';' as a separator and skips empty tokens, so "a;;b" yields
		// two tokens, not three.
		st=new java.util.StringTokenizer(in,";");
		// cycle
		while (st.hasMoreTokens())
		{
			// Each token is trimmed and followed by one space: for "x ; y;z" the loop builds "x y
			// z " and the final trim drops the trailing space, giving "x y z"; input with no
			// tokens, such as "" or ";;", returns "".
			strtemp=st.nextToken().trim();
			result=result+strtemp+" ";
		}

		// return
		return(result.trim());
	}

	// constructs the system component folders
	void createsystemcomps(java.io.File in)
	{
		// enumerator
		new java.io.File(in.toString(),"Enumerator").mkdirs();
		// The folder made just above exists before each call here; every system folder gets its
		// own main source plus a Util.java, and all five Util files are passed the same "util"
		// key.
		simplecopy(new java.io.File(in.toString(),"Enumerator/Enumerator.java"),"en");
		simplecopy(new java.io.File(in.toString(),"Enumerator/Util.java"),"util");

		// eliminator
		new java.io.File(in.toString(),"Eliminator").mkdirs();
		simplecopy(new java.io.File(in.toString(),"Eliminator/Eliminator.java"),"el");
		simplecopy(new java.io.File(in.toString(),"Eliminator/Util.java"),"util");

		// datasender
		new java.io.File(in.toString(),"DataSender").mkdirs();
		simplecopy(new java.io.File(in.toString(),"DataSender/DataSender.java"),"ds");
		simplecopy(new java.io.File(in.toString(),"DataSender/Util.java"),"util");

		// verifier
		new java.io.File(in.toString(),"Verifier").mkdirs();
		simplecopy(new java.io.File(in.toString(),"Verifier/Verifier.java"),"ver");
		simplecopy(new java.io.File(in.toString(),"Verifier/Util.java"),"util");

		// time controller
		new java.io.File(in.toString(),"TimeController").mkdirs();
		simplecopy(new java.io.File(in.toString(),"TimeController/TimeController.java"),"tc");
		simplecopy(new java.io.File(in.toString(),"TimeController/Util.java"),"util");
	}

	// writes a component source file from the template, filling in cycle and algorithm names
	void copysiscomp(Cycle tcycle,Comp tcomp,java.io.File in)
	{
		// data
		java.io.PrintWriter pw = null;
		java.io.BufferedReader br;
		String temp;

		// do
		try
		{
			// init
			pw=new java.io.PrintWriter(new java.io.FileWriter(in));
			// The output file is opened before the template, so if Templates/siscomp cannot be
			// opened the target has already been created, empty; the template path is resolved
			// against the working directory, not against in.
			br=new java.io.BufferedReader(new java.io.FileReader(new java.io.File("Templates/siscomp")));

			// read
			while (br.ready())
			{
				// Every template line is copied in order; lines without markers pass through
				// unchanged.
				temp=br.readLine();

				// check for replace statements
				if (temp.contains("REPLACE_NAME"))
					temp=temp.replace("REPLACE_NAME",tcycle.name+"_"+tcomp.name);
				// With cycle "C1" and component "Sort", REPLACE_NAME becomes "C1_Sort",
				// REPLACE_ALG becomes "Sort" and REPLACE_CYCLE becomes "C1"; replace changes every
				// occurrence on the line, and since REPLACE_NAME is handled first, its inserted
				// text is then scanned for the other two markers too.
				if (temp.contains("REPLACE_ALG"))
					temp=temp.replace("REPLACE_ALG",tcomp.name);
				if (temp.contains("REPLACE_CYCLE"))
					temp=temp.replace("REPLACE_CYCLE",tcycle.name);

				// write
				pw.println(temp);
			}

			// finish
			br.close();
			// Closing the writer is what makes the lines reach the file; any exception before this
			// point closes the writer and is reported.
			pw.flush();
			pw.close();
		}
		catch (Exception e)
		{
			if (pw != null) pw.close();
			JOptionPane.showMessageDialog(new Frame(), "Project Template Creation Failed.");
		}
	}

	// create script files
	void createscripts(java.io.File in)
	{
		// data
		java.io.PrintWriter pw;
		Cycle tempcycle;

		// do
		try
		{
			// enumerator
			pw=new java.io.PrintWriter(new java.io.FileWriter(new java.io.File(in.toString(),"runEnumerator.bat")));
			// Each script is written from scratch, since a FileWriter opened without append
			// truncates an existing file.
			pw.println("@echo off");
			pw.println("title Enumerator");
			pw.println();

			// cycle
			for (int i=0;i<specdata.cycles.size();i++)
			{
				// get data
				tempcycle=specdata.cycles.get(i);

				// components
				for (int j=0;j<tempcycle.comps.size();j++)
					pw.println("javac -sourcepath "+ "../Components/"+tempcycle.name+"/"+tempcycle.comps.get(j).name+" "+
					"../Components/"+tempcycle.name+"/"+tempcycle.comps.get(j).name+"/*.java");
			}

			// javac
			pw.println();
			pw.println("cd ../System/Enumerator");
			pw.println("javac *.java");
			pw.println("java Enumerator");
			pw.flush();
			pw.close();

			// data sender
			pw=new java.io.PrintWriter(new java.io.FileWriter(new java.io.File(in.toString(),"runDataSender.bat")));
			pw.println("@echo off");
			pw.println("title DataSender");
			pw.println();
			pw.println("cd ../System/DataSender");
			pw.println("javac *.java");
			pw.println("java DataSender");
			pw.flush();
			pw.close();

			// eliminator
			pw=new java.io.PrintWriter(new java.io.FileWriter(new java.io.File(in.toString(),"runEliminator.bat")));
			pw.println("@echo off");
			pw.println("title Eliminator");
			pw.println();
			pw.println("cd ../System/Eliminator");
			pw.println("javac *.java");
			pw.println("java Eliminator");
			pw.flush();
			pw.close();

			// verifier
			pw=new java.io.PrintWriter(new java.io.FileWriter(new java.io.File(in.toString(),"runVerifier.bat")));
			pw.println("@echo off");
			pw.println("title Verifier");
			pw.println();
			pw.println("cd ../System/Verifier");
			pw.println("javac *.java");
			pw.println("java Verifier");
			pw.flush();
			pw.close();

			// time controller
			pw=new java.io.PrintWriter(new java.io.FileWriter(new java.io.File(in.toString(),"runTimeController.bat")));
			pw.println("@echo off");
			pw.println("title TimeController");
			pw.println();
			pw.println("cd ../System/TimeController");
			pw.println("javac *.java");
			pw.println("java TimeController");
			pw.flush();
			pw.close();
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(new Frame(), "Project Template Creation Failed.");
		}
	}

	// create the system xml files
	void createsysxml(java.io.File in)
	{
		// local data
		KeyValueList kvlist;

		// do
		try
		{
			// 611
			kvlist=new KeyValueList();
			// Each block starts a fresh KeyValueList, so no pairs carry over between messages, and
			// writes it to a file named after its MsgID.
			kvlist.addPair("MsgID","611");
			kvlist.addPair("Description","From TimeController, notify Enumerator to start.");
			kvlist.addPair("Name","TimeController");
			kvlist.addPair("Cycle1","Value");
			kvlist.addPair("Cycle2","Value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"611.XML"));

			// 621
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","621");
			kvlist.addPair("Description","From Enumerator, notify Eliminator created algorithm instance.");
			kvlist.addPair("Name","Enumerator");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");
			kvlist.addPair("CompName","Value");
			kvlist.addPair("Parameters","Value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"621.XML"));

			// 622
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","622");
			kvlist.addPair("Description","From Enumerator, notify Eliminator algorithm creation complete.");
			kvlist.addPair("Name","Enumerator");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");
			kvlist.addPair("FinalRound","Value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"622.XML"));

			// 601
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","601");
			kvlist.addPair("Description","From DataSender, the test data message.");
			kvlist.addPair("Name","DataSender");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");
			kvlist.addPair("Data","value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"601.XML"));

			// 602
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","602");
			kvlist.addPair("Description","From algorithm instances, the result data message.");
			// Name holds "CompName" here and in 614 because, per the Description, these messages
			// come from algorithm instances rather than from one fixed system component.
			kvlist.addPair("Name","CompName");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");
			kvlist.addPair("Data","value");
			kvlist.addPair("Result","value");
			kvlist.addPair("Runtime","value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"602.XML"));

			// 603
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","603");
			kvlist.addPair("Description","From Verifier, the evaluation of algorithm comps' performance.");
			kvlist.addPair("Name","Verifier");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");
			kvlist.addPair("CompName","Value");
			kvlist.addPair("Data","value");
			kvlist.addPair("Result","value");
			kvlist.addPair("Evaluation","value");
			kvlist.addPair("Runtime","value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"603.XML"));

			// 631
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","631");
			kvlist.addPair("Description","From Eliminator, notify DataSender to send next round of data.");
			kvlist.addPair("Name","Eliminator");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"631.XML"));

			// 604
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","604");
			kvlist.addPair("Description","From DataSender, notify Eliminator all data sent.");
			kvlist.addPair("Name","DataSender");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"604.XML"));

			// 632
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","632");
			kvlist.addPair("Description","From Eliminator, notify Enumerator elimination result.");
			kvlist.addPair("Name","Eliminator");
			kvlist.addPair("Cycle","Value");
			kvlist.addPair("Algorithm","Value");
			// Live and dead components are keyed by a word, a space and an index, the same pattern
			// createinitxml uses for its InputMsgID and OutputMsgID keys.
			kvlist.addPair("LiveComp 1","value");
			kvlist.addPair("LiveComp 2","value");
			kvlist.addPair("DeadComp 1","value");
			kvlist.addPair("DeadComp 2","value");
			kvlist.addPair("FinalRound","value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"632.XML"));

			// 623
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","623");
			kvlist.addPair("Description","From Enumerator, notify Eliminator to do cycle concentration.");
			kvlist.addPair("Name","Enumerator");
			kvlist.addPair("Cycle","Value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"623.XML"));

			// 633
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","633");
			kvlist.addPair("Description","From Eliminator, notify TimeController cycle concentration complete.");
			kvlist.addPair("Name","Eliminator");
			kvlist.addPair("Cycle","Value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"633.XML"));

			// 612
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","612");
			kvlist.addPair("Description","From TimeController, notify SISServer running finish.");
			kvlist.addPair("Name","TimeController");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"612.XML"));

			// 613
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","613");
			kvlist.addPair("Description","From TimeController, notify SIS system to reset.");
			kvlist.addPair("Name","TimeController");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"613.XML"));

			// 614
			kvlist=new KeyValueList();
			kvlist.addPair("MsgID","614");
			kvlist.addPair("Description","From algorithm instances, notify TimeController necessary update of environment variables.");
			kvlist.addPair("Name","CompName");
			kvlist.addPair("EnvironmentVarName1","value");
			kvlist.addPair("EnvironmentVarName2","value");

			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"614.XML"));
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(new Frame(), "Project Template Creation Failed.");
		}
	}

	// create the initial xmls
	void createinitxml(java.io.File in)
	{
		// locals
		KeyValueList kvlist;
		// Collects the path of each creation file, one per line, in the order the blocks run:
		// Enumerator, DataSender, Verifier, TimeController, Eliminator.
		java.io.PrintWriter pw = null;

		// do
		try
		{
			// init
			pw=new java.io.PrintWriter(new java.io.FileWriter(new java.io.File(in.toString(),"list_InitXML.txt")));

			// enumerator
			kvlist=new KeyValueList();

			// base info
			kvlist.addPair("MsgID","20");
			// Every creation message uses MsgID 20; Name and Description tell the components
			// apart, and the InputMsgID and OutputMsgID keys are numbered from 1 with no gaps.
			kvlist.addPair("Description","Create Enumerator");
			kvlist.addPair("Name","Enumerator");

			// input ids
			kvlist.addPair("InputMsgID 1","611");
			// Enumerator takes 611 from TimeController, 632 from Eliminator and the reset message
			// 613, each an output listed in another block here.
			kvlist.addPair("InputMsgID 2","632");
			kvlist.addPair("InputMsgID 3","613");

			// output ids
			kvlist.addPair("OutputMsgID 1","621");
			kvlist.addPair("OutputMsgID 2","622");
			kvlist.addPair("OutputMsgID 3","623");
			kvlist.addPair("OutputMsgID 4","20");
			kvlist.addPair("OutputMsgID 5","21");
			kvlist.addPair("OutputMsgID 6","27");

			// write
			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"CreateEnumerator.XML"));
			// The path is listed only after writeToXML returns, so an exception there leaves this
			// file out of the list and skips every later block.
			pw.println(new java.io.File(in.toString(),"CreateEnumerator.XML").toString());

			// datasender
			kvlist=new KeyValueList();

			// base info
			kvlist.addPair("MsgID","20");
			kvlist.addPair("Description","Create DataSender");
			kvlist.addPair("Name","DataSender");

			// input ids
			kvlist.addPair("InputMsgID 1","631");
			// 613 is an input to Enumerator, DataSender and Eliminator but not to Verifier; a
			// component meant to react to a reset needs 613 among its inputs.
			kvlist.addPair("InputMsgID 2","613");

			// output ids
			kvlist.addPair("OutputMsgID 1","601");
			kvlist.addPair("OutputMsgID 2","604");

			// write
			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"CreateDataSender.XML"));
			pw.println(new java.io.File(in.toString(),"CreateDataSender.XML").toString());

			// verifier
			kvlist=new KeyValueList();

			// base info
			kvlist.addPair("MsgID","20");
			kvlist.addPair("Description","Create Verifier");
			kvlist.addPair("Name","Verifier");

			// input ids
			kvlist.addPair("InputMsgID 1","602");

			// output ids
			kvlist.addPair("OutputMsgID 1","603");

			// write
			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"CreateVerifier.XML"));
			pw.println(new java.io.File(in.toString(),"CreateVerifier.XML").toString());

			// time controller
			kvlist=new KeyValueList();

			// base info
			kvlist.addPair("MsgID","20");
			kvlist.addPair("Description","Create TimeController");
			kvlist.addPair("Name","TimeController");

			// input ids
			kvlist.addPair("InputMsgID 1","633");
			// TimeController sends 611 to start the Enumerator and receives 633 when the
			// Eliminator reports cycle concentration complete, as the descriptions in createsysxml
			// state.
			kvlist.addPair("InputMsgID 2","614");

			// output ids
			kvlist.addPair("OutputMsgID 1","611");
			kvlist.addPair("OutputMsgID 2","612");
			kvlist.addPair("OutputMsgID 3","613");

			// write
			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"CreateTimeController.XML"));
			pw.println(new java.io.File(in.toString(),"CreateTimeController.XML").toString());

			// eliminator
			kvlist=new KeyValueList();

			// base info
			kvlist.addPair("MsgID","20");
			kvlist.addPair("Description","Create Eliminator");
			kvlist.addPair("Name","Eliminator");

			// input ids
			kvlist.addPair("InputMsgID 1","621");
			// Eliminator consumes 621 and 622 from Enumerator, 603 from Verifier, 604 from
			// DataSender and 623 from Enumerator, and its three outputs go to DataSender (631),
			// Enumerator (632) and TimeController (633).
			kvlist.addPair("InputMsgID 2","622");
			kvlist.addPair("InputMsgID 3","603");
			kvlist.addPair("InputMsgID 4","604");
			kvlist.addPair("InputMsgID 5","623");
			kvlist.addPair("InputMsgID 6","613");

			// output ids
			kvlist.addPair("OutputMsgID 1","631");
			kvlist.addPair("OutputMsgID 2","632");
			kvlist.addPair("OutputMsgID 3","633");

			// write
			XMLUtil.writeToXML(kvlist,new java.io.File(in.toString(),"CreateEliminator.XML"));
			pw.println(new java.io.File(in.toString(),"CreateEliminator.XML").toString());

			// close
			pw.flush();
			pw.close();
		}
		catch (Exception e)
		{
			if (pw != null) pw.close();
			JOptionPane.showMessageDialog(new Frame(), "Project Template Creation Failed.");
		}
	}
}
