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
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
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

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Every widget field is created by StartGUI, so every listener and helper that reads these fields
 * relies on StartGUI having already run.
 */
class  SISGUI extends Frame
{
	/**
	 * Read only to build the window title, so it must be set before StartGUI is called; a null
	 * value would appear as the text "null" in the title.
	 */
	String projname;
	/**
	 * Tab 0 is "Algorithms" and tab 1 is "Test Data", in the order they are added; handlers pass
	 * the selected index to updateCycle to say which tab's edits to commit.
	 */
	JTabbedPane cyclepane2;
	/**
	 * AWT panel with a CardLayout whose cards are named "step1", "step2" and "step3", matching the
	 * values curpage steps through.
	 */
	Panel masterpane;
	JPanel cyclepane, tcpane, syspane, buttonpane, syspane1, syspane2, syspane3, tcpane1, tcpane2, tcpane3, tcpane4, tcpane5, tcpane6, tcpadpane, cyclepane1, cyclepane3, cyclepane4, cyclepane5, cyclepane6, cyclepane7, algpane1, algpane2, algpane3;
	Button bprev, bnext, bclose, bsave, bcreate, brule1, brule2, brule3, brule4, brule5, bcycle1, bcycle2, bcycle3, balg1, balg2, balg3;
	Label lsys1, lsys2, lsys3, lsys4, ltc1, ltc2, ltc3, ltc4, lcycle1, lcycle2, lcycle3, lcycle4;
	TextField tsys1, tsys2;
	TextArea tcmatrix;
	Choice syschoice;
	JTable jttc1, jttc2, jtrule1, jtrule2, jtrule3, jtrule4, jtpars, jtdata;
	DefaultTableModel tmtc1, tmtc2, tmrule1, tmrule2, tmrule3, tmrule4, tmpars, tmdata;
	JRadioButton tcradio1, tcradio2, algradio1, algradio2;
	JList tcruleslist, cyclelist, alglist;
	DefaultListModel tcruleslistmodel, cyclelistmodel, alglistmodel;
	Label ltcrules1, ltcrules4, ltcrules5, ltcrules6, ltcrules7;
	JPanel tcrulespane1, tcrulespane2, tcrulespane3, tcrulespane4, tcrulespane5;
	/**
	 * Must equal the number of the visible card: bnext and bprev change it by one, then show
	 * "step"+curpage, and the Save, Create and navigation handlers branch on its value 1, 2 or 3.
	 */
	int curpage;
	/**
	 * Kept as fields because each scroll pane is created inside an add(...) call and then needs a
	 * double-click listener attached to it afterwards.
	 */
	JScrollPane tempjs1, tempjs2, tempjs3;
	/**
	 * One popup per editable table (parameters, test data, environment variables); each must be
	 * added to its table before show() can place it there.
	 */
	PopupMenu ppmenu1, ppmenu2, ppmenu3;
	/**
	 * Row index under the pointer at the last popup trigger for jtpars, jtdata and jttc1
	 * respectively; the "Insert Empty Row" and "Delete Row" actions use it as their target.
	 */
	int row1, row2, row3;
	/**
	 * Names of the selected cycle, algorithm and mapping rule, or null when nothing is selected;
	 * the list listeners compare new selections against these to detect a change and to name the
	 * item in prompts.
	 */
	String curcycle, curcomp, currule;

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
		((JTable)jtpars).setGridColor(Color.black);
		c.fill=GridBagConstraints.BOTH;c.gridx = 0; c.gridy = 0; c.weightx=1; c.weighty=1; algpane2.add(lcycle3, c);
		algpane2.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		// tempjs1 is assigned inside the add call so the double-click listener below can be
		// attached to the same scroll pane.
		c.fill=GridBagConstraints.BOTH;c.gridx = 0;c.gridy = 1;c.weightx=1;c.weighty=1000;algpane2.add(tempjs1=new JScrollPane((JTable)jtpars), c);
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
		((JTable)jtdata).setGridColor(Color.black);
		c.gridx=0;c.gridy=0;c.weightx=1;c.weighty=1;cyclepane5.add(lcycle4,c);
		c.gridx=0;c.gridy=1;c.weightx=1;c.weighty=1000;cyclepane5.add(tempjs2=new JScrollPane((JTable)jtdata),c);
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
		((JTable)jttc1).setGridColor(Color.black);
		tcpane1.setLayout(new GridBagLayout());
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=0;c.weightx=1;c.weighty=1;tcpane1.add(ltc1,c);
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=1;c.weightx=1;c.weighty=1000;tcpane1.add(tempjs3=new JScrollPane((JTable)jttc1),c);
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
		((JTable)jttc2).setGridColor(Color.black);
		tcpane2.setLayout(new GridBagLayout());
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=0;c.weightx=1;c.weighty=1;tcpane2.add(ltc2,c);
		c.fill=GridBagConstraints.BOTH;c.gridx=0;c.gridy=1;c.weightx=1;c.weighty=1000;tcpane2.add(new JScrollPane((JTable)jttc2),c);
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
		((JTable)jtrule1).setGridColor(Color.black);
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
		((JTable)jtrule2).setGridColor(Color.black);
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
		((JTable)jtrule3).setGridColor(Color.black);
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
		((JTable)jtrule4).setGridColor(Color.black);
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
				public void keyPressed(KeyEvent EVT)
				{
					// Accepts digits, backspace, delete and the left and right arrows; any other
					// key beeps and the event is consumed.
					Character c=EVT.getKeyChar();
					if (!((c>='0' && c<='9') || c=='\b' || c==KeyEvent.VK_DELETE || EVT.getKeyCode()==KeyEvent.VK_LEFT
						|| EVT.getKeyCode()==KeyEvent.VK_RIGHT))
					{
						getToolkit().beep();
						EVT.consume();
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
				public void keyPressed(KeyEvent EVT)
				{
					Character c=EVT.getKeyChar();
					// Same filter as the instance count, with the period key also allowed so a
					// decimal rate such as 0.4 can be typed.
					if (!((c>='0' && c<='9') || c=='\b' || EVT.getKeyCode()==KeyEvent.VK_PERIOD || c==KeyEvent.VK_DELETE
						|| EVT.getKeyCode()==KeyEvent.VK_LEFT || EVT.getKeyCode()==KeyEvent.VK_RIGHT))
					{
						getToolkit().beep();
						EVT.consume();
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
}
