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
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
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
import java.util.ArrayList;
import java.util.StringTokenizer;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * AWT frame holding the cycle list, the right-hand tabbed pane and all wizard state; every wizard
 * field below is rebuilt on each doNewCycle call.
 */
class SISGUI extends Frame {

    JTabbedPane cyclepane2;									// Right GUI Tabbed Pane
    JList cyclelist;										// List of all SIS cycles
    /**
     * Used to restore the selection in cyclelist when the user cancels instead of leaving a
     * modified cycle.
     */
    String curcycle;										// The current selection of cyclelist

    JDialog newcframe;										// Create new cycle frame
    /**
     * Kept within 1..3 by the buttons: Back is disabled on 1 and Next on 3, and each card is shown
     * by the name "step" + this value.
     */
    int newccurpage;										// Create new cycle frame's current page (step 1, 2 or 3)
    JPanel newcbuttonpane;									// Create new cycle frame's lowest button panel
    JPanel newcmasterpane;									// Create new cycle frame's card layout panel (holding newcpane1, newcpane2, newcpane3)
    JPanel newcpane1;										// First panel where you enter cycle name and algorithms
    JPanel newcpane2;										// Second panel where you enter detail parameters for every algorithm
    JPanel newcpane3;										// Third panel where you enter test data
    Button newcbfinish;										// Finish button for newcframe
    Button newcbprev;										// Previous button for newcframe
    Button newcbnext;										// Next button for newcframe
    Button newcbcancel;										// Cancel button for newcframe
    Label newclabel1;										// Cycle name label for newcpane1
    Label newclabel2;										// Algorithm label for newcpane1
    Label newclabel3;										// Algorithm names label for newcpane1
    Label newclabel4;										// Algorithm list label for newcpane2
    Label newclabel5;										// Algorithm parameter label for newcpane2
    Label newclabel6;										// Algorithm parameter instruction for newcpane2
    TextField newctf1;										// Input first field for newcpane1 (Cycle name)
    TextArea newcjta1;										// Input third field for newcpane1 (Algorithm names)
    JRadioButton newcradio1;								// Input second field for newcpane1 (Algorithm type: parallel)
    JRadioButton newcradio2;								// Input second field for newcpane1 (Algorithm type: sequential)
    JList newclist;											// Algorithm list for newcpane2
    /**
     * A Comp keeps its identity across steps: when step 1 is re-parsed, a name that is still
     * present reuses the same object, so its pars list is preserved.
     */
    class Comp												// A class that represents an algorithm data type
    {
        String name;										// Algorithm name
        /**
         * One entry per row of newcjt1's single Parameters column, as produced by getparstable;
         * empty for a newly named algorithm.
         */
        ArrayList<String> pars = new ArrayList<String>();	// Algorithm parameters
    }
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
            	cho = JOptionPane.showConfirmDialog(new Frame(), "The algorithms specification of cycle \"" + curcycle + "\" has been modified, save the changes? Press cancel to return to cycle \"" + curcycle + "\".", "Update Reminder", JOptionPane.YES_NO_CANCEL_OPTION);
            else
            	cho = JOptionPane.showConfirmDialog(new Frame(), "The test data specification of cycle \"" + curcycle + "\" has been modified, save the changes? Press cancel to return to cycle \"" + curcycle + "\".", "Update Reminder", JOptionPane.YES_NO_CANCEL_OPTION);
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
                    // de-duplicate to a, b, c.
                    StringTokenizer st = new StringTokenizer(newcjtatext, ";" + System.getProperty("line.separator"));
                    while (st.hasMoreTokens())
                    {
                        String newctemp = st.nextToken().trim();
                        if (newctemplist.contains(newctemp) == false) newctemplist.add(newctemp);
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
                        if (newctemplist.contains(newctemp) == false) newctemplist.add(newctemp);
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
        newcframe.setVisible(true);
        newcframe.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent we)
            {
                newcframe.dispose();
            }
        });
    }
}
