/*
 * A window for editing a project specification, holding cycles, environment variables, a matrix,
 * transition rules and three numeric settings in a nested SpecData, alongside many AWT and Swing
 * widget fields. One constructor starts an empty project; the other tries loadspecfile first and,
 * on success, builds the GUI with StartGUI before copying cycle and rule names into the list
 * models and selecting the first of each. On a failed load the data is replaced with an empty
 * SpecData, so the window still opens, but empty.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.File;
import java.util.ArrayList;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/* GUI frame for creating and editing a project specification
 */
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
    SISGUI(String in) {
        projname = in;
        projfile = null;
        savedcreated = false;
        curpage = 1;
        specdata = new SpecData();
        StartGUI();
    }

    /* Creates the GUI given a project specified from a project file
     */
    SISGUI(File in, String in2) {
        projfile = in;
        projname = in2;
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
}
