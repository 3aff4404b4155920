package gui;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class TableMenu extends JPopupMenu {

	private boolean usingTarget = false;
	private static final long serialVersionUID = 1L;
	private JMenuItem editService;
	/**
	 * Index into GenericLoader.getPathAvailableService(), used only when usingTarget is false.
	 */
	private int selected; //is the row selected in TableService
	
	public TableMenu(){
		init();
	}
	
	/**
	 * Updates the gui showing the menu with a menu item
	 */
	void init(){
		add(getEditService());
	}
	
	/**
	 * Says which is the target table.
	 */
	public void setUsingTarget(boolean b){
		usingTarget= b;
	}
	
	/**
	 * Returns the menu items used to open services in an external tool.
	 */
	public JMenuItem getEditService(){
		if (editService == null){
			editService = new JMenuItem();
			editService.setText("Edit in external editor");
			editService.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Every failure here, including an out-of-range selected row or a missing
					// Desktop, ends in an error dialog instead of propagating.
					try {
						// Chooses whether to open the target file or the service file of the
						// selected row.
						if (usingTarget) {
							File toOpen = new File(GenericLoader.getPathTarget());
							if (Desktop.isDesktopSupported()) {
								Desktop.getDesktop().open(toOpen);
							} else
								throw new Exception(
										"Sorry, your System does not support this functionality.");
						} else {
							Vector<String> availablePaths = GenericLoader
									.getPathAvailableService();
							String path = availablePaths.elementAt(selected);
							File toOpen = new File(path);
							if (Desktop.isDesktopSupported()) {
								Desktop.getDesktop().open(toOpen);
							} else
								throw new Exception(
										"Sorry, your System does not support this functionality.");
						}
					} catch (Exception exc) {
						JOptionPane.showMessageDialog(
							MainFrame.getInstance(),
							"Error: " + exc.getMessage(),
							"Error", JOptionPane.ERROR_MESSAGE );
					}
					
				}
			});
		}
		return editService;
	}

	/**
	 * Set which row is selected.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}
}
