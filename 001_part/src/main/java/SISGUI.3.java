/*
 * Keeps an editable specification (cycles with their components and test data, environment
 * variables, rules, a matrix and three page-3 settings) behind an AWT frame, and moves it between
 * Swing tables and the SpecData model. The update and delete methods copy table contents into
 * specdata. The consistent methods read the same tables, compare them with specdata and return
 * false at the first difference. Almost every method first stops any active cell editor, so a
 * half-typed cell reaches its table model before it is read. The names in curcycle, curcomp and
 * currule are turned into list positions by a lookup on every call.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.Label;
import java.awt.PopupMenu;
import java.awt.TextArea;
import java.awt.TextField;
import java.util.ArrayList;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

@SuppressWarnings("serial")
class SISGUI extends Frame {
	// below are fields of the main page
	SpecData specdata; // spec data to be saved
	TextField tsys1, tsys2; // textfields for page 3, concurrent comps, el rate
	TextArea tcmatrix; // data for tc matrix,page 3
	Choice syschoice; // selection of el criterial, page 3
	JTable jttc1,jttc2,jtrule1,jtrule2,jtrule3,jtrule4,jtpars,jtdata; //playground for all tables
	DefaultTableModel tmtc1,tmtc2,tmrule1,tmrule2,tmrule3,tmrule4,tmpars,tmdata; //models for all tables
	JRadioButton algradio1; // radio button for page 1
	DefaultListModel tcruleslistmodel, cyclelistmodel, alglistmodel; // lists model for tc ret rules, cycles, and algrithms
	/**
	 * When true, saveBeforeExit exits at once without asking.
	 */
	boolean savedcreated; // to decide whether we need to remind user to save stuff when exiting.
	/**
	 * The consistency checks reset these to null when the name no longer resolves to an entry.
	 */
	String curcycle, curcomp, currule; // keep track of the rule, cycle and comp the user is working on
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
			if(JOptionPane.showConfirmDialog(new Frame(), "Project has not yet been saved or created, exit anyway?", "Save Reminder", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
				System.exit(0);
			}
		}			
	}
	/**
	 * The numeric settings start at -1 to mark them unset. dtcmatrix stays null until
	 * updateTCMatrix parses the text area.
	 */
	class SpecData {
		ArrayList<Cycle> cycles=new ArrayList<Cycle>();
		ArrayList<EnVar> envars=new ArrayList<EnVar>();
		double[][] dtcmatrix;
		ArrayList<TCRule> tcrules=new ArrayList<TCRule>();
		double elrate=-1;
		int concurcomps=-1;
		int elcriteria=-1;
	}
	class EnVar {
		String name, value; // null for value if not assigned yet.
		/**
		 * Names must match, and the values must be both null or equal strings. A null value never
		 * equals a set one.
		 */
		boolean equals(EnVar other){
			if(other.name.equals(name) && other.value==null && value==null) return true; 
			if(other.name.equals(name) && other.value!=null && value!=null && other.value.equals(value)) return true; 
			return false;
		}
	}
	class TCRule { 
		String name;
		ArrayList<RuleCycleItem> prevcycles=new ArrayList<RuleCycleItem>(), nextcycles=new ArrayList<RuleCycleItem>(); // true for 1, false for 0
		ArrayList<RuleVarItem> prevvars=new ArrayList<RuleVarItem>(), nextvars=new ArrayList<RuleVarItem>();
	}
	class RuleVarItem {
		String name, value; // null when not assigned
		/**
		 * Same rule as EnVar: the names match and the values are both null or equal.
		 */
		boolean equals(RuleVarItem other){
			if(other.name.equals(name) && other.value==null && value==null) return true; 
			if(other.name.equals(name) && other.value!=null && value!=null && other.value.equals(value)) return true; 
			return false;
		}
	}
	class RuleCycleItem {
		String name; boolean value; // false for 0, and true for 1
		boolean equals(RuleCycleItem other){
			if(other.name.equals(name) && other.value==value) return true;
			return false;
		}
	}
	class Cycle {
		/**
		 * Components keep their list order. Lookups by name return positions in this list.
		 */
		ArrayList<Comp> comps=new ArrayList<Comp>();			
		ArrayList<TestData> testdata=new ArrayList<TestData>();
		/**
		 * updateInitCycles sets initialround from tmtc2, and updateCycle sets parallel from
		 * algradio1.
		 */
		boolean initialround, parallel;
		String name;
	}
	class Comp {
		/**
		 * Read and written as a whole list from the parameters table, one string per row.
		 */
		ArrayList<String> pars=new ArrayList<String>();
		String name;
	}
	class TestData {
		String data; String result; // null for result, if result not obtained yet.
		/**
		 * A pending (null) result equals only another pending result with the same data.
		 */
		boolean equals(TestData other){
			if(other.data.equals(data) && other.result==null && result==null) return true; 
			if(other.data.equals(data) && other.result!=null && result!=null && other.result.equals(result)) return true; 
			return false;
		}
	}
	// below are fields in AddCycle dialog
	ArrayList<Comp> newcalglist = new ArrayList<Comp>(); // algorithm list of the cycle
	ArrayList<String> newctemplist = new ArrayList<String>(); // parameters
	ArrayList<TestData> newcdatalist = new ArrayList<TestData>(); // test data
	JTable newcjt1, newcjt2; // table 1 for algorithm list, table 2 for parameters
	DefaultTableModel newctm1, newctm2;
	JScrollPane newctempjs1, newctempjs2;
	DefaultListModel newclistmodel;
	PopupMenu newcppmenu1, newcppmenu2;
	int newcrow1, newcrow2; // keep track of the selected row so we can manipulate the delete menu item
	/**
	 * Used to pick which algorithm's parameters the second table shows.
	 */
	String newccurcomp; // keep track of newly added alg so we can manipulate the parameters listed for the alg
	// below are fields in AddAlgorithm dialog
	JDialog newaframe;
	JPanel newamasterpane;
	JPanel newabuttonpane;
	Label newalabel1, newalabel2, newalabel3;
	Button newabcancel, newabok;
	TextField newatf1;
	JScrollPane newatempjs1;
	JTable newajt1;
	DefaultTableModel newatm1;
	int newarow1;
	PopupMenu newappmenu1;
	// below are for AddRule dialog
	JDialog newrframe;
	JPanel newrbuttonpane, newrmasterpane,newrrulespane2,newrrulespane4,newrrulespane5;
	Label newrlabel1, newrlabel2, newrlrules4, newrlrules5, newrlrules6, newrlrules7;
	DefaultTableModel newrtmrule1, newrtmrule2,newrtmrule3,newrtmrule4;
	JTable newrjtrule1, newrjtrule2, newrjtrule3, newrjtrule4;
	Button newrbok,newrbcancel;
	TextField newrtf1;
}
