/*
 * Builds an AWT frame that edits a specification held in specdata: named environment variables,
 * cycles made of comps with parameters and test data, and time controller rules. The refresh
 * methods clear a table or list model and refill it from specdata, using the remembered selections
 * curcycle, curcomp and currule. doNewRule first offers to save unsaved rule edits, then opens a
 * modal dialog with four tables. When OK is pressed, it reads those tables through getrulevartable
 * and getrulecycletable and hands the results to addNewRule. getenvartable turns an edited
 * variable table back into EnVar items, dropping blank names and duplicate names.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Main window; the nested classes below hold the specification records it shows and edits.
 */
class SISGUI extends Frame
{
    SpecData specdata;
    /**
     * tmtc1 lists variables with their values and tmtc2 lists cycles with their initialround flag;
     * tmpars holds the parameters of the current comp and tmdata the data/result rows of the
     * current cycle.
     */
    DefaultTableModel tmtc1, tmtc2, tmpars, tmdata;
    /**
     * refreshpage1 selects algradio1 for a parallel cycle and algradio2 otherwise, after first
     * clearing both.
     */
    JRadioButton algradio1, algradio2;
    JList tcruleslist, alglist;
    DefaultListModel tcruleslistmodel, alglistmodel;
    /**
     * Names of the selected cycle, comp and rule; refreshpage1 and refreshpage1sub set curcycle
     * and curcomp back to null when the name can no longer be found.
     */
    String curcycle, curcomp, currule;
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
    /**
     * A rule as a name plus four condition lists: variable values and cycle flags for the previous
     * round and for the next round.
     */
    class TCRule
    {
        String name;
        ArrayList<RuleCycleItem> prevcycles = new ArrayList<RuleCycleItem>();
        ArrayList<RuleCycleItem> nextcycles = new ArrayList<RuleCycleItem>();
        ArrayList<RuleVarItem> prevvars = new ArrayList<RuleVarItem>();
        ArrayList<RuleVarItem> nextvars = new ArrayList<RuleVarItem>();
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
    /**
     * A cycle: the flag shown in tmtc2, a parallel flag chosen by the radio buttons, its comps and
     * its test data rows.
     */
    class Cycle
    {
        boolean initialround;
        String name;
        boolean parallel;
        ArrayList<Comp> comps = new ArrayList<Comp>();
        ArrayList<TestData> testdata = new ArrayList<TestData>();
    }
    /**
     * A comp within a cycle, with its parameter strings in order.
     */
    class Comp
    {
        String name;
        ArrayList<String> pars = new ArrayList<String>();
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
        newrframe.setVisible(true);
        newrframe.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                newrframe.dispose();
            }
        });
    }
    /**
     * Appends the rule to specdata.tcrules and to the list model in the same position, makes it
     * current, and redraws the rule page.
     */
    void addNewRule(String in1, ArrayList<RuleVarItem> in2, ArrayList<RuleCycleItem> in3, ArrayList<RuleVarItem> in4, ArrayList<RuleCycleItem> in5)
    {
        TCRule newrtcrule = new TCRule();
        newrtcrule.name = in1;
        newrtcrule.prevvars = in2;
        newrtcrule.prevcycles = in3;
        newrtcrule.nextvars = in4;
        newrtcrule.nextcycles = in5;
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
}
