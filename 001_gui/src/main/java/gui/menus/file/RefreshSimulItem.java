/*
 * A menu item that reads every service file again through GenericLoader.refresh and redraws.
 * showOrchestrator runs even when refresh throws; refresh clears the orchestrator first, so the
 * graph panel is emptied if it could not be restarted.
 */
package gui.menus.file;

import gui.GenericLoader;
import gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class RefreshSimulItem extends JMenuItem {

	final static long serialVersionUID = 1L;

	public RefreshSimulItem() {
		super("Refresh");
		setToolTipText("Reads every service again from its file");
		this.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					GenericLoader.refresh();
				} catch (Exception ex) {
					MainFrame.getInstance().showError(ex);
				}
				MainFrame.getInstance().showOrchestrator();
			}
		});
	}
}
