/*
 * Menu item that exports, as an XML file, which composition states simulate which target states.
 * It uses the same dialog sequence as the composition export. The user picks a path with a reused
 * chooser, confirms any overwrite and answers the stylesheet question. The data is then written
 * through saveToXML, and either success or the exception message is reported.
 */
package gui.menus.file.export;

import gui.GenericLoader;
import gui.MainFrame;
import gui.XML.saveToXML;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SaveSimulatorsItem extends JMenuItem {
	
	final static long serialVersionUID = 1L;
	final JFileChooser fc;
	
	public SaveSimulatorsItem(){
		
		super();
		
		String[] extensions = {"xml"};
		FileNameExtensionFilter filter = new FileNameExtensionFilter(".xml", extensions);
		fc = new JFileChooser();
		fc.setFileFilter(filter) ;
		
		init();
		
	}
	
	void init() {
		this.setText("Simulation Informations as xml...");
		this.setToolTipText("Saves information about which Composition State " +
				"simulates a particular Target System State");
		
		this.addActionListener(new ActionListener(){

			
			public void actionPerformed(ActionEvent e){
				
				// Each opening proposes the name simulation, replacing whatever was chosen before.
				fc.setSelectedFile(new File("simulation"));
							
				int action = fc.showSaveDialog(MainFrame.getInstance());
				
				if(action== JFileChooser.APPROVE_OPTION) {
					
					String fileName = fc.getSelectedFile().getPath();
					
					File toSave =new File(fc.getSelectedFile().getPath() + ".xml");
					
					boolean writeFile = true;
					// Starts false here, unlike the composition export, so only an explicit Yes
					// adds the stylesheet; No or closing the dialog leaves it out.
					boolean wantsStylesheet = false;
					
					// The else belongs to the inner if, so the old file is deleted only after a
					// Yes. Otherwise writeFile becomes false and nothing is saved or reported.
					if (toSave.exists())
						if (JOptionPane.showConfirmDialog(null, 
								"A file with the specified name already exists.\n" +
								"Do you want to replace it?",
					            "Specified file already exists", 
					            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
							writeFile = false;
					    else
					    	// delete the file
					    	toSave.delete();
					
					try {
						
						if (writeFile) {
							
							if (JOptionPane.showConfirmDialog(null, 
									"Would you like to export the default stylesheet\nfor this file?",
						            "Question", 
						            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) 
								wantsStylesheet = true;
								
							
							saveToXML.saveSimulationXML(GenericLoader.getSimulationDataToExport(),fileName, wantsStylesheet);
							
							JOptionPane.showMessageDialog(MainFrame.getInstance(), "File saved correctly", "Message", 
									    JOptionPane.INFORMATION_MESSAGE);
						}
						
					} catch (IOException ex) {
						JOptionPane.showMessageDialog(null, ex.getMessage(), "Error", 
			    	            JOptionPane.ERROR_MESSAGE);
					}
					catch (Exception exc) {
						// Any other exception raised while collecting or writing the data is
						// reported in the same error dialog.
						JOptionPane.showMessageDialog(null, exc.getMessage(), "Error", 
			    	            JOptionPane.ERROR_MESSAGE);
					}
					
				}
			}
			
		});

	}



}
