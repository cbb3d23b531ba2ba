/*
 * Edits a specification of components and the named messages they send and receive. It saves that
 * specification to a line-based .PRJ file and generates a project folder of XML descriptors, batch
 * scripts and per-component Java sources from templates. The comps and msgs lists are the model,
 * and every link is stored twice: once in the Comp's sending or receiving list and once in the
 * matching list of the Msg, with the add and delete helpers keeping both sides in step. StartGUI
 * builds list views and editable tables for the selected comp and msg; table edits stay local
 * until updateComp or updateMsg diffs them against the model through convertarray. Before a
 * selection change, a new entry, a save or a generation, compconsistent and msgconsistent detect
 * unsaved table edits and ask whether to apply them. The File constructor runs loadspecfile before
 * StartGUI and fills the list models afterwards, because the models exist only once StartGUI has
 * run.
 */
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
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
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * The Frame is both the window and the holder of the model. Every handler reads and writes the
 * same comps, msgs, selectedcomp and selectedmsg fields.
 */
class CBSGUI
	extends
		Frame
{
	/**
	 * Pairs a name with the action convertarray decided for it. updateComp and updateMsg dispatch
	 * on adddel to the matching add or delete helper.
	 */
	class StrBool
	{
		String name;
		boolean adddel;	//false means delete, true means add

		StrBool(String name, boolean adddel)
		{
			this.name = name;
			this.adddel = adddel;
		}
	}

	/**
	 * Computes the edits that turn first (the model list) into second (the table contents). Names
	 * found only in first become delete entries, then names found only in second become add
	 * entries, in that order. Membership is tested with equals, so order and repeats are ignored:
	 * first [a,b] against second [b,c] gives [(a,false),(c,true)], while [a,b] against [b,a,a]
	 * gives an empty list. A new name repeated in second yields repeated add entries, which the
	 * add helpers absorb because they check for an existing link first.
	 */
	ArrayList<StrBool> convertarray(ArrayList<String> first, ArrayList<String> second)
	{
		//need to remove items in both
		//need to know if add or delete

		ArrayList<StrBool> result = new ArrayList<StrBool>();

		for (int i=0; i<first.size(); i++)
		{
			String temp = first.get(i);
			boolean btemp = false;
			for (int j=0; j<second.size(); j++)
			{
				if (second.get(j).equals(temp))
				{
					btemp = true;
					break;
				}
			}
			if (!btemp)
			{
				//not found in second, means needs to be deleted
				result.add(new StrBool(temp, false));
			}
		}

		for (int i=0; i<second.size(); i++)
		{
			String temp = second.get(i);
			boolean btemp = false;
			for (int j=0; j<first.size(); j++)
			{
				if (first.get(j).equals(temp))
				{
					btemp = true;
					break;
				}
			}
			if (!btemp)
			{
				//not found in first, means needs to be added
				result.add(new StrBool(temp, true));
			}
		}


		return result;
	}

	/**
	 * Adds each token of st to list, trimmed; a token that trims to nothing is skipped.
	 */
	void addtypednames(StringTokenizer st, ArrayList<String> list)
	{
		while (st.hasMoreTokens())
		{
			String name = st.nextToken().trim();
			if (name.length() > 0)
			{
				list.add(name);
			}
		}
	}

	/**
	 * Returns a new list holding all of first in its order, followed by each name from second that
	 * is not already in the growing result. Repeats inside first survive and repeats in second
	 * collapse: first [x,y] with second [y,z,z] gives [x,y,z]. It joins the names picked in a
	 * JList with the names typed in a text area.
	 */
	ArrayList<String> mergearray(ArrayList<String> first, ArrayList<String> second)
	{
		ArrayList<String> result = new ArrayList<String>();

		for (int i=0; i<first.size(); i++)
		{
			result.add(first.get(i));
		}

		boolean found = false;
		for (int i=0; i<second.size(); i++)
		{
			found = false;
			for (int j=0; j<result.size(); j++)
			{
				if (result.get(j).equals(second.get(i)))
				{
					found = true;
					break;
				}
			}
			if (!found)
			{
				result.add(second.get(i));
			}
		}

		return result;
	}












	/**
	 * A component in the model, identified by name; addComp refuses to add a name twice. Its
	 * sending and receiving lists mirror the Msg lists: if this comp lists message M under
	 * sending, M lists this comp under its own sending.
	 */
	class Comp
	{
		String name;
		ArrayList<String> sending;	//list of msg names this comp sends
		ArrayList<String> receiving;	//list of msg names this comp receives

		Comp()
		{
			sending = new ArrayList<String>();
			receiving = new ArrayList<String>();
		}
	}

	/**
	 * A message in the model. msgid holds a decimal integer as text, which checkMsgID and
	 * updateMsg parse. attrs holds its field names in entry order, and each becomes a key in the
	 * generated DataXML file.
	 */
	class Msg
	{
		String name;
		String msgid;

		ArrayList<String> attrs;
		ArrayList<String> sending;	//list of comp names sending this msg
		ArrayList<String> receiving;	//list of comp names receiving this msg

		Msg()
		{
			attrs = new ArrayList<String>();
			sending = new ArrayList<String>();
			receiving = new ArrayList<String>();
		}
	}

	/**
	 * Ordered model lists. findComp and findMsg return indexes into them, so an index is only
	 * valid until the next removal.
	 */
	ArrayList<Comp> comps;
	ArrayList<Msg> msgs;

	/**
	 * Outer panels of the upper Component View and the lower Message View; StartGUI nests the
	 * numbered sub-panels inside them.
	 */
	JPanel comppane;
	JPanel msgpane;
	JPanel buttonpane;

	JPanel comppane1;
	JPanel comppane2;
	JPanel comppane3;
	JPanel comppane4;	//new and delete comps
	JPanel comppane5;
	JPanel comppane6;

	JPanel msgpane1;
	JPanel msgpane2;
	JPanel msgpane3;
	JPanel msgpane4;	//new and delete messages
	JPanel msgpane5;
	JPanel msgpane6;
	JPanel msgpane7;

	Button bclose;
	Button bsave;
	Button bcreate;

	Button bcomp1;
	Button bcomp2;
	Button bcomp3;
	Button bcomp4;
	Button bcomp5;

	Button bmsg1;
	Button bmsg2;
	Button bmsg3;
	Button bmsg4;	//choose msgs and comps
	Button bmsg5;

	Label lcomp1;
	Label lcomp2;
	Label lcomp3;

	Label lmsg1;
	Label lmsg2;
	Label lmsg3;
	Label lmsg4;
	Label lmsg5;

	JList complist;
	JList msglist;

	/**
	 * jtcomp1 and jtcomp2 show the selected comp's sent and received message names, and jtmsg1 and
	 * jtmsg2 show the selected message's sending and receiving comps. jtmsg3 shows the message's
	 * fields. Each table has one column, backed by the DefaultTableModel of the same suffix.
	 */
	JTable jtcomp1;
	JTable jtcomp2;
	JTable jtmsg1;
	JTable jtmsg2;
	JTable jtmsg3;

	DefaultTableModel tmcomp1;
	DefaultTableModel tmcomp2;
	DefaultTableModel tmmsg1;
	DefaultTableModel tmmsg2;
	DefaultTableModel tmmsg3;

	JScrollPane tempjs1;
	JScrollPane tempjs2;
	JScrollPane tempjs3;
	JScrollPane tempjs4;
	JScrollPane tempjs5;

	TextField tmsg1;

	/**
	 * These models back the two JLists and must hold the same names as comps and msgs. addComp,
	 * addMsg, the constructor and the delete buttons keep them in step.
	 */
	DefaultListModel complistmodel;
	DefaultListModel msglistmodel;

	/**
	 * Each holds the row index under the mouse when a table's popup menu was last opened, for that
	 * menu's Insert and Delete entries. row1 goes with jtcomp1, row2 with jtcomp2, row3 with
	 * jtmsg1, row4 with jtmsg2 and row5 with jtmsg3.
	 */
	int row1;
	int row2;
	int row3;
	int row4;
	int row5;

	PopupMenu ppmenu1;
	PopupMenu ppmenu2;
	PopupMenu ppmenu3;
	PopupMenu ppmenu4;
	PopupMenu ppmenu5;

	/**
	 * Starts an empty project named name with no spec file. savespec will therefore propose
	 * projname_Spec.PRJ, and createproject opens its chooser without a preset folder.
	 */
	CBSGUI(String name)
	{
		savedcreated = false;

		comps = new ArrayList<Comp>();
		msgs = new ArrayList<Msg>();

		projname = name;
		projfile = null;

		StartGUI();
	}

	/**
	 * Opens an existing spec in three steps. loadspecfile fills comps and msgs directly, StartGUI
	 * then builds the window, and only then are the names copied into the list models, which
	 * StartGUI creates.
	 */
	CBSGUI(File file, String name)
	{
		savedcreated = false;

		comps = new ArrayList<Comp>();
		msgs = new ArrayList<Msg>();
		projfile = file;
		projname = name;

		if (loadspecfile(projfile))
		{
			StartGUI();

			// Names go into the models in model order, so right after loading, list index i
			// matches comps index i.
			for (int i=0; i<comps.size(); i++)
			{
				complistmodel.addElement( comps.get(i).name);
			}

			for (int i=0; i<msgs.size(); i++)
			{
				msglistmodel.addElement( msgs.get(i).name);
			}

			if (complistmodel.getSize()>0)
			{
				// Selecting index 0 fires the list's selection listener, which fills the detail
				// tables for that comp.
				complist.setSelectedIndex(0);
				selectedcomp = (String)complist.getSelectedValue();
			}
			if (msglistmodel.getSize()>0)
			{
				msglist.setSelectedIndex(0);	//also adds in information from attrs
				selectedmsg = (String)msglist.getSelectedValue();
			}
		}
		else
		{
			// loadspecfile may have added some comps and msgs before it reported a bad file, so
			// those entries are cleared. The window then opens empty, while projfile still names
			// the file.
			comps.clear();
			msgs.clear();

			StartGUI();
		}
	}


	/**
	 * Only savespec and createprojtemplate set this to true, and nothing sets it back to false
	 * after construction. After the first save or generation, saveBeforeExit no longer asks.
	 */
	boolean savedcreated;	//for warning save reminder
	String projname;
	File projfile;	//project specification file

	/**
	 * Returns the lowest unused ID at or above msgidcount and moves msgidcount past it. With
	 * msgidcount at 1001 and messages holding 1001 and 1002, the loop stops at 1003, msgidcount
	 * becomes 1004 and 1003 is returned. IDs freed below msgidcount by deletions are never handed
	 * out again.
	 */
	int getNextMsgID()
	{
		while (checkMsgID(msgidcount))
		{
			msgidcount++;
		}
		msgidcount++;

		return (msgidcount-1);
	}

	/**
	 * Scans msgs and compares each parsed msgid with id, skipping a null msgid. Text that is not
	 * an integer makes parseInt throw NumberFormatException.
	 */
	boolean checkMsgID(int id)
	{
		for (int i=0; i<msgs.size(); i++)
		{
			if (msgs.get(i).msgid != null)
			{
				if (Integer.parseInt( msgs.get(i).msgid ) == id)
				{
					return true;
				}
			}
		}

		return false;
	}


	/**
	 * Next candidate for getNextMsgID. It only ever grows.
	 */
	int msgidcount = 1001;


	/**
	 * Builds the whole window from scratch and wires every listener. One GridBagConstraints object
	 * c is reused for every add, so a field set for one cell carries into the next add until it is
	 * reset. This is why gridwidth is set back to 1 before later label and button cells.
	 */
	void StartGUI()
	{
		// Nothing is selected yet. The list listeners compare each new selection against these two
		// fields.
		selectedcomp = null;
		selectedmsg = null;

		setTitle(projname + " - General Component Based System Specification");

		GridBagConstraints c = new GridBagConstraints();

		{
			comppane = new JPanel();
			comppane.setLayout(new GridBagLayout());
			comppane.setBorder(new TitledBorder("Component View"));

			comppane1 = new JPanel();
			comppane2 = new JPanel();

			comppane3 = new JPanel();
			comppane3.setBorder(new TitledBorder("Component Detail Info"));

			comppane4 = new JPanel();
			comppane4.setLayout(new FlowLayout(FlowLayout.CENTER));
			comppane5 = new JPanel();
			comppane6 = new JPanel();

			lcomp1 = new Label("Component List: ");
			lcomp2 = new Label("Messages Sent: ");
			lcomp3 = new Label("Messages Received: ");

			bcomp1 = new Button("Add Comp");
			bcomp1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doNew(1);
				}
			});
			bcomp2 = new Button("Delete Comp");
			bcomp2.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (complist.getSelectedValue() == null)
					{
						//not selected any comp
						JOptionPane.showMessageDialog(new Frame(), "Please select a comp to delete.");
						return;
					}

					// deleteComp unlinks the comp from every message before removing it, and then
					// its name leaves the list model. The message tables are refreshed too,
					// because the selected message may have listed this comp.
					deleteComp((String)complist.getSelectedValue());
					complistmodel.removeElement(complist.getSelectedValue());

					selectedcomp = null;
					refreshcompdetail(selectedcomp);
					refreshmsgdetail(selectedmsg);
				}
			});
			bcomp3 = new Button("Update Comp");
			bcomp3.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (complist.getSelectedValue() == null)
					{
						//not selected any comp
						JOptionPane.showMessageDialog(new Frame(), "Please select a comp to update.");
						return;
					}

					// Applies the comp tables to the model. The message detail is refreshed as
					// well, because linking can change the selected message's tables or create new
					// messages.
					updateComp((String)complist.getSelectedValue());

					refreshcompdetail(selectedcomp);
					refreshmsgdetail(selectedmsg);

				}
			});
			bcomp4 = new Button("Choose...");
			bcomp4.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					//dialog for choose msgs sent
					doEdit(1);
				}
			});
			bcomp5 = new Button("Choose...");
			bcomp5.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					//dialog for choose msgs received
					doEdit(2);
				}
			});

			// Single-column model holding one message name per row; gettablecontent reads column 0
			// only.
			tmcomp1 = new DefaultTableModel();
			tmcomp1.addColumn("MsgList");
			jtcomp1 = new JTable(tmcomp1);
			jtcomp1.setCellSelectionEnabled(true);
			// Makes a cell edit commit when focus leaves the table, so a typed name is kept when a
			// button is pressed. compconsistent also stops any editor that is still open.
			jtcomp1.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			jtcomp1.setGridColor(Color.black);

			tmcomp2 = new DefaultTableModel();
			tmcomp2.addColumn("MsgList");
			jtcomp2 = new JTable(tmcomp2);
			jtcomp2.setCellSelectionEnabled(true);
			jtcomp2.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			jtcomp2.setGridColor(Color.black);

			comppane4.add(bcomp1);
			comppane4.add(bcomp2);
			comppane4.add(bcomp3);

			{
				comppane1.setLayout(new GridBagLayout());

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 1.0;
				comppane1.add(lcomp1, c);

				complistmodel = new DefaultListModel();
				complist = new JList(complistmodel);
				complist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 1;
				// The large weighty against the label's 1.0 hands nearly all spare height to the
				// list, so the label keeps its natural height.
				c.weighty = 5000.0;
				c.weightx = 1.0;
				comppane1.add(new JScrollPane(complist), c);
			}

			{
				comppane2.setLayout(new GridBagLayout());

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 0;
				c.weighty = 5000.0;
				c.weightx = 1.0;
				comppane2.add(comppane3, c);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 1;
				c.weighty = 1.0;
				c.weightx = 1.0;
				comppane2.add(comppane4, c);
			}

			{
				comppane3.setLayout(new GridBagLayout());

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 1.0;
				comppane3.add(comppane5, c);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 1;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 1.0;
				comppane3.add(comppane6, c);
			}

			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			c.weighty = 1.0;
			c.weightx = 1.0;
			comppane.add(comppane1, c);

			c.fill = GridBagConstraints.BOTH;
			c.gridx = 1;
			c.gridy = 0;
			c.weighty = 1.0;
			c.weightx = 2.0;
			comppane.add(comppane2, c);

			{
				comppane5.setLayout(new GridBagLayout());

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 5000.0;
				comppane5.add(lcomp2, c);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 1;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 1.0;
				comppane5.add(bcomp4, c);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 1;
				c.weighty = 5000.0;
				c.weightx = 1.0;
				c.gridwidth = 2;
				comppane5.add(tempjs1 = new JScrollPane(jtcomp1), c);

				// Double-clicking the scroll pane appends an empty row. The model keeps only as
				// many values as it has columns, so the new row holds a single empty name.
				tempjs1.addMouseListener(
							new MouseListener()
							{
								public void mouseClicked(MouseEvent e)
								{
									if (e.getClickCount() >= 2)
									{
										((DefaultTableModel)jtcomp1.getModel()).addRow(new String[]
										{"","","",""});
									}
								}

								public void mouseEntered(MouseEvent e){}
								public void mouseExited(MouseEvent e){}
								public void mousePressed(MouseEvent e){}
								public void mouseReleased(MouseEvent e){}
							}
				);

				// Popup menu for editing rows by hand. The item labels double as the action
				// commands matched in the listener below.
				ppmenu1 = new PopupMenu();
				ppmenu1.add("Append Empty Row");
				ppmenu1.add("Insert Empty Row");
				ppmenu1.add("Delete Row");

				jtcomp1.add(ppmenu1);
				jtcomp1.addMouseListener(new MouseListener()
				{
					public void mouseClicked(MouseEvent e)
					{
						// isPopupTrigger is checked on click, press and release because platforms
						// differ in which event carries the trigger. The row is y divided by the
						// row height: y 37 with 16-pixel rows gives row 2.
						if (e.isPopupTrigger())
						{
							row1=e.getY()/jtcomp1.getRowHeight();
							ppmenu1.show(e.getComponent(),e.getX(),e.getY());
						}
					}

					public void mouseEntered(MouseEvent e){}
					public void mouseExited(MouseEvent e){}

					public void mousePressed(MouseEvent e)
					{
						if (e.isPopupTrigger())
						{
							row1=e.getY()/jtcomp1.getRowHeight();
							ppmenu1.show(e.getComponent(),e.getX(),e.getY());
						}
					}

					public void mouseReleased(MouseEvent e)
					{
						if (e.isPopupTrigger())
						{
							row1=e.getY()/jtcomp1.getRowHeight();
							ppmenu1.show(e.getComponent(),e.getX(),e.getY());
						}
					}
				});

				ppmenu1.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Any open edit is committed first, so the typed value lands in its own
						// row before rows shift.
						if (jtcomp1.getCellEditor()!=null)
						{
							jtcomp1.getCellEditor().stopCellEditing();
						}
						if (e.getActionCommand().equals("Append Empty Row"))
						{
							((DefaultTableModel)jtcomp1.getModel()).addRow(new String[]
							{"","",""});
						}
						// Insert puts the empty row at the row under the click and pushes that row
						// down; Delete removes the row under the click.
						if (e.getActionCommand().equals("Insert Empty Row"))
						{
							((DefaultTableModel)jtcomp1.getModel()).insertRow(row1,new String[]
							{"","",""});
						}
						if (e.getActionCommand().equals("Delete Row"))
						{
							((DefaultTableModel)jtcomp1.getModel()).removeRow(row1);
						}
					}
				});
			}

			{
				comppane6.setLayout(new GridBagLayout());

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 5000.0;
				// The previous pane left gridwidth at 2, so it goes back to 1 for the label and
				// button cells.
				c.gridwidth = 1;
				comppane6.add(lcomp3, c);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 1;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 1.0;
				comppane6.add(bcomp5, c);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 1;
				c.weighty = 5000.0;
				c.weightx = 1.0;
				c.gridwidth = 2;
				comppane6.add(tempjs2 = new JScrollPane(jtcomp2), c);

				tempjs2.addMouseListener(
							new MouseListener()
							{
								public void mouseClicked(MouseEvent e)
								{
									if (e.getClickCount() >= 2)
									{
										((DefaultTableModel)jtcomp2.getModel()).addRow(new String[]
										{"","","",""});
									}
								}

								public void mouseEntered(MouseEvent e){}
								public void mouseExited(MouseEvent e){}
								public void mousePressed(MouseEvent e){}
								public void mouseReleased(MouseEvent e){}
							}
				);

				ppmenu2 = new PopupMenu();
				ppmenu2.add("Append Empty Row");
				ppmenu2.add("Insert Empty Row");
				ppmenu2.add("Delete Row");

				jtcomp2.add(ppmenu2);
				jtcomp2.addMouseListener(new MouseListener()
				{
					public void mouseClicked(MouseEvent e)
					{
						if (e.isPopupTrigger())
						{
							row2=e.getY()/jtcomp2.getRowHeight();
							ppmenu2.show(e.getComponent(),e.getX(),e.getY());
						}
					}

					public void mouseEntered(MouseEvent e){}
					public void mouseExited(MouseEvent e){}

					public void mousePressed(MouseEvent e)
					{
						if (e.isPopupTrigger())
						{
							row2=e.getY()/jtcomp2.getRowHeight();
							ppmenu2.show(e.getComponent(),e.getX(),e.getY());
						}
					}

					public void mouseReleased(MouseEvent e)
					{
						if (e.isPopupTrigger())
						{
							row2=e.getY()/jtcomp2.getRowHeight();
							ppmenu2.show(e.getComponent(),e.getX(),e.getY());
						}
					}
				});

				ppmenu2.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if (jtcomp2.getCellEditor()!=null)
						{
							jtcomp2.getCellEditor().stopCellEditing();
						}
						if (e.getActionCommand().equals("Append Empty Row"))
						{
							((DefaultTableModel)jtcomp2.getModel()).addRow(new String[]
							{"","",""});
						}
						if (e.getActionCommand().equals("Insert Empty Row"))
						{
							((DefaultTableModel)jtcomp2.getModel()).insertRow(row2,new String[]
							{"","",""});
						}
						if (e.getActionCommand().equals("Delete Row"))
						{
							((DefaultTableModel)jtcomp2.getModel()).removeRow(row2);
						}
					}
				});


			}
		}

		{
			msgpane = new JPanel();
			msgpane.setLayout(new GridBagLayout());
			msgpane.setBorder(new TitledBorder("Message View"));

			msgpane1 = new JPanel();
			msgpane2 = new JPanel();
			msgpane3 = new JPanel();
			msgpane3.setBorder(new TitledBorder("Message Detail Info"));
			msgpane4 = new JPanel();
			msgpane4.setLayout(new FlowLayout(FlowLayout.CENTER));
			msgpane5 = new JPanel();
			msgpane6 = new JPanel();
			msgpane7 = new JPanel();


			lmsg1 = new Label("Message List: ");
			lmsg2 = new Label("Comps Sending: ");
			lmsg3 = new Label("Comps Receiving: ");
			lmsg4 = new Label("MsgID: (In Code)");
			lmsg5 = new Label("Msg Fields: ");

			bmsg1 = new Button("Add Msg");
			bmsg1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doNew(2);
				}
			});
			bmsg2 = new Button("Delete Msg");
			bmsg2.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (msglist.getSelectedValue() == null)
					{
						//not selected any msg
						JOptionPane.showMessageDialog(new Frame(), "Please select a msg to delete.");
						return;
					}

					// deleteMsg unlinks every sending and receiving comp before removing the
					// message. The comp tables are refreshed because the selected comp may have
					// listed it.
					deleteMsg((String)msglist.getSelectedValue());
					msglistmodel.removeElement(msglist.getSelectedValue());

					selectedmsg = null;
					refreshcompdetail(selectedcomp);
					refreshmsgdetail(selectedmsg);

				}
			});
			bmsg3 = new Button("Update Msg");
			bmsg3.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (msglist.getSelectedValue() == null)
					{
						//not selected any msg
						JOptionPane.showMessageDialog(new Frame(), "Please select a msg to update.");
						return;
					}

					// Applies the ID field and the three message tables. The comp tables are
					// refreshed because relinking can change the selected comp's lists.
					updateMsg((String)msglist.getSelectedValue());

					refreshcompdetail(selectedcomp);
					refreshmsgdetail(selectedmsg);
				}
			});
			bmsg4 = new Button("Choose...");
			bmsg4.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					//dialog for choose comps sending
					doEdit(3);
				}
			});
			bmsg5 = new Button("Choose...");
			bmsg5.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					//dialog for choose comps receiving
					doEdit(4);
				}
			});

			tmmsg1 = new DefaultTableModel();
			tmmsg1.addColumn("CompList");
			jtmsg1 = new JTable(tmmsg1);
			jtmsg1.setCellSelectionEnabled(true);
			jtmsg1.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			jtmsg1.setGridColor(Color.black);

			tmmsg2 = new DefaultTableModel();
			tmmsg2.addColumn("CompList");
			jtmsg2 = new JTable(tmmsg2);
			jtmsg2.setCellSelectionEnabled(true);
			jtmsg2.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			jtmsg2.setGridColor(Color.black);

			msgpane4.add(bmsg1);
			msgpane4.add(bmsg2);
			msgpane4.add(bmsg3);

			{
				msgpane1.setLayout(new GridBagLayout());

				c.fill = GridBagConstraints.BOTH;
				c.gridwidth = 1;
				c.gridx = 0;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 1.0;
				msgpane1.add(lmsg1, c);

				msglistmodel = new DefaultListModel();
				msglist = new JList(msglistmodel);
				msglist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 1;
				c.weighty = 5000.0;
				c.weightx = 1.0;
				msgpane1.add(new JScrollPane(msglist), c);
			}
			{
				msgpane2.setLayout(new GridBagLayout());

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 0;
				c.weighty = 5000.0;
				c.weightx = 1.0;
				msgpane2.add(msgpane3, c);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 1;
				c.weighty = 1.0;
				c.weightx = 1.0;
				msgpane2.add(msgpane4, c);
			}
			{
				msgpane3.setLayout(new GridBagLayout());

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 1.0;
				msgpane3.add(msgpane7, c);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 1;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 1.0;
				msgpane3.add(msgpane5, c);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 2;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 1.0;
				msgpane3.add(msgpane6, c);

			}

			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			c.weighty = 1.0;
			c.weightx = 1.0;
			msgpane.add(msgpane1, c);

			c.fill = GridBagConstraints.BOTH;
			c.gridx = 1;
			c.gridy = 0;
			c.weighty = 1.0;
			c.weightx = 2.0;
			msgpane.add(msgpane2, c);

			{
				msgpane5.setLayout(new GridBagLayout());

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 5000.0;
				msgpane5.add(lmsg2, c);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 1;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 1.0;
				msgpane5.add(bmsg4, c);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 1;
				c.weighty = 5000.0;
				c.weightx = 1.0;
				c.gridwidth = 2;
				msgpane5.add(tempjs3 = new JScrollPane(jtmsg1), c);

				tempjs3.addMouseListener(
							new MouseListener()
							{
								public void mouseClicked(MouseEvent e)
								{
									if (e.getClickCount() >= 2)
									{
										((DefaultTableModel)jtmsg1.getModel()).addRow(new String[]
										{"","","",""});
									}
								}

								public void mouseEntered(MouseEvent e){}
								public void mouseExited(MouseEvent e){}
								public void mousePressed(MouseEvent e){}
								public void mouseReleased(MouseEvent e){}
							}
				);

				ppmenu3 = new PopupMenu();
				ppmenu3.add("Append Empty Row");
				ppmenu3.add("Insert Empty Row");
				ppmenu3.add("Delete Row");
				jtmsg1.add(ppmenu3);
				jtmsg1.addMouseListener(new MouseListener()
				{
					public void mouseClicked(MouseEvent e)
					{
						if (e.isPopupTrigger())
						{
							row3=e.getY()/jtmsg1.getRowHeight();
							ppmenu3.show(e.getComponent(),e.getX(),e.getY());
						}
					}

					public void mouseEntered(MouseEvent e){}
					public void mouseExited(MouseEvent e){}

					public void mousePressed(MouseEvent e)
					{
						if (e.isPopupTrigger())
						{
							row3=e.getY()/jtmsg1.getRowHeight();
							ppmenu3.show(e.getComponent(),e.getX(),e.getY());
						}
					}

					public void mouseReleased(MouseEvent e)
					{
						if (e.isPopupTrigger())
						{
							row3=e.getY()/jtmsg1.getRowHeight();
							ppmenu3.show(e.getComponent(),e.getX(),e.getY());
						}
					}
				});

				ppmenu3.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if (jtmsg1.getCellEditor()!=null)
						{
							jtmsg1.getCellEditor().stopCellEditing();
						}
						if (e.getActionCommand().equals("Append Empty Row"))
						{
							((DefaultTableModel)jtmsg1.getModel()).addRow(new String[]
							{"","",""});
						}
						if (e.getActionCommand().equals("Insert Empty Row"))
						{
							((DefaultTableModel)jtmsg1.getModel()).insertRow(row3,new String[]
							{"","",""});
						}
						if (e.getActionCommand().equals("Delete Row"))
						{
							((DefaultTableModel)jtmsg1.getModel()).removeRow(row3);
						}
					}
				});
			}

			{
				msgpane6.setLayout(new GridBagLayout());

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 5000.0;
				c.gridwidth = 1;
				msgpane6.add(lmsg3, c);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 1;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 1.0;
				msgpane6.add(bmsg5, c);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 1;
				c.weighty = 5000.0;
				c.weightx = 1.0;
				c.gridwidth = 2;
				msgpane6.add(tempjs4 = new JScrollPane(jtmsg2), c);

				tempjs4.addMouseListener(
							new MouseListener()
							{
								public void mouseClicked(MouseEvent e)
								{
									if (e.getClickCount() >= 2)
									{
										((DefaultTableModel)jtmsg2.getModel()).addRow(new String[]
										{"","","",""});
									}
								}

								public void mouseEntered(MouseEvent e){}
								public void mouseExited(MouseEvent e){}
								public void mousePressed(MouseEvent e){}
								public void mouseReleased(MouseEvent e){}
							}
				);

				ppmenu4 = new PopupMenu();
				ppmenu4.add("Append Empty Row");
				ppmenu4.add("Insert Empty Row");
				ppmenu4.add("Delete Row");
				jtmsg2.add(ppmenu4);
				jtmsg2.addMouseListener(new MouseListener()
				{
					public void mouseClicked(MouseEvent e)
					{
						if (e.isPopupTrigger())
						{
							row4=e.getY()/jtmsg2.getRowHeight();
							ppmenu4.show(e.getComponent(),e.getX(),e.getY());
						}
					}

					public void mouseEntered(MouseEvent e){}
					public void mouseExited(MouseEvent e){}

					public void mousePressed(MouseEvent e)
					{
						if (e.isPopupTrigger())
						{
							row4=e.getY()/jtmsg2.getRowHeight();
							ppmenu4.show(e.getComponent(),e.getX(),e.getY());
						}
					}

					public void mouseReleased(MouseEvent e)
					{
						if (e.isPopupTrigger())
						{
							row4=e.getY()/jtmsg2.getRowHeight();
							ppmenu4.show(e.getComponent(),e.getX(),e.getY());
						}
					}
				});

				ppmenu4.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if (jtmsg2.getCellEditor()!=null)
						{
							jtmsg2.getCellEditor().stopCellEditing();
						}
						if (e.getActionCommand().equals("Append Empty Row"))
						{
							((DefaultTableModel)jtmsg2.getModel()).addRow(new String[]
							{"","",""});
						}
						if (e.getActionCommand().equals("Insert Empty Row"))
						{
							((DefaultTableModel)jtmsg2.getModel()).insertRow(row4,new String[]
							{"","",""});
						}
						if (e.getActionCommand().equals("Delete Row"))
						{
							((DefaultTableModel)jtmsg2.getModel()).removeRow(row4);
						}
					}
				});
			}

			{
				msgpane7.setLayout(new GridBagLayout());

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 1.0;
				c.gridwidth = 1;
				msgpane7.add(lmsg4, c);

				// Shows the selected message's msgid. updateMsg parses this text and msgconsistent
				// compares it, so the key listener lets only digits and editing keys through.
				tmsg1 = new TextField();

				tmsg1.addKeyListener(new KeyAdapter()
				{
					public void keyTyped(KeyEvent evt)
					{
						// Any typed character other than a digit, backspace or delete (char 127) beeps
						// and is consumed, so it never reaches the field; the arrows type no character.
						Character c = (Character)evt.getKeyChar();
						if((c.charValue()<'0'||c.charValue()>'9') &&
								 c.charValue()!='\b' &&
								 c.charValue()!= 127){
							getToolkit().beep();
							evt.consume();
						}
					}
				});


				c.fill = GridBagConstraints.BOTH;
				c.gridx = 1;
				c.gridy = 0;
				c.weighty = 1.0;
				c.weightx = 1000.0;
				c.gridwidth = 1;
				msgpane7.add(tmsg1, c);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 1;
				c.weighty = 1.0;
				c.weightx = 1.0;
				c.gridwidth = 2;
				msgpane7.add(lmsg5, c);

				tmmsg3 = new DefaultTableModel();
				tmmsg3.addColumn("Msg Fields");
				jtmsg3 = new JTable(tmmsg3);
				jtmsg3.setCellSelectionEnabled(true);
				jtmsg3.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
				jtmsg3.setGridColor(Color.black);

				c.fill = GridBagConstraints.BOTH;
				c.gridx = 0;
				c.gridy = 2;
				c.weighty = 5000.0;
				c.weightx = 1.0;
				c.gridwidth = 2;
				msgpane7.add(tempjs5 = new JScrollPane(jtmsg3), c);

				tempjs5.addMouseListener(
							new MouseListener()
							{
								public void mouseClicked(MouseEvent e)
								{
									if (e.getClickCount() >= 2)
									{
										((DefaultTableModel)jtmsg3.getModel()).addRow(new String[]
										{"","","",""});
									}
								}

								public void mouseEntered(MouseEvent e){}
								public void mouseExited(MouseEvent e){}
								public void mousePressed(MouseEvent e){}
								public void mouseReleased(MouseEvent e){}
							}
				);


				ppmenu5 = new PopupMenu();
				ppmenu5.add("Append Empty Row");
				ppmenu5.add("Insert Empty Row");
				ppmenu5.add("Delete Row");
				jtmsg3.add(ppmenu5);
				jtmsg3.addMouseListener(new MouseListener()
				{
					public void mouseClicked(MouseEvent e)
					{
						if (e.isPopupTrigger())
						{
							row5=e.getY()/jtmsg3.getRowHeight();
							ppmenu5.show(e.getComponent(),e.getX(),e.getY());
						}
					}

					public void mouseEntered(MouseEvent e){}
					public void mouseExited(MouseEvent e){}

					public void mousePressed(MouseEvent e)
					{
						if (e.isPopupTrigger())
						{
							row5=e.getY()/jtmsg3.getRowHeight();
							ppmenu5.show(e.getComponent(),e.getX(),e.getY());
						}
					}

					public void mouseReleased(MouseEvent e)
					{
						if (e.isPopupTrigger())
						{
							row5=e.getY()/jtmsg3.getRowHeight();
							ppmenu5.show(e.getComponent(),e.getX(),e.getY());
						}
					}
				});

				ppmenu5.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if (jtmsg3.getCellEditor()!=null)
						{
							jtmsg3.getCellEditor().stopCellEditing();
						}
						if (e.getActionCommand().equals("Append Empty Row"))
						{
							((DefaultTableModel)jtmsg3.getModel()).addRow(new String[]
							{"","",""});
						}
						if (e.getActionCommand().equals("Insert Empty Row"))
						{
							((DefaultTableModel)jtmsg3.getModel()).insertRow(row5,new String[]
							{"","",""});
						}
						if (e.getActionCommand().equals("Delete Row"))
						{
							((DefaultTableModel)jtmsg3.getModel()).removeRow(row5);
						}
					}
				});
			}
		}

		// Runs on every selection change in the component list. A null selection clears the comp
		// tables, and reselecting the current name returns early. That early return also stops the
		// loop when Cancel calls setSelectedValue to restore the old choice and the listener fires
		// again.
		complist.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				int cho;

				if (complist.getSelectedValue() == null)
				{
					selectedcomp = null;
					refreshcompdetail(selectedcomp);

					//when no comp is selected, also refresh msg detail
					refreshmsgdetail(selectedmsg);

					return;
				}

				//not really reselect same object
				if ( ((String)complist.getSelectedValue()).equals(selectedcomp))
				{
					return;
				}

				//check if current comp is still consistent with list displayed
				//if not, provide chance for results saving
				if (!compconsistent(selectedcomp))
				{

					// Yes writes the table edits into the old comp before moving on. No drops
					// them, because refreshcompdetail below reloads the tables for the new comp.
					// Cancel restores the old selection and leaves the edits on screen.
					cho = JOptionPane.showConfirmDialog(new Frame(),
													"The specification of component \"" + selectedcomp + "\" has been modified, " +
												"save the changes? Press cancel to return to component \"" + selectedcomp + "\".", "Update Reminder",
														JOptionPane.YES_NO_CANCEL_OPTION);
					//if yes to save, call update
					if (cho == JOptionPane.YES_OPTION)
					{
						//yes
						updateComp(selectedcomp);
					}
					else if (cho == JOptionPane.NO_OPTION)
					{
						//no
						;
					}
					else
					{
						//cancel
						complist.setSelectedValue(selectedcomp, true);
						return;
					}

				}

				// The message tables are refreshed as well, because updateComp may have changed
				// the selected message's links.
				selectedcomp = (String)complist.getSelectedValue();
				refreshcompdetail(selectedcomp);

				//when chosen comp is changed, also refresh msg detail
				refreshmsgdetail(selectedmsg);
			}
		});

		// Follows the same pattern as the component list. Here the comp tables are refreshed too,
		// because updateMsg can relink comps or create new ones.
		msglist.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				int cho;

				if (msglist.getSelectedValue() == null)
				{
					selectedmsg = null;
					refreshcompdetail(selectedcomp);
					refreshmsgdetail(selectedmsg);

					return;
				}

				//not really reselect same object
				if ( ((String)msglist.getSelectedValue()).equals(selectedmsg))
				{
					return;
				}

				//check if current msg is still consistent with list displayed
				//if not, provide chance for results saving
				if (!msgconsistent(selectedmsg))
				{
					// Yes saves the old message's ID, links and fields before switching, No
					// discards them, and Cancel restores the previous selection.
					cho = JOptionPane.showConfirmDialog(new Frame(),
													"The specification of message \"" + selectedmsg + "\" has been modified, " +
												"save the changes? Press cancel to return to message \"" + selectedmsg + "\".", "Update Reminder",
													JOptionPane.YES_NO_CANCEL_OPTION);
					//if yes to save, call update
					if (cho == JOptionPane.YES_OPTION)
					{
						//yes
						updateMsg(selectedmsg);
					}
					else if (cho == JOptionPane.NO_OPTION)
					{
						//no
						;
					}
					else
					{
						//cancel
						msglist.setSelectedValue(selectedmsg, true);
						return;
					}

				}

				selectedmsg = (String)msglist.getSelectedValue();
				refreshcompdetail(selectedcomp);
				refreshmsgdetail(selectedmsg);
			}
		});

		buttonpane = new JPanel();
		buttonpane.setLayout(new FlowLayout(FlowLayout.CENTER));

		bclose = new Button("Exit");
		bclose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveBeforeExit();
			}
		});

		bcreate = new Button("Create Project Template");
		bcreate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				createproject();
			}
		});

		bsave = new Button("Save Project Spec");
		bsave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				savespec();
			}
		});


		buttonpane.add(bsave);
		buttonpane.add(bcreate);
		buttonpane.add(bclose);

		//-----Finally Display---------------------------------------------

		setLayout(new GridBagLayout());

		// The two views split extra height equally, with weighty 1000 each, while the button row
		// keeps its natural height.
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 0;
		c.weighty = 1000;
		c.weightx = 1.0;
		add(comppane, c);

		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 1;
		c.weighty = 1000;
		c.weightx = 1.0;
		add(msgpane, c);

		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 2;
		c.weighty = 1.0;
		c.weightx = 1.0;
		add(buttonpane, c);

		// Initial size that pack uses for the frame.
		setPreferredSize(new java.awt.Dimension(750, 750));

		pack();
		setVisible(true);

		// Closing the window goes through the same save prompt as Exit. If the user cancels there,
		// saveBeforeExit returns and the Frame stays open.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				saveBeforeExit();
			}
		});
	}

	/**
	 * Returns the index of compname, adding an empty Comp and a list entry only when the name is
	 * new. Because it writes to complistmodel, it works only after StartGUI; this is why
	 * loadspecfile appends to comps directly.
	 */
	int addComp(String compname)
	{
		int findresult = findComp(compname);
		if (findresult == -1)
		{
			comps.add(new Comp());
			comps.get(comps.size()-1).name = compname;

			complistmodel.addElement(compname);

			return comps.size()-1;
		}

		return findresult;
	}

	/**
	 * Works like addComp for messages; a new message also gets the next free ID from getNextMsgID.
	 */
	int addMsg(String msgname)
	{
		int findresult = findMsg(msgname);
		if (findresult == -1)
		{
			msgs.add(new Msg());
			msgs.get(msgs.size()-1).name = msgname;
			msgs.get(msgs.size()-1).msgid = String.valueOf(getNextMsgID());

			msglistmodel.addElement(msgname);

			return msgs.size()-1;
		}

		return findresult;
	}

	/**
	 * Adds attr to the message's field list unless it is already there. The message must exist,
	 * because findMsg returning -1 makes msgs.get throw.
	 */
	void addMsgAttr(String msg, String attr)
	{
		Msg tmsg = msgs.get(findMsg(msg));
		for (int i=0; i<tmsg.attrs.size(); i++)
		{
			if ( tmsg.attrs.get(i).equals(attr))
			{
				return;
			}
		}

		tmsg.attrs.add(attr);
	}

	/**
	 * Links comp as a sender of sendingmsg on both sides; the comp must already exist. A missing
	 * message is created through addMsg, with a new ID and list entry, and the comp is added to
	 * its sending list directly. An existing message that lacks the comp is linked through
	 * addMsgSending, which finds the comp side already done and does not call back.
	 */
	void addCompSending(String comp, String sendingmsg)
	{
		if (findCompSending(comp, sendingmsg) == -1)
		{
			//if comp was found, but not yet found sending msg, its ok to add it
			//but also need to update its message list correspondingly

			comps.get(findComp(comp)).sending.add(sendingmsg);

			if (findMsg(sendingmsg) == -1)
			{
				//if msg is not found, then no need to check whether the comp exists in msg
				//just add both of them

				//but also make sure the msg is a new msg

				addMsg(sendingmsg);
				msgs.get(findMsg(sendingmsg)).sending.add(comp);

			}
			else if (findMsgSending(sendingmsg, comp) == -1)
			{
				addMsgSending(sendingmsg, comp);
			}

		}
	}

	/**
	 * Returns the position of sendingmsg in the comp's sending list, or -1 if absent. The comp
	 * must exist.
	 */
	int findCompSending(String comp, String sendingmsg)
	{
		Comp tcomp = comps.get(findComp(comp));

		for (int i=0; i<tcomp.sending.size(); i++)
		{
			if ( tcomp.sending.get(i).equals(sendingmsg))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Receiving counterpart of addCompSending, with the same rules for missing messages and the
	 * same one-step callback.
	 */
	void addCompReceiving(String comp, String receivingmsg)
	{
		if (findCompReceiving(comp, receivingmsg) == -1)
		{
			//if comp was found, but not yet found receiving msg, its ok to add it
			//but also need to update its message list correspondingly

			comps.get(findComp(comp)).receiving.add(receivingmsg);

			if (findMsg(receivingmsg) == -1)
			{
				//if msg is not found, then no need to check whether the comp exists in msg
				//just add both of them

				addMsg(receivingmsg);
				msgs.get(findMsg(receivingmsg)).receiving.add(comp);

			}
			else if (findMsgReceiving(receivingmsg, comp) == -1)
			{
				addMsgReceiving(receivingmsg, comp);
			}

		}
	}

	/**
	 * Returns the position of receivingmsg in the comp's receiving list, or -1 if absent. The comp
	 * must exist.
	 */
	int findCompReceiving(String comp, String receivingmsg)
	{
		Comp tcomp = comps.get(findComp(comp));

		for (int i=0; i<tcomp.receiving.size(); i++)
		{
			if ( tcomp.receiving.get(i).equals(receivingmsg))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Mirror of addCompSending, starting from the message, which must exist. A missing comp is
	 * created by addComp and linked directly. An existing comp is linked through addCompSending,
	 * which then sees the message side already done.
	 */
	void addMsgSending(String msg, String sendingcomp)
	{
		if (findMsgSending(msg, sendingcomp) == -1)
		{
			//if msg was found, but not yet found sending comp, its ok to add it
			//but also need to update its comp list correspondingly
			msgs.get(findMsg(msg)).sending.add(sendingcomp);

			if (findComp(sendingcomp) == -1)
			{
				//if comp is not found, then no need to check whether the msg exists in comp
				//just add both of them
				addComp(sendingcomp);
				comps.get(findComp(sendingcomp)).sending.add(msg);

			}
			else if (findCompSending(sendingcomp, msg) == -1)
			{
				addCompSending(sendingcomp, msg);
			}
		}
	}

	/**
	 * Returns the position of sendingcomp in the message's sending list, or -1 if absent. The
	 * message must exist.
	 */
	int findMsgSending(String msg, String sendingcomp)
	{
		Msg tmsg = msgs.get(findMsg(msg));

		for (int i=0; i<tmsg.sending.size(); i++)
		{
			if ( tmsg.sending.get(i).equals(sendingcomp))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Receiving counterpart of addMsgSending, creating the comp when it is missing.
	 */
	void addMsgReceiving(String msg, String receivingcomp)
	{
		if (findMsgReceiving(msg, receivingcomp) == -1)
		{
			//if msg was found, but not yet found receiving comp, its ok to add it
			//but also need to update its comp list correspondingly
			msgs.get(findMsg(msg)).receiving.add(receivingcomp);

			if (findComp(receivingcomp) == -1)
			{
				//if comp is not found, then no need to check whether the msg exists in comp
				//just add both of them
				addComp(receivingcomp);
				comps.get(findComp(receivingcomp)).receiving.add(msg);

			}
			else if  (findCompReceiving(receivingcomp, msg) == -1)
			{
				addCompReceiving(receivingcomp, msg);
			}
		}
	}

	/**
	 * Returns the position of receivingcomp in the message's receiving list, or -1 if absent.
	 */
	int findMsgReceiving(String msg, String receivingcomp)
	{
		Msg tmsg = msgs.get(findMsg(msg));

		for (int i=0; i<tmsg.receiving.size(); i++)
		{
			if ( tmsg.receiving.get(i).equals(receivingcomp))
			{
				return i;
			}
		}

		return -1;
	}


	/**
	 * Linear search by exact name, returning -1 when absent. Callers that pass the result straight
	 * to comps.get rely on the name existing.
	 */
	int findComp(String compname)
	{
		for (int i=0; i<comps.size(); i++)
		{
			if ( comps.get(i).name.equals(compname))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Linear search by exact message name, returning -1 when absent. The same rule about passing
	 * -1 to get applies.
	 */
	int findMsg(String msgname)
	{
		for (int i=0; i<msgs.size(); i++)
		{
			if ( msgs.get(i).name.equals(msgname))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Removes the link from both sides through mutual recursion with deleteMsgSending. Each side
	 * removes its own entry before calling the other, so the second call removes its entry and
	 * calls back, and the third call finds nothing and returns. For comp C and message M that is
	 * three calls in all.
	 */
	void deleteCompSending(String comp, String sendingmsg)
	{
		//sync among comp, msg

		Comp tcomp = comps.get(findComp(comp));

		//first delete this msg in this comp
		for (int i=0; i<tcomp.sending.size(); i++)
		{
			if ( tcomp.sending.get(i).equals(sendingmsg))
			{
				tcomp.sending.remove(i);
				//now also consider removing this comp in msg
				deleteMsgSending(sendingmsg, comp);
				return;
			}
		}
	}



	/**
	 * Same two-sided removal, started from the message. Calling either this or deleteCompSending
	 * alone is enough.
	 */
	void deleteMsgSending(String msg, String sendingcomp)
	{
		//sync among msg, comp

		Msg tmsg = msgs.get(findMsg(msg));

		//first delete this comp in this msg
		for (int i=0; i<tmsg.sending.size(); i++)
		{
			if ( tmsg.sending.get(i).equals(sendingcomp))
			{
				tmsg.sending.remove(i);

				//now also consider removing this msg in comp
				deleteCompSending(sendingcomp, msg);
				return;
			}
		}
	}

	/**
	 * Receiving version of deleteCompSending; it also ends after three calls, because each side
	 * removes its own entry first.
	 */
	void deleteCompReceiving(String comp, String receivingmsg)
	{
		//sync among comp, msg

		Comp tcomp = comps.get(findComp(comp));

		//first delete this msg in this comp
		for (int i=0; i<tcomp.receiving.size(); i++)
		{
			if ( tcomp.receiving.get(i).equals(receivingmsg))
			{
				tcomp.receiving.remove(i);
				//now also consider removing this comp in msg
				deleteMsgReceiving(receivingmsg, comp);
				return;
			}
		}
	}



	/**
	 * Receiving version of deleteMsgSending, paired with deleteCompReceiving.
	 */
	void deleteMsgReceiving(String msg, String receivingcomp)
	{
		//sync among msg, comp

		Msg tmsg = msgs.get(findMsg(msg));

		//first delete this comp in this msg
		for (int i=0; i<tmsg.receiving.size(); i++)
		{
			if ( tmsg.receiving.get(i).equals(receivingcomp))
			{
				tmsg.receiving.remove(i);

				//now also consider removing this msg in comp
				deleteCompReceiving(receivingcomp, msg);
				return;
			}
		}
	}

	/**
	 * Removes the first matching field name. Fields have no other side to update.
	 */
	void deleteMsgAttr(String msg, String attr)
	{
		Msg tmsg = msgs.get(findMsg(msg));
		for (int i=0; i<tmsg.attrs.size(); i++)
		{
			if ( tmsg.attrs.get(i).equals(attr))
			{
				tmsg.attrs.remove(i);
				return;
			}
		}
	}


	/**
	 * Each pass removes entry 0 of the message's list together with the comp's matching entry, so
	 * the loops end once every link is gone; only then is the Msg removed. The list model is left
	 * alone here, and the Delete Msg button removes the name from it.
	 */
	void deleteMsg(String msgname)
	{
		for (int i=0; i<msgs.size(); i++)
		{
			if ( msgs.get(i).name.equals(msgname))
			{
				//stores the msg to be deleted
				Msg tmsg = msgs.get(i);

				//now delete all sending comp of this msg
				while (tmsg.sending.size() !=0)
				{
					deleteMsgSending(tmsg.name, tmsg.sending.get(0));
				}

				//now delete all receiving comp of this msg
				while (tmsg.receiving.size() !=0)
				{
					deleteMsgReceiving(tmsg.name, tmsg.receiving.get(0));
				}

				//then can delete this msg
				msgs.remove(i);
				return;
			}
		}
	}

	/**
	 * Same order as deleteMsg: first every sent and received link is unlinked on both sides, then
	 * the Comp is removed. The caller removes the name from the list model.
	 */
	void deleteComp(String compname)
	{
		for (int i=0; i<comps.size(); i++)
		{
			if ( comps.get(i).name.equals(compname))
			{
				//stores the comp to be deleted
				Comp tcomp = comps.get(i);

				//now delete all sending msg of this comp
				while (tcomp.sending.size() !=0)
				{
					deleteCompSending(tcomp.name, tcomp.sending.get(0));
				}

				//now delete all receiving msg of this comp
				while (tcomp.receiving.size() !=0)
				{
					deleteCompReceiving(tcomp.name, tcomp.receiving.get(0));
				}

				//then can delete this comp
				comps.remove(i);

				return;
			}
		}
	}

	/**
	 * Exits at once when savedcreated is set. Otherwise OK on the reminder exits, while Cancel or
	 * closing the prompt returns to the editor.
	 */
	void saveBeforeExit()
	{
		int cho;

		if (savedcreated)
		{
			//if all changes already saved or created, then exit directly
		}
		else
		{
			cho = JOptionPane.showConfirmDialog(this, "Project has not yet been saved or created, exit anyway?", "Save Reminder", JOptionPane.OK_CANCEL_OPTION);

			if (cho == JOptionPane.OK_OPTION)
			{
				System.exit(0);
			}
			else
			{
				return;
			}

		}

		System.exit(0);
	}

	//--------------GUI actions here----------------------------------------

	JDialog newframe;
	/**
	 * Widgets of the creation wizard that doNew builds. They are fields so the Finish, Next and
	 * Back handlers can reach them.
	 */
	Button bfinish;
	Button bcancel;
	Button bprev;
	Button bnext;

	/**
	 * Name whose data the detail tables currently show, with null meaning nothing is selected. The
	 * consistency checks compare the tables against this entry.
	 */
	String selectedcomp;
	String selectedmsg;

	Label l1;
	Label l2;
	Label l3;
	Label l4;
	Label l5;
	Label l6;
	Label l7;
	Label l8;

	TextArea jta1;
	TextArea jta2;
	TextArea jta3;

	JList jl1;
	JList jl2;

	TextField tf1;

	JPanel newpanel1;

	/**
	 * Current wizard page, 1 to 3, matching the CardLayout card names step1 to step3.
	 */
	int newcurpage;

	int newint;	//1 for new comp, 2 for new msg

	/**
	 * Opens a modal three-page wizard for a new comp (kind 1) or a new message (kind 2). Pending
	 * table edits for the selected comp and message are settled first, and Cancel on either prompt
	 * aborts before the wizard opens. Page 1 takes the name, plus the fields for a message. Pages
	 * 2 and 3 take the linked names on the other side, each as list picks plus typed names.
	 */
	void doNew(int kind)
	{
		int cho;

		if (!compconsistent(selectedcomp))
		{
			cho = JOptionPane.showConfirmDialog(new Frame(), "The specification of component \"" + selectedcomp + "\" has been modified, " +
												"save the changes? Press cancel to return to component \"" + selectedcomp + "\".", "Update Reminder",
												JOptionPane.YES_NO_CANCEL_OPTION);
			if (cho == JOptionPane.YES_OPTION)
			{
				//yes
				updateComp(selectedcomp);
			}
			else if (cho == JOptionPane.NO_OPTION)
			{
				//no
				;
			}
			else
			{
				//cancel, restore, no further action
				complist.setSelectedValue(selectedcomp, true);
				return;
			}
		}

		if (!msgconsistent(selectedmsg))
		{
			cho = JOptionPane.showConfirmDialog(new Frame(), "The specification of message \"" + selectedmsg + "\" has been modified, " +
												"save the changes? Press cancel to return to message \"" + selectedmsg + "\".", "Update Reminder",
												JOptionPane.YES_NO_CANCEL_OPTION);
			if (cho == JOptionPane.YES_OPTION)
			{
				//yes
				updateMsg(selectedmsg);
			}
			else if (cho == JOptionPane.NO_OPTION)
			{
				//no
				;
			}
			else
			{
				//cancel, restore, no further action
				msglist.setSelectedValue(selectedmsg, true);
				return;
			}
		}

		// Every run starts on page 1, and newint tells the shared Finish handler which kind to
		// build.
		newcurpage = 1;
		newint = kind;

		newframe = new JDialog();
		if (kind == 1)
		{
			newframe.setTitle("Create New Component");
		}
		else if (kind == 2)
		{
			newframe.setTitle("Create New Message");
		}

		JPanel newpanel = new JPanel();
		newframe.add(newpanel);
		newpanel.setLayout(new GridBagLayout());

		newpanel1 = new JPanel();
		newpanel1.setLayout(new CardLayout());

		JPanel newbpanel = new JPanel();

		bfinish = new Button("Finish");
		bcancel = new Button("Cancel");
		bprev = new Button("< Back");
		bnext = new Button("Next >");

		newbpanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		newbpanel.add(bprev);
		newbpanel.add(bnext);
		newbpanel.add(bcancel);
		newbpanel.add(bfinish);

		// Finish and Next stay disabled until the name field holds non-blank text, and Back is
		// disabled on page 1.
		bprev.setEnabled(false);
		bfinish.setEnabled(false);
		bnext.setEnabled(false);

		GridBagConstraints c = new GridBagConstraints();

		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 5000.0;
		newpanel.add(newpanel1, c);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		newpanel.add(newbpanel, c);



		JPanel newpanel2 = new JPanel();
		newpanel2.setLayout(new GridBagLayout());
		JPanel newpanel3 = new JPanel();
		JPanel newpanel4 = new JPanel();
		JPanel newpanel5 = new JPanel();
		JPanel newpanel6 = new JPanel();
		JPanel newpanel7 = new JPanel();
		JPanel newpanel8 = new JPanel();

		tf1 = new TextField();
		// The check runs on key release, so it sees the text after the key has taken effect.
		tf1.addKeyListener(new KeyAdapter()
				{
					public void keyReleased(KeyEvent e)
					{
						if (tf1.getText().trim().length() == 0)
						{
							bfinish.setEnabled(false);
							bnext.setEnabled(false);
						}
						else
						{
							bfinish.setEnabled(true);
							bnext.setEnabled(true);
						}
					}
				}
		);


		if (kind == 1)
		{
			newpanel2.setBorder(new TitledBorder("1. Specify Comp Name"));

			c.gridx = 0;
			c.gridy = 0;
			c.weightx = 1.0;
			c.weighty = 1.0;
			l1 = new Label("Comp Name: ");
			newpanel2.add(l1,c);

			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridx = 1;
			c.gridy = 0;
			c.weightx = 1000.0;
			c.weighty = 1.0;
			newpanel2.add(tf1, c);

			c.fill = GridBagConstraints.BOTH;
			c.gridx = 1;
			c.gridy = 1;
			c.weightx = 1.0;
			c.weighty = 5000.0;
			newpanel2.add(new JPanel(), c);
		}
		else if (kind == 2)
		{
			newpanel2.setBorder(new TitledBorder("1. Specify Msg Name & Fields"));

			c.gridx = 0;
			c.gridy = 0;
			c.weightx = 1.0;
			c.weighty = 1.0;
			l1 = new Label("Msg Name: ");
			newpanel2.add(l1,c);

			c.gridx = 1;
			c.gridy = 0;
			c.weightx = 1000.0;
			c.weighty = 1.0;
			newpanel2.add(tf1,c);

			l2 = new Label("Msg Fields: (Fields separated by ; or new line)");

			c.gridx = 0;
			c.gridy = 1;
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.gridwidth = 2;
			newpanel2.add(l2, c);

			jta1 = new TextArea("", 7, 7, TextArea.SCROLLBARS_VERTICAL_ONLY);

			c.gridx = 0;
			c.gridy = 2;
			c.weightx = 1.0;
			c.weighty = 5000.0;
			newpanel2.add(jta1, c);

			c.gridwidth = 1;
		}

		if (kind == 1)
		{
			l3 = new Label("Choose Msgs Sent:");
			l4 = new Label("Enter Additional Msgs Sent:");
			l5 = new Label("(Msgs separated by ; or new line)");
			l6 = new Label("Choose Msgs Received:");
			l7 = new Label("Enter Additional Msgs Received:");
			l8 = new Label("(Msgs separated by ; or new line)");

			newpanel3.setBorder(new TitledBorder("2. Specify Msgs Sent"));
			newpanel6.setBorder(new TitledBorder("3. Specify Msgs Received"));

			jl1 = new JList();
			jl2 = new JList();

			// The pickers offer every message name that exists when the wizard opens. Names typed
			// on pages 2 and 3 may refer to messages not yet defined, which are then created.
			String[] msgdata = new String[msgs.size()];
			for (int i=0; i<msgs.size(); i++)
			{
				msgdata[i] = msgs.get(i).name;
			}
			jl1.setListData(msgdata);
			jl2.setListData(msgdata);

			jl1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jl2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);


		}
		else
		{
			l3 = new Label("Choose Sending Comp:");
			l4 = new Label("Enter Additional Sending Comp:");
			l5 = new Label("(Comps separated by ; or new line)");
			l6 = new Label("Choose Receiving Comp:");
			l7 = new Label("Enter Additional Receiving Comp:");
			l8 = new Label("(Comps separated by ; or new line)");

			newpanel3.setBorder(new TitledBorder("2. Specify Sending Comps"));
			newpanel6.setBorder(new TitledBorder("3. Specify Receiving Comps"));

			jl1 = new JList();
			jl1.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			jl2 = new JList();
			jl2.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

			// For a new message the pickers list the existing components, and typed names that
			// match no comp create one.
			String[] compdata = new String[comps.size()];
			for (int i=0; i<comps.size(); i++)
			{
				compdata[i] = comps.get(i).name;
			}

			jl1.setListData(compdata);
			jl2.setListData(compdata);
		}

		jta2 = new TextArea("", 7, 7, TextArea.SCROLLBARS_VERTICAL_ONLY);
		jta3 = new TextArea("", 7, 7, TextArea.SCROLLBARS_VERTICAL_ONLY);


		// Two equal columns per page: the picker list on the left and the free-text area on the
		// right.
		newpanel3.setLayout(new GridLayout(0, 2));
		newpanel3.add(newpanel4);
		newpanel3.add(newpanel5);
		newpanel6.setLayout(new GridLayout(0, 2));
		newpanel6.add(newpanel7);
		newpanel6.add(newpanel8);

		newpanel4.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		newpanel5.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		newpanel7.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		newpanel8.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		newpanel4.setLayout(new GridBagLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		newpanel4.add(l3, c);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1000.0;
		newpanel4.add(new JScrollPane(jl1), c);

		newpanel5.setLayout(new GridBagLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		newpanel5.add(l4, c);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		newpanel5.add(l5, c);

		c.gridx = 0;
		c.gridy = 2;
		c.weightx = 1.0;
		c.weighty = 1000.0;
		newpanel5.add(jta2, c);

		newpanel7.setLayout(new GridBagLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		newpanel7.add(l6, c);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1000.0;
		newpanel7.add(new JScrollPane(jl2), c);

		newpanel8.setLayout(new GridBagLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		newpanel8.add(l7, c);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		newpanel8.add(l8, c);

		c.gridx = 0;
		c.gridy = 2;
		c.weightx = 1.0;
		c.weighty = 1000.0;
		newpanel8.add(jta3, c);

		bcancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				newframe.dispose();
			}
		});

		// Moves one card forward. Card names are "step" plus the page number, so step3 is the last
		// page and disables Next.
		bnext.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				newcurpage++;
				((CardLayout)newpanel1.getLayout()).show(newpanel1, "step" + newcurpage);

				bprev.setEnabled(true);

				if (newcurpage == 3)
				{
					bnext.setEnabled(false);
				}
			}
		});

		bprev.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				newcurpage--;
				((CardLayout)newpanel1.getLayout()).show(newpanel1, "step" + newcurpage);
				bnext.setEnabled(true);

				if (newcurpage == 1)
				{
					bprev.setEnabled(false);
				}
			}
		});

		// Builds the name lists, hands them to addNewComp or addNewMsg, and closes the wizard. A
		// name that already exists instead sends the user back to page 1 with the dialog still
		// open.
		bfinish.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{

				if (newint == 1)
				{
					String newcompname = tf1.getText().trim();
					//check if comp exists
					if (findComp(newcompname) != -1)
					{
						//find it in comps
						JOptionPane.showMessageDialog(new Frame(), "Component with name \"" + newcompname + "\" already exists");
						((CardLayout)newpanel1.getLayout()).show(newpanel1, "step" + 1);
						bprev.setEnabled(false);
						newcurpage = 1;
						tf1.requestFocus();

						return;
					}


					// Picked names come back in list order.
					Object[] indices = jl1.getSelectedValues();

					ArrayList<String> almsgs1 = new ArrayList<String>();
					ArrayList<String> almsgs2 = new ArrayList<String>();

					ArrayList<String> almsgs3 = new ArrayList<String>();
					ArrayList<String> almsgs4 = new ArrayList<String>();

					for (int i=0; i<indices.length; i++)
					{
						almsgs1.add((String)indices[i]);
					}

					String jtatext = jta2.getText();
					// StringTokenizer treats ';' and each character of line.separator as separate
					// delimiters and drops empty tokens. So "a; b", a line break and "c" yield a,
					// b and c after trimming; a token that trims to nothing is skipped.
					StringTokenizer st = new StringTokenizer(jtatext, ";" + System.getProperty("line.separator"));
					addtypednames(st, almsgs2);

					Object[] indices2 = jl2.getSelectedValues();

					for (int i=0; i<indices2.length; i++)
					{
						almsgs3.add((String)indices2[i]);
					}

					String jtatext2 = jta3.getText();
					StringTokenizer st2 = new StringTokenizer(jtatext2, ";" + System.getProperty("line.separator"));
					addtypednames(st2, almsgs4);

					// mergearray puts picked names first and typed names after, without repeating
					// a name that was picked.
					addNewComp(newcompname, mergearray(almsgs1, almsgs2), mergearray(almsgs3, almsgs4));
				}
				else if (newint == 2)
				{
					String newmsgname = tf1.getText().trim();
					//check if msg exists
					if (findMsg(newmsgname) != -1)
					{
						//find it in msgs
						JOptionPane.showMessageDialog(new Frame(), "Message with name \"" + newmsgname + "\" already exists");
						((CardLayout)newpanel1.getLayout()).show(newpanel1, "step" + 1);
						bprev.setEnabled(false);
						newcurpage = 1;
						tf1.requestFocus();

						return;
					}

					Object[] indices = jl1.getSelectedValues();

					ArrayList<String> almsgs1 = new ArrayList<String>();
					ArrayList<String> almsgs2 = new ArrayList<String>();

					ArrayList<String> almsgs3 = new ArrayList<String>();
					ArrayList<String> almsgs4 = new ArrayList<String>();

					for (int i=0; i<indices.length; i++)
					{
						almsgs1.add((String)indices[i]);
					}

					String jtatext = jta2.getText();
					StringTokenizer st = new StringTokenizer(jtatext, ";" + System.getProperty("line.separator"));
					addtypednames(st, almsgs2);

					Object[] indices2 = jl2.getSelectedValues();

					for (int i=0; i<indices2.length; i++)
					{
						almsgs3.add((String)indices2[i]);
					}

					String jtatext2 = jta3.getText();
					StringTokenizer st2 = new StringTokenizer(jtatext2, ";" + System.getProperty("line.separator"));
					addtypednames(st2, almsgs4);

					// The message's fields come from the page 1 text area and are split by the
					// same delimiters.
					ArrayList<String> almsgs5 = new ArrayList<String>();

					String jtatext1 = jta1.getText();
					StringTokenizer st1 = new StringTokenizer(jtatext1, ";" + System.getProperty("line.separator"));
					addtypednames(st1, almsgs5);

					addNewMsg(newmsgname, mergearray(almsgs1, almsgs2), mergearray(almsgs3, almsgs4), almsgs5);
				}

				newframe.dispose();
			}
		});

		newpanel1.add(newpanel2, "step1");
		newpanel1.add(newpanel3, "step2");
		newpanel1.add(newpanel6, "step3");

		((CardLayout)newpanel1.getLayout()).show(newpanel1, "step1");


		// setVisible on a modal dialog blocks until the dialog is disposed, so doNew returns only
		// after Finish, Cancel or closing the window.
		newframe.setModal(true);
		newframe.setPreferredSize(new java.awt.Dimension(480, 300));
		newframe.pack();

		newframe.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				newframe.dispose();
			}
		});
		newframe.setVisible(true);

	}

	/**
	 * Creates the comp and links it to each named message, creating any message that does not
	 * exist. Selecting it at the end fires the list listener, which fills its tables.
	 */
	void addNewComp(String name, ArrayList<String> sending, ArrayList<String> receiving)
	{
		addComp(name);
		for (int i=0; i<sending.size(); i++)
		{
			addCompSending(name, sending.get(i));
		}

		for (int i=0; i<receiving.size(); i++)
		{
			addCompReceiving(name, receiving.get(i));
		}

		complist.setSelectedValue(name, true);
	}

	/**
	 * Creates the message with a fresh ID, links its sending and receiving comps (creating missing
	 * ones), adds its fields, then selects it so its details show.
	 */
	void addNewMsg(String name, ArrayList<String> sending, ArrayList<String> receiving, ArrayList<String> attrs)
	{
		addMsg(name);
		for (int i=0; i<sending.size(); i++)
		{
			addMsgSending(name, sending.get(i));
		}

		for (int i=0; i<receiving.size(); i++)
		{
			addMsgReceiving(name, receiving.get(i));
		}

		for (int i=0; i<attrs.size(); i++)
		{
			addMsgAttr(name, attrs.get(i));
		}

		msglist.setSelectedValue(name, true);
	}


	int editint;	// 1 for msgs sent of comp, 2 for msgs received of comp
					// 3 for compsSending of msg, 4 for compsReceiving of msg

	JPanel editpanel;
	JPanel editpanel1;
	JPanel editpanel2;
	JPanel editpanel3;
	JPanel editbpanel;

	TextArea jtaedit;

	JList jledit;

	Label editl1;
	Label editl2;
	Label editl3;

	Button editbcancel;
	Button editbok;

	JDialog editframe;

	/**
	 * Opens a modal picker for one of the four link tables, chosen by kind as listed for editint.
	 * OK replaces the whole table with the picked and typed names. Nothing reaches the model until
	 * Update Comp or Update Msg is pressed; until then compconsistent or msgconsistent report the
	 * edit.
	 */
	void doEdit(int kind)
	{
		editint = kind;

		editframe = new JDialog();

		if (kind == 1)
		{
			editframe.setTitle("Edit Msgs Sent");
		}
		else if (kind == 2)
		{
			editframe.setTitle("Edit Msgs Received");
		}
		else if (kind == 3)
		{
			editframe.setTitle("Edit Sending Comps");
		}
		else if (kind == 4)
		{
			editframe.setTitle("Edit Receiving Comps");
		}

		editpanel = new JPanel();
		editpanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;

		editpanel1 = new JPanel();
		if ((kind == 1) || (kind == 2))
		{
			editpanel1.setBorder(new TitledBorder("Quick Choose and Enter Msgs"));
		}
		else
		{
			editpanel1.setBorder(new TitledBorder("Quick Choose and Enter Comps"));
		}


		editpanel1.setLayout(new GridLayout(0, 2));
		editpanel2 = new JPanel();
		editpanel2.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		editpanel3 = new JPanel();
		editpanel3.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		editpanel1.add(editpanel2);
		editpanel1.add(editpanel3);

		editpanel2.setLayout(new GridBagLayout());

		if (kind == 1)
		{
			editl1 = new Label("Choose Msgs Sent:");
			editl2 = new Label("Enter Additional Msgs Sent:");
			editl3 = new Label("(Msgs separated by ; or new line)");
		}
		else if (kind == 2)
		{
			editl1 = new Label("Choose Msgs Received:");
			editl2 = new Label("Enter Additional Msgs Received:");
			editl3 = new Label("(Msgs separated by ; or new line)");
		}
		else if (kind == 3)
		{
			editl1 = new Label("Choose Sending Comps:");
			editl2 = new Label("Enter Additional Sending Comps:");
			editl3 = new Label("(Comps separated by ; or new line)");
		}
		else
		{
			editl1 = new Label("Choose Receiving Comps:");
			editl2 = new Label("Enter Additional Receiving Comps:");
			editl3 = new Label("(Comps separated by ; or new line)");
		}

		// Kinds 1 and 2 pick from message names, and kinds 3 and 4 pick from comp names.
		if (kind != 3 && kind != 4)
		{
			jledit = new JList();
			jledit.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

			String[] msgdata = new String[msgs.size()];
			for (int i=0; i<msgs.size(); i++)
			{
				msgdata[i] = msgs.get(i).name;
			}
			jledit.setListData(msgdata);
		}
		else
		{
			jledit = new JList();
			jledit.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

			String[] compdata = new String[comps.size()];
			for (int i=0; i<comps.size(); i++)
			{
				compdata[i] = comps.get(i).name;
			}
			jledit.setListData(compdata);
		}

		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		editpanel2.add(editl1, c);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1000.0;
		editpanel2.add(new JScrollPane(jledit), c);

		editpanel3.setLayout(new GridBagLayout());

		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		editpanel3.add(editl2, c);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		editpanel3.add(editl3, c);

		c.gridx = 0;
		c.gridy = 2;
		c.weightx = 1.0;
		c.weighty = 1000.0;

		jtaedit = new TextArea("", 7, 7, TextArea.SCROLLBARS_VERTICAL_ONLY);

		editpanel3.add(jtaedit, c);

		editbpanel = new JPanel();
		editbpanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		editbcancel = new Button("Cancel");
		editbok = new Button("OK");

		editbpanel.add(editbcancel);
		editbpanel.add(editbok);

		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 5000.0;
		editpanel.add(editpanel1, c);

		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 1.0;
		editpanel.add(editbpanel, c);

		editbcancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editframe.dispose();
			}
		});

		editbok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ArrayList<String> allist1 = new ArrayList<String>();
				ArrayList<String> allist2 = new ArrayList<String>();

				Object[] indices = jledit.getSelectedValues();

				for (int i=0; i<indices.length; i++)
				{
					allist1.add((String)indices[i]);
				}

				String jtatext = jtaedit.getText();
				StringTokenizer st = new StringTokenizer(jtatext, ";" + System.getProperty("line.separator"));
				addtypednames(st, allist2);

				// Picked names come first and typed ones after. The target table is then emptied
				// and refilled, so earlier rows that were not picked or retyped are dropped from
				// it.
				ArrayList<String> allist = mergearray(allist1, allist2);

				//-----------record to previous msg or comp list of previous kind

				if (editint == 1)
				{
					//first clear this table
					while (tmcomp1.getRowCount() > 0)
					{
						tmcomp1.removeRow(0);
					}

					//then add them one by one
					for (int i=0; i<allist.size(); i++)
					{
						tmcomp1.addRow(new String[]{allist.get(i)});
					}
				}

				if (editint == 2)
				{
					//first clear this table
					while (tmcomp2.getRowCount() > 0)
					{
						tmcomp2.removeRow(0);
					}

					//then add them one by one
					for (int i=0; i<allist.size(); i++)
					{
						tmcomp2.addRow(new String[]{allist.get(i)});
					}
				}

				if (editint == 3)
				{
					//first clear this table
					while (tmmsg1.getRowCount() > 0)
					{
						tmmsg1.removeRow(0);
					}

					//then add them one by one
					for (int i=0; i<allist.size(); i++)
					{
						tmmsg1.addRow(new String[]{allist.get(i)});
					}
				}

				if (editint == 4)
				{
					//first clear this table
					while (tmmsg2.getRowCount() > 0)
					{
						tmmsg2.removeRow(0);
					}

					//then add them one by one
					for (int i=0; i<allist.size(); i++)
					{
						tmmsg2.addRow(new String[]{allist.get(i)});
					}
				}

				editframe.dispose();
			}
		});

		editframe.add(editpanel);
		editframe.setPreferredSize(new java.awt.Dimension(480, 300));
		editframe.setModal(true);
		editframe.pack();

		editframe.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				editframe.dispose();
			}
		});
		editframe.setVisible(true);

	}

	/**
	 * Empties tm and adds one row per name in list order. Only the values are copied into the
	 * rows, so later table edits do not touch the list.
	 */
	void refreshtable(ArrayList<String> list, DefaultTableModel tm)
	{
		//need to clear table
		while (tm.getRowCount()>0)
			tm.removeRow(0);

		for (int i=0; i<list.size(); i++)
		{
			tm.addRow(new String[]{list.get(i)});
		}
	}

	/**
	 * Reloads the comp tables from the model, discarding unsaved edits; null empties them. A
	 * non-null name must exist in comps.
	 */
	void refreshcompdetail(String compname)
	{
		if (compname == null)
		{
			refreshtable(new ArrayList<String>(), tmcomp1);
			refreshtable(new ArrayList<String>(), tmcomp2);

			return;
		}

		Comp tcomp = comps.get(findComp(compname));

		//---refresh msgs sent and messages received tables---------------

		refreshtable(tcomp.sending, tmcomp1);
		refreshtable(tcomp.receiving, tmcomp2);
	}

	/**
	 * Reloads the three message tables and the ID field from the model, with null clearing all
	 * four. A non-null name must exist in msgs.
	 */
	void refreshmsgdetail(String msgname)
	{
		if (msgname == null)
		{
			refreshtable(new ArrayList<String>(), tmmsg1);
			refreshtable(new ArrayList<String>(), tmmsg2);
			refreshtable(new ArrayList<String>(), tmmsg3);

			tmsg1.setText("");

			return;
		}

		Msg tmsg = msgs.get(findMsg(msgname));

		//---refresh comps sending--------

		refreshtable(tmsg.sending, tmmsg1);

		//---refresh comps receiving--------

		refreshtable(tmsg.receiving, tmmsg2);

		//---refresh msg attrs----------

		refreshtable(tmsg.attrs, tmmsg3);

		//---refresh msg id---------------------

		tmsg1.setText(tmsg.msgid);
	}

	/**
	 * Returns false when a table differs from the comp's list as a set of names. Order, repeats
	 * and blank rows are ignored, so swapping two rows counts as unchanged. Open editors are
	 * stopped first so a half-typed name counts. A null name means no comp is selected and counts
	 * as consistent.
	 */
	boolean compconsistent(String compname)
	{
		if (compname == null)
		{
			return true;
		}

		Comp tcomp = comps.get(findComp(compname));

		ArrayList<StrBool> result;

		if (jtcomp1.getCellEditor() != null)
		{
			jtcomp1.getCellEditor().stopCellEditing();
		}

		result = convertarray(tcomp.sending, gettablecontent(tmcomp1));
		if (result.size()>0)
		{
			return false;
		}

		if (jtcomp2.getCellEditor() != null)
		{
			jtcomp2.getCellEditor().stopCellEditing();
		}

		result = convertarray(tcomp.receiving, gettablecontent(tmcomp2));
		if (result.size()>0)
		{
			return false;
		}

		return true;
	}

	/**
	 * Checks the ID text first, then compares the sending, receiving and field tables as
	 * compconsistent does. A null name counts as consistent.
	 */
	boolean msgconsistent(String msgname)
	{
		if (msgname == null)
		{
			return true;
		}

		Msg tmsg = msgs.get(findMsg(msgname));

		String strtemp = tmsg1.getText().trim();

		// Leading zeros are stripped, so "01003" compares equal to the stored "1003", matching how
		// updateMsg stores the parsed number; "0" and an empty field stay as they are.
		while (strtemp.length() > 1 && strtemp.charAt(0) == '0')
		{
			strtemp = strtemp.substring(1);
		}

		//first check msgid
		if (!strtemp.equals(tmsg.msgid))
		{
			return false;
		}

		ArrayList<StrBool> result;

		if (jtmsg1.getCellEditor() != null)
		{
			jtmsg1.getCellEditor().stopCellEditing();
		}

		result = convertarray(tmsg.sending, gettablecontent(tmmsg1));
		if (result.size()>0)
		{
			return false;
		}

		if (jtmsg2.getCellEditor() != null)
		{
			jtmsg2.getCellEditor().stopCellEditing();
		}

		result = convertarray(tmsg.receiving, gettablecontent(tmmsg2));
		if (result.size()>0)
		{
			return false;
		}

		if (jtmsg3.getCellEditor() != null)
		{
			jtmsg3.getCellEditor().stopCellEditing();
		}

		result = convertarray(tmsg.attrs, gettablecontent(tmmsg3));
		if (result.size()>0)
		{
			return false;
		}

		return true;
	}

	/**
	 * Collects the trimmed, non-blank values of column 0 in row order. Each cell is cast to
	 * String.
	 */
	ArrayList<String> gettablecontent(DefaultTableModel model)
	{
		ArrayList<String> result = new ArrayList<String>();

		int rc = model.getRowCount();

		for (int i=0; i<rc; i++)
		{
			if (((String)model.getValueAt(i, 0)).trim().length()>0)
			{
				result.add(((String)model.getValueAt(i, 0)).trim());
			}
		}

		return result;
	}

	/**
	 * Applies the ID field and the three tables to the named message. The ID is stored as the
	 * decimal form of the parsed number. If another message already holds it, the count reaches 2
	 * (this message plus that one) and a fresh ID replaces it. For example, typing 1002 while
	 * another message has 1002 gives count 2, and the next free ID appears in the field.
	 */
	void updateMsg(String msgname)
	{
		if (msgname == null)
		{
			return;
		}

		Msg tmsg = msgs.get(findMsg(msgname));

		// An empty field keeps the message's ID
		if (tmsg1.getText().trim().length() == 0)
		{
			tmsg1.setText(tmsg.msgid);
		}
		tmsg.msgid = String.valueOf(Integer.parseInt(tmsg1.getText().trim()));
		String msgid = tmsg.msgid;

		int count = 0;
		for (int i=0; i<msgs.size(); i++)
		{
			if ( msgs.get(i).msgid.equals(msgid))
			{
				count++;
			}
		}
		if (count == 2)
		{
			JOptionPane.showMessageDialog(new Frame(), "The MsgID provided is already used by another msg, use system generated MsgID");
			tmsg.msgid = String.valueOf(getNextMsgID());
			tmsg1.setText(tmsg.msgid);
		}

		if (jtmsg1.getCellEditor() != null)
		{
			jtmsg1.getCellEditor().stopCellEditing();
		}
		// Each difference goes through the two-sided helpers, so adding a comp name that does not
		// exist creates that comp and its list entry.
		ArrayList<StrBool> tal = convertarray(tmsg.sending, gettablecontent(tmmsg1));
		for (int i=0; i<tal.size(); i++)
		{
			if (tal.get(i).adddel)
			{
				//true means needs to add
				addMsgSending(msgname, tal.get(i).name);
			}
			else
			{
				//false means needs to delete
				deleteMsgSending(msgname, tal.get(i).name);
			}
		}
		if (jtmsg2.getCellEditor() != null)
		{
			jtmsg2.getCellEditor().stopCellEditing();
		}
		tal = convertarray(tmsg.receiving, gettablecontent(tmmsg2));
		for (int i=0; i<tal.size(); i++)
		{
			if (tal.get(i).adddel)
			{
				//true means needs to add
				addMsgReceiving(msgname, tal.get(i).name);
			}
			else
			{
				//false means needs to delete
				deleteMsgReceiving(msgname, tal.get(i).name);
			}
		}
		if (jtmsg3.getCellEditor() != null)
		{
			jtmsg3.getCellEditor().stopCellEditing();
		}
		tal = convertarray(tmsg.attrs, gettablecontent(tmmsg3));
		for (int i=0; i<tal.size(); i++)
		{
			if (tal.get(i).adddel)
			{
				//true means needs to add
				addMsgAttr(msgname, tal.get(i).name);
			}
			else
			{
				//false means needs to delete
				deleteMsgAttr(msgname, tal.get(i).name);
			}
		}
	}

	/**
	 * Applies the two comp tables to the model with the same diff-and-dispatch steps as updateMsg.
	 * A message name not yet defined is created with a new ID.
	 */
	void updateComp(String compname)
	{
		if (compname == null)
		{
			return;
		}

		Comp tcomp = comps.get(findComp(compname));




		if (jtcomp1.getCellEditor() != null)
		{
			jtcomp1.getCellEditor().stopCellEditing();
		}
		ArrayList<StrBool> tal = convertarray(tcomp.sending, gettablecontent(tmcomp1));
		for (int i=0; i<tal.size(); i++)
		{
			if (tal.get(i).adddel)
			{
				//true means needs to add
				addCompSending(compname, tal.get(i).name);
			}
			else
			{
				//false means needs to delete
				deleteCompSending(compname, tal.get(i).name);
			}
		}
		if (jtcomp2.getCellEditor() != null)
		{
			jtcomp2.getCellEditor().stopCellEditing();
		}
		tal = convertarray(tcomp.receiving, gettablecontent(tmcomp2));
		for (int i=0; i<tal.size(); i++)
		{
			if (tal.get(i).adddel)
			{
				//true means needs to add
				addCompReceiving(compname, tal.get(i).name);
			}
			else
			{
				//false means needs to delete
				deleteCompReceiving(compname, tal.get(i).name);
			}
		}
	}

	/**
	 * Settles pending edits as doNew does, except that No reloads both detail views from the
	 * model. It then asks for a target file and writes the whole model there. Cancel on an edit
	 * prompt or in the file dialog saves nothing.
	 */
	void savespec()
	{
		int cho;

		if (!compconsistent(selectedcomp))
		{
			cho = JOptionPane.showConfirmDialog(new Frame(), "The specification of component \"" + selectedcomp + "\" has been modified, " +
												"save the changes? Press cancel to return to component \"" + selectedcomp + "\".", "Update Reminder",
												JOptionPane.YES_NO_CANCEL_OPTION);
			if (cho == JOptionPane.YES_OPTION)
			{
				//yes
				updateComp(selectedcomp);
			}
			else if (cho == JOptionPane.NO_OPTION)
			{
				//no
				refreshcompdetail(selectedcomp);
				refreshmsgdetail(selectedmsg);
			}
			else
			{
				//cancel, restore, no further action
				complist.setSelectedValue(selectedcomp, true);
				return;
			}
		}

		if (!msgconsistent(selectedmsg))
		{
			cho = JOptionPane.showConfirmDialog(new Frame(), "The specification of message \"" + selectedmsg + "\" has been modified, " +
												"save the changes? Press cancel to return to message \"" + selectedmsg + "\".", "Update Reminder",
												JOptionPane.YES_NO_CANCEL_OPTION);
			if (cho == JOptionPane.YES_OPTION)
			{
				//yes
				updateMsg(selectedmsg);
			}
			else if (cho == JOptionPane.NO_OPTION)
			{
				//no
				refreshcompdetail(selectedcomp);
				refreshmsgdetail(selectedmsg);
			}
			else
			{
				//cancel, restore, no further action
				msglist.setSelectedValue(selectedmsg, true);
				return;
			}
		}

		FileDialog fchooser = new FileDialog(new Frame(), "Save Project Specification", FileDialog.SAVE);
		// Lists files ending in .prj or .PRJ, and names with no dot at all.
		fchooser.setFilenameFilter(new FilenameFilter()
		{
			public boolean accept(File dir, String name)
			{
				if (name.endsWith(".prj") || name.endsWith(".PRJ") || (name.indexOf('.') == -1))
					return true;
				return false;
			}
		});

		if (projfile != null)
		{
			//means previously saved
			fchooser.setDirectory(projfile.getParent());
			fchooser.setFile(projfile.getName());
		}
		else
		{
			// A project never saved before is offered projname_Spec.PRJ in the dialog's default
			// folder.
			fchooser.setFile(projname + "_Spec.PRJ");
		}

		fchooser.setVisible(true);

		String savefile = fchooser.getFile();
		if (savefile == null)
		{
			//user cancel projspec save
			return;
		}

		savedcreated = true;
		savespecfile(new File(fchooser.getDirectory(), fchooser.getFile()));

	}

	/**
	 * Writes the model in the line format loadspecfile reads. It starts with version 0, the
	 * project name and COMPLIST, then for each comp its name, EndName, sent names, EndSending,
	 * received names and EndReceiving. After MSGLIST, each message gives its name, msgid, EndName,
	 * fields, EndAttrs, sending comps, EndSending, receiving comps and EndReceiving, and ENDSPEC
	 * closes the file. projfile is updated before the write is tried.
	 */
	void savespecfile(File file)
	{
		//saves specification file
		projfile = file;

		if (file.exists())
		{
			file.delete();
		}

		try
		{
			PrintWriter pw = new PrintWriter(new FileWriter(file));

			// The loader rejects any first line other than 0.
			int version = 0;

			pw.println(version);

			pw.println(projname);

			pw.println("COMPLIST");

			for (int i=0; i<comps.size(); i++)
			{
				pw.println( comps.get(i).name);
				pw.println("EndName");

				ArrayList<String> tal = comps.get(i).sending;
				for (int j=0; j<tal.size(); j++)
				{
					pw.println(tal.get(j));
				}
				pw.println("EndSending");

				tal = comps.get(i).receiving;
				for (int j=0; j<tal.size(); j++)
				{
					pw.println(tal.get(j));
				}
				pw.println("EndReceiving");
			}

			pw.println("MSGLIST");
			for (int i=0; i<msgs.size(); i++)
			{
				pw.println( msgs.get(i).name);
				pw.println( msgs.get(i).msgid);
				pw.println("EndName");

				ArrayList<String> tal = msgs.get(i).attrs;
				for (int j=0; j<tal.size(); j++)
				{
					pw.println(tal.get(j));
				}
				pw.println("EndAttrs");

				tal = msgs.get(i).sending;
				for (int j=0; j<tal.size(); j++)
				{
					pw.println(tal.get(j));
				}
				pw.println("EndSending");

				tal = msgs.get(i).receiving;
				for (int j=0; j<tal.size(); j++)
				{
					pw.println(tal.get(j));
				}
				pw.println("EndReceiving");
			}

			pw.println("ENDSPEC");

			pw.flush();
			pw.close();
			// PrintWriter keeps write errors to itself until asked
			if (pw.checkError())
			{
				throw new java.io.IOException("write failed");
			}
		}
		catch (Exception e)
		{
			savedcreated = false;
			JOptionPane.showMessageDialog(new Frame(), "Project Specification Save Failed.");
		}
	}

	/**
	 * Reads the format written by savespecfile as a state machine, appending straight to comps and
	 * msgs; it returns true only when ENDSPEC is reached. Blank lines are skipped everywhere, so
	 * an empty name cannot survive a round trip. A bad version, a different project name, a
	 * missing COMPLIST or EndName, a parse error or an IO exception shows the corrupt-file message
	 * and returns false. Whatever was read so far stays in the lists.
	 */
	boolean loadspecfile(File file)
	{
		int state = 0;

		Msg tmsg = null;
		Comp tcomp = null;

		String temp;

		boolean bendspec = false;	//to break out of the files early in the end

		try (BufferedReader br = new BufferedReader(new FileReader(file)))
		{
			while (br.ready())
			{
				temp = (br.readLine()).trim();

				if (temp.length() == 0)
				{
					continue;	//skip blank lines
				}

				// States: 0 version, 1 project name, 11 COMPLIST, 2 and 5 comp name or MSGLIST, 12
				// comp EndName, 3 sent messages, 4 received messages, 6 and 14 message name or
				// ENDSPEC, 7 msgid, 13 message EndName, 8 fields, 9 sending comps, 10 receiving
				// comps.
				switch (state)
				{
					case 0:
					{
						if (Integer.parseInt(temp) != 0)
						{
							JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
							return false;
						}

						state++;
						break;
					}
					case 1:
					{
						//ProjectName
						if (!temp.equals(projname))
						{
							JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
							return false;
						}

						state = 11;
						break;
					}
					case 2:
					{
						//InComp Name
						if(temp.equals("MSGLIST"))
						{
							// A line equal to MSGLIST is always taken as the marker here, so a
							// comp with that exact name reads as the start of the message list.
							state = 6;
							// continue restarts the loop without the bendspec check, which matters
							// only after states 6 and 14 set it.
							continue;
						}

						tcomp = new Comp();
						tcomp.name = temp;

						comps.add(tcomp);

						state = 12;
						break;
					}
					case 3:
					{
						//InComp Sending
						if (temp.equals("EndSending"))
						{
							state = 4;
							continue;
						}
						tcomp.sending.add(temp);
						break;
					}
					case 4:
					{
						//InComp Receiving
						if (temp.equals("EndReceiving"))
						{
							state = 5;
							continue;
						}

						tcomp.receiving.add(temp);
						break;
					}
					case 5:
					{
						//InCompDone
						//either new comp or go to new message

						if(temp.equals("MSGLIST"))
						{
							state = 6;
							continue;
						}

						tcomp = new Comp();
						tcomp.name = temp;

						comps.add(tcomp);

						state = 12;
						break;
					}
					case 6:
					{
						//InMsgList
						//read message name, or end of spec file

						if (temp.equals("ENDSPEC"))
						{
							bendspec = true;
							break;
						}

						tmsg = new Msg();
						tmsg.name = temp;

						msgs.add(tmsg);

						state++;
						break;
					}
					// The ID is stored as read, with no parsing. A non-numeric ID surfaces later,
					// when checkMsgID or the template code uses it.
					case 7:
					{
						//message id
						tmsg.msgid = temp;
						state = 13;
						break;
					}
					case 8:
					{
						//InMsgAttr
						if (temp.equals("EndAttrs"))
						{
							state = 9;
							continue;
						}
						tmsg.attrs.add(temp);
						break;
					}
					case 9:
					{
						//InMsgSending
						if (temp.equals("EndSending"))
						{
							state = 10;
							continue;
						}
						tmsg.sending.add(temp);
						break;
					}
					case 10:
					{
						//InMsgReceiving
						if (temp.equals("EndReceiving"))
						{
							state = 14;
							continue;
						}
						tmsg.receiving.add(temp);
						break;
					}
					case 12:
					{
						//end InComp Name
						if (temp.equals("EndName"))
						{
							state = 3;
						}
						else
						{
							JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
							return false;
						}
						break;
					}
					case 13:
					{
						//end InMSG Name
						if (temp.equals("EndName"))
						{
							state = 8;
						}
						else
						{
							JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
							return false;
						}
						break;
					}
					case 11:
					{
						//start of component list
						if (!temp.equals("COMPLIST"))
						{
							JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
							return false;
						}

						state = 2;
						break;
					}
					case 14:
					{
						//after a msg, either next msg or end of spec file
						if(temp.equals("ENDSPEC"))
						{
							bendspec = true;
						}
						else
						{
							tmsg = new Msg();
							tmsg.name = temp;

							msgs.add(tmsg);

							state = 7;
						}
					}
				}//end of switch
				// Lines after ENDSPEC are never read.
				if (bendspec)
				{
					//has reached last line of project spec file
					//no need to carry on the while loop
					break;
				}
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
			return false;
		}

		// A file that ends before ENDSPEC returns false without a message, and the caller then
		// clears the lists.
		if (bendspec)	//successfully read until the end of spec file
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Settles pending edits as savespec does, then asks for a folder and writes the project
	 * template into a folder named after the project. A chosen folder already named projname is
	 * reused; otherwise projname is appended, so choosing /work for project Demo targets
	 * /work/Demo.
	 */
	void createproject()
	{
		int cho;

		if (!compconsistent(selectedcomp))
		{
			cho = JOptionPane.showConfirmDialog(new Frame(), "The specification of component \"" + selectedcomp + "\" has been modified, " +
												"save the changes? Press cancel to return to component \"" + selectedcomp + "\".", "Update Reminder",
												JOptionPane.YES_NO_CANCEL_OPTION);
			if (cho == JOptionPane.YES_OPTION)
			{
				//yes
				updateComp(selectedcomp);
			}
			else if (cho == JOptionPane.NO_OPTION)
			{
				//no
				refreshcompdetail(selectedcomp);
				refreshmsgdetail(selectedmsg);
			}
			else
			{
				//cancel, restore, no further action
				complist.setSelectedValue(selectedcomp, true);
				return;
			}
		}

		if (!msgconsistent(selectedmsg))
		{
			cho = JOptionPane.showConfirmDialog(new Frame(), "The specification of message \"" + selectedmsg + "\" has been modified, " +
												"save the changes? Press cancel to return to message \"" + selectedmsg + "\".", "Update Reminder",
												JOptionPane.YES_NO_CANCEL_OPTION);
			if (cho == JOptionPane.YES_OPTION)
			{
				//yes
				updateMsg(selectedmsg);
			}
			else if (cho == JOptionPane.NO_OPTION)
			{
				//no
				refreshcompdetail(selectedcomp);
				refreshmsgdetail(selectedmsg);
			}
			else
			{
				//cancel, restore, no further action
				msglist.setSelectedValue(selectedmsg, true);
				return;
			}
		}



		JFileChooser fchooser = new JFileChooser();
		try
		{
			// Switches the Swing look and feel of the whole application to the system one, then
			// restyles the chooser that was created before the switch.
			UIManager.setLookAndFeel(
				UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e){}
		SwingUtilities.updateComponentTreeUI(fchooser);

		fchooser.setDialogTitle("Create Project Template");
		fchooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fchooser.setAcceptAllFileFilterUsed(false);



		if (projfile != null)
		{
			//means previously saved
			File tfile = projfile.getParentFile();
			fchooser.setSelectedFile(tfile);
		}


		if (fchooser.showSaveDialog(new Frame()) == JFileChooser.APPROVE_OPTION)
		{
			File tfile1 = fchooser.getSelectedFile();
			// When the chosen folder already carries the project name, its existing contents are
			// deleted and the template is written into it.
			if (tfile1.getName().equals(projname))
			{
				//choose to save to the file itself
				delFiles(tfile1.toString());
				createprojtemplate(tfile1);
			}
			else
			{
				File tfile2 = new File(tfile1.toString(), projname);
				if (tfile2.exists())
				{
					// A plain file with the project's name is deleted and replaced by a folder; an
					// existing folder is emptied first.
					if (tfile2.isFile())
					{
						tfile2.delete();
						tfile2.mkdirs();
						createprojtemplate(tfile2);
					}
					else
					{
						delFiles(tfile2.toString());
						createprojtemplate(tfile2);
					}
				}
				else
				{
					tfile2.mkdirs();
					createprojtemplate(tfile2);
				}
			}
		}

		fchooser.setVisible(true);
	}

	/**
	 * Creates xml/InitXML, xml/DataXML, Scripts/runIndividualComp and Components under dir. It
	 * writes one XML per message and per comp through KeyValueList and XMLUtil, then the batch
	 * scripts and Java sources, then saves the spec as projname_Spec.PRJ in dir and sets
	 * savedcreated. Any exception ends the run with a failure message, so the spec save and the
	 * flag happen only when every earlier step succeeded.
	 */
	void createprojtemplate(File dir)
	{
		File initxml = new File(dir.toString(), "xml/InitXML");
		File dataxml = new File(dir.toString(), "xml/DataXML");

		initxml.mkdirs();	//make the folders
		dataxml.mkdirs();

		File scripts = new File(dir.toString(), "Scripts");
		File eachscript = new File(scripts.toString(), "runIndividualComp");
		scripts.mkdirs();
		eachscript.mkdirs();

		File components = new File(dir.toString(), "Components");
		components.mkdirs();

		PrintWriter pw = null, pw1 = null;

		try
		{
			for (int i=0; i<msgs.size(); i++)
			{
				// Each message becomes DataXML/<name>.XML holding MsgID, a Description set to the
				// name, and one key per field whose value is the literal "value".
				KeyValueList kvlist = new KeyValueList();

				kvlist.addPair("MsgID", msgs.get(i).msgid);
				kvlist.addPair("Description", msgs.get(i).name);

				ArrayList<String> tal = msgs.get(i).attrs;
				for (int j=0; j<tal.size(); j++)
				{
					kvlist.addPair(tal.get(j), "value");
				}

				XMLUtil.writeToXML(kvlist, new File(dataxml.toString(), msgs.get(i).name + ".XML"));
			}

			// list_InitXML.txt records the path of every Create<comp>.XML, one per line, in comps
			// order.
			pw = new PrintWriter(new FileWriter(new File(initxml.toString(), "list_InitXML.txt")));
			for (int i=0; i<comps.size(); i++)
			{
				KeyValueList kvlist = new KeyValueList();
				kvlist.addPair("MsgID", "20");
				kvlist.addPair("Description", "Create " + comps.get(i).name);
				kvlist.addPair("Name", comps.get(i).name);

				ArrayList<String> tal = comps.get(i).receiving;
				// Received messages are numbered from 1 in list order: a comp receiving A (1001)
				// then B (1002) gets InputMsgID1=1001 and InputMsgID2=1002. Sent messages give
				// OutputMsgID1 upward the same way. Every listed name must exist in msgs, because
				// findMsg returning -1 makes msgs.get throw and ends generation.
				for (int j=1; j<=tal.size(); j++)
				{
					kvlist.addPair("InputMsgID" + j, msgs.get(findMsg(tal.get(j-1))).msgid);
				}
				tal = comps.get(i).sending;
				for (int j=1; j<=tal.size(); j++)
				{
					kvlist.addPair("OutputMsgID" + j, msgs.get(findMsg(tal.get(j-1))).msgid);
				}

				File tfile = new File(initxml.toString(), "Create" + comps.get(i).name + ".XML");
				XMLUtil.writeToXML(kvlist, tfile);

				pw.println(tfile.toString());
			}
			pw.flush();
			pw.close();

			// runAllComps.bat sits in Scripts, so it reaches the component folders through
			// ../Components. Each comp gets a compile line and a start line that runs Create<name>
			// in its own window titled with the comp name.
			pw1 = new PrintWriter(new FileWriter(new File(scripts.toString(), "runAllComps.bat")));
			pw1.println("@echo off");
			pw1.println("title StartAllComps");
			pw1.println();

			for (int i=0; i<comps.size(); i++)
			{
				Comp tcomp = comps.get(i);

				File tfile1 = new File(components.toString(), tcomp.name);
				tfile1.mkdirs();

				// Each component folder receives Util.java copied from a template, its own run
				// script, and Create<name>.java generated from the cbscomp template.
				copyutil(new File(tfile1.toString(), "Util.java"));

				createscript(tcomp, new File(eachscript.toString(), "run" + tcomp.name + ".bat"));

				copycbscomp(tcomp, new File(tfile1.toString(), "Create" + tcomp.name + ".java"));

				pw1.println("javac -sourcepath ../Components/" + tcomp.name + " ../Components/" + tcomp.name + "/*.java");
				pw1.println("start \"" + tcomp.name + "\" /D\"../Components/" + tcomp.name + "\" java Create" + tcomp.name);
				pw1.println();
			}

			pw1.flush();
			pw1.close();

			savespecfile(new File(dir.toString(), projname + "_Spec.PRJ"));
			savedcreated = true;
		}
		catch (Exception e)
		{
			if (pw != null)
			{
				pw.close();
			}
			if (pw1 != null)
			{
				pw1.close();
			}
			JOptionPane.showMessageDialog(new Frame(), "Project Template Creation Failed.");
		}
	}

	/**
	 * Copies Templates/cbscomp, resolved against the working directory, into file line by line,
	 * filling placeholders from tcomp. The output file is opened before the template, so a missing
	 * template leaves an empty file. Errors are reported.
	 */
	void copycbscomp(Comp tcomp, File file)
	{
		try (PrintWriter pw = new PrintWriter(new FileWriter(file)))
		{
			BufferedReader br = new BufferedReader(new FileReader(new File("Templates/cbscomp")));

			String temp;
			while (br.ready())
			{
				temp= br.readLine();

				// Every occurrence of REPLACE_compname on the line becomes the comp's name, and
				// the line then goes on to the checks below.
				if (temp.contains("REPLACE_compname"))
				{
					temp = temp.replace("REPLACE_compname", tcomp.name);
				}
				// REPLACE_msgattr is tested before REPLACE_msg because the longer marker contains
				// the shorter one. The whole template line becomes one line per sent message.
				// Fields x and y give "Attrs: x; y" once the trailing "; " is trimmed and the last
				// ';' removed.
				if (temp.contains("REPLACE_msgattr"))
				{
					//construct comments for list of msgs and their attrs
					Msg tmsg;
					String temp1;
					for (int i=0; i<tcomp.sending.size(); i++)
					{
						tmsg = msgs.get(findMsg( tcomp.sending.get(i) ));
						temp1 = "";
						temp1 += "MsgName: " + tmsg.name + "\tMsgID: " + tmsg.msgid + "\tAttrs: ";
						for (int j=0; j<tmsg.attrs.size(); j++)
						{
							temp1 += tmsg.attrs.get(j) + "; ";
						}
						temp1 = temp1.trim();
						if (temp1.endsWith(";"))
						{
							temp1 = temp1.substring(0, temp1.length()-1);
						}

						pw.println("\t\t\t" + temp1);
					}
					continue;
				}
				// A line containing REPLACE_msg becomes one case block per received message, keyed
				// by its msgid, holding a println, a comment naming the fields, and a break. With
				// no received messages the line simply disappears.
				if (temp.contains("REPLACE_msg"))
				{
					Msg tmsg;
					//replace this line with a case for each received msg
					for (int i=0; i<tcomp.receiving.size(); i++)
					{
						tmsg = msgs.get(findMsg( tcomp.receiving.get(i)));
						pw.println("\t\tcase " + tmsg.msgid + ":");
						pw.println("\t\t\tSystem.out.println(\"Message MsgName:" + tmsg.name + " MsgID:" + tmsg.msgid + " received, start processing.\");");
						pw.println("\t\t\t/*************************************************");
						pw.println("\t\t\tAdd code below to process Message MsgName:" + tmsg.name + " MsgID:" + tmsg.msgid);

						String temp1 = "";
						for (int j=0; j<tmsg.attrs.size(); j++)
						{
							temp1 += tmsg.attrs.get(j) + "; ";
						}
						temp1 = temp1.trim();
						if (temp1.endsWith(";"))
						{
							temp1 = temp1.substring(0, temp1.length()-1);
						}

						pw.println("\t\t\tThis message has following attributes: " + temp1 + ", use KeyValueList.getValue" +
											"(String key) to get the values.");
						pw.println("\t\t\tIf needed, don't forget to send a msg after processing. See previous comments on how to send a message.");
						pw.println("\t\t\t*************************************************/");
						pw.println();
						pw.println();
						pw.println();
						pw.println("\t\t\tbreak;");
					}
					continue;
				}

				pw.println(temp);
			}
			br.close();

			pw.flush();
			pw.close();
		}
		catch (Exception x)
		{
			JOptionPane.showMessageDialog(new Frame(), "Project Template Creation Failed.");
		}
	}

	/**
	 * Linear search comparing msgid text exactly, so "1003" and "01003" differ; it returns -1 when
	 * nothing matches.
	 */
	int findMsgbyMsgID(String msgid)
	{
		for (int i=0; i<msgs.size(); i++)
		{
			if ( msgs.get(i).msgid.equals(msgid))
			{
				return i;
			}
		}

		return -1;
	}



	/**
	 * Writes run<name>.bat into Scripts/runIndividualComp. Being two levels below the project
	 * folder, the script reaches the component through ../../Components.
	 */
	void createscript(Comp tcomp, File file)
	{
		try
		{
			PrintWriter pw = new PrintWriter(new FileWriter(file));
			pw.println("@echo off");
			pw.println("title " + tcomp.name);
			pw.println();
			pw.println("javac -sourcepath ../../Components/" + tcomp.name + " ../../Components/" + tcomp.name + "/*.java");
			pw.println("start \"" + tcomp.name + "\" /D\"../../Components/" + tcomp.name + "\" java Create" + tcomp.name);
			pw.flush();
			pw.close();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Copies Templates/util line by line into file. println rewrites each line ending with the
	 * platform line separator, and errors are reported.
	 */
	void copyutil(File file)
	{
		try (PrintWriter pw = new PrintWriter(new FileWriter(file)))
		{
			BufferedReader br = new BufferedReader(new FileReader(new File("Templates/util")));
			while (br.ready())
			{
				pw.println(br.readLine());
			}
			br.close();

			pw.flush();
			pw.close();
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(new Frame(), "Project Template Creation Failed.");
		}
	}

	/**
	 * Deletes every file and subfolder below dirPath, depth first, so each subfolder is already
	 * empty when its own delete runs. The folder at dirPath itself remains.
	 */
	void delFiles(String dirPath)
	{
		//for selected folder, recursively delete all of its contents, but keep the folder itself
		File path = new File(dirPath);
		File temp = null;

		String[] filelist = path.list();

		for (int i=0; i<filelist.length; i++)
		{
			// Avoids a doubled separator when dirPath already ends with one.
			if (dirPath.endsWith(File.separator))
			{
				temp = new File(dirPath + filelist[i]);
			}
			else
			{
				temp = new File(dirPath + "/" + filelist[i]);
			}
			if (temp.isFile())
			{
				temp.delete();
			}
			if (temp.isDirectory())
			{
				delFiles(dirPath + "/" + filelist[i]);
				temp.delete();
			}
		}
	}



}
