/*
 * Shows a startup window where the user either creates a project by name and one of two types, or
 * loads one from a spec file, then opens CBSGUI or SISGUI and closes itself. main resets the
 * shared static ProjectType and ProjectName before building the window, and the OK handler fills
 * them in from whichever tab is selected. A spec file's first line holds the type number and its
 * second line the name. Any other type value, or a failed read, shows a corrupt-file message and
 * leaves the window open.
 */
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

class SISProjectCreator{
	
	public static int ProjectType;
	//0 denotes a CB System
	//1 denotes a SIS System
	public static String ProjectName;
	/**
	 * The OK handler calls dispose on this field. It is assigned in main only after the
	 * constructor returns.
	 */
	static StartGUI startgui;
	public static void main(String[] args){
		
		init();
		startgui = new StartGUI();
		
	}
	/**
	 * Minus one and null mean that no project has been chosen yet.
	 */
	static void init(){
		
		ProjectType = -1;
		ProjectName = null;
	
	}
	static class StartGUI extends Frame{
		
		JTabbedPane tabbedpanel;
		JPanel newproj, loadproj;
		JPanel buttonpanel, new1, load1;
		Label lprojname, lprojtype, lprojpath;
		TextField tprojname, tprojpath;
		Button okbutton, exitbutton, bprojpath;
		JRadioButton r2, r1;	
		File pathfile;
		StartGUI(){
			
			pathfile = null;
			setTitle("SIS Project Creator");
			GridBagConstraints c = new GridBagConstraints();
			tabbedpanel = new JTabbedPane();
			buttonpanel = new JPanel();
			buttonpanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			okbutton = new Button(" OK ");
			okbutton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					
					// Index 0 is the Create Project tab and index 1 is Load Project, following the
					// order of the addTab calls.
					if(tabbedpanel.getSelectedIndex() == 0){
						
						// A blank or whitespace-only name such as "  " trims to length 0, so only
						// a message is shown and the window stays open.
						if(tprojname.getText().trim().length() == 0) 
							JOptionPane.showMessageDialog(new Frame(), "Please enter a project name.");
						else{
							ProjectName = tprojname.getText().trim();
							
							// The radio buttons are not in a ButtonGroup. Their listeners keep
							// exactly one selected, and r1 starts selected, so one of these
							// branches normally runs.
							if(r1.isSelected()){
								ProjectType = 0;
								new CBSGUI(tprojname.getText().trim());
								startgui.dispose();
							}
							else if(r2.isSelected()){
								ProjectType = 1;
								new SISGUI(tprojname.getText().trim());
								startgui.dispose();
							}
						
						}
					
					}
					else if(tabbedpanel.getSelectedIndex() == 1){
							
							// tprojpath is not editable and only Browse fills it, so a non-empty
							// path means pathfile has already been set.
							if(tprojpath.getText().trim().length() == 0){
								 JOptionPane.showMessageDialog(new Frame(), "Please select a project spec file path.");
							}
							else{
								
								try(BufferedReader br = new BufferedReader(new FileReader(pathfile))){
									
									// On a short file, readLine returns null and trim throws. A
									// non-numeric first line throws NumberFormatException. Both
									// cases land in the catch below.
									ProjectType = Integer.parseInt(br.readLine().trim());
									ProjectName = br.readLine().trim();
									br.close();
									
									// For example, a file with the lines "1" and "Demo" opens
									// SISGUI with that file and the name "Demo".
									if(ProjectType == 0){
										new CBSGUI(pathfile, ProjectName);
										startgui.dispose();
									}
									else if(ProjectType == 1){
										new SISGUI(pathfile, ProjectName);
										startgui.dispose();
									}
									else JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
									
								}
								catch(Exception e1){
									
									JOptionPane.showMessageDialog(new Frame(), "The Specification File is Corrupt.");
								}
								
							}
					
					}
				
				}
			
			});
			exitbutton = new Button(" Exit ");
			exitbutton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
				
					// Ends the whole JVM without opening any project.
					System.exit(0);
					
				}
			
			});
			buttonpanel.add(okbutton);
			buttonpanel.add(exitbutton);
			newproj = new JPanel();
			newproj.setLayout(new GridBagLayout());
			lprojname = new Label("Project Name: ");
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			c.weightx = 1;
			c.weighty = 1;
			newproj.add(lprojname, c);
			tprojname = new TextField("");
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridx = 1;
			c.gridy = 0;
			// A weight of 1000 against the label's 1 gives almost all extra width to the text
			// field.
			c.weightx = 1000;
			c.weighty = 1;
			newproj.add(tprojname, c);
			lprojtype = new Label("Project Type: ");
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 1;
			c.weightx = 1;
			c.weighty = 1;
			newproj.add(lprojtype, c);
			r1 = new JRadioButton("General Component-Based System");
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 1;
			c.gridy = 1;
			c.weightx = 1;
			c.weighty = 1;
			newproj.add(r1, c);
			r2 = new JRadioButton("Specific Purpose SIS System");
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 1;
			c.gridy = 2;
			c.weightx = 1;
			c.weighty = 1;
			newproj.add(r2, c);
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 3;
			c.weightx = 1;
			// This empty filler row takes nearly all spare height, so the real rows stay packed at
			// the top.
			c.weighty = 5000;
			new1 = new JPanel();
			newproj.add(new1, c);
			r1.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
				
					r1.setSelected(true);
					r2.setSelected(false);
				
				}
			
			});
			r2.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
				
					r1.setSelected(false);
					r2.setSelected(true);
					
				}
			
			});
			
			// Preselecting r1 means a new project defaults to the component-based type.
			r1.setSelected(true);
			loadproj = new JPanel();
			loadproj.setLayout(new GridBagLayout());
			lprojpath = new Label("Project Spec File Save Path:");
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			c.weightx = 1;
			c.weighty = 1;
			loadproj.add(lprojpath, c);
			tprojpath = new TextField();
			tprojpath.setEditable(false);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridx = 0;
			c.gridy = 1;
			c.weightx = 1000;
			c.weighty = 1;
			loadproj.add(tprojpath, c);
			bprojpath = new Button("Browse...");
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 1;
			c.gridy = 1;
			c.weightx = 1;
			c.weighty = 1;
			loadproj.add(bprojpath, c);
			bprojpath.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
				
					FileDialog fchooser = new FileDialog(new Frame(), "Load Project Spec File", FileDialog.LOAD);
					fchooser.setFilenameFilter(new FilenameFilter(){
						public boolean accept(File dir, String name){
						
							// Accepts names ending in .prj or .PRJ, and any name with no dot at
							// all.
							if(name.endsWith(".prj") || name.endsWith(".PRJ") || name.indexOf('.') == -1) return true;
							return false;
							
						}
					
					});
					fchooser.setVisible(true);
					// getFile returns null when the dialog is cancelled, which leaves any earlier
					// path unchanged.
					if(fchooser.getFile()!=null){
					
						pathfile = new File(fchooser.getDirectory(), fchooser.getFile());
						tprojpath.setText(pathfile.toString());
					
					}
					
				}
			
			});
			load1 = new JPanel();
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 2;
			c.weightx = 1;
			c.weighty = 5000;
			loadproj.add(load1, c);
			tabbedpanel.addTab("Create Project", newproj);
			tabbedpanel.addTab("Load Project", loadproj);
			tabbedpanel.setSelectedIndex(0);
			setLayout(new GridBagLayout());
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 0;
			c.weightx = 1;
			// The tabs get almost all extra height, so the button row stays at its preferred size.
			c.weighty = 5000;
			add(tabbedpanel, c);
			c.fill = GridBagConstraints.BOTH;
			c.gridx = 0;
			c.gridy = 1;
			c.weightx = 1;
			c.weighty = 1;
			add(buttonpanel, c);
			setVisible(true);
			// The preferred size is set after setVisible, and pack then resizes the frame to 500
			// by 200.
			setPreferredSize(new Dimension(500,200));
			pack();
			// Closing the window exits the JVM in the same way as the Exit button.
			addWindowListener(new WindowAdapter(){
				public void windowClosing(WindowEvent e){
				
					System.exit(0);
					
				}
				
			
			});
								
		}

	}

}
