/*
 * A menu item that opens a file chooser in the working directory, passes the chosen path to the
 * overridable load and then refreshes the main frame. An exception from load is shown in an error
 * dialog and the view is still updated. Subclasses change only load.
 */
package gui.menus.edit;

import gui.GenericLoader;
import gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;

public class setTargetServItem extends JMenuItem {

	final static long serialVersionUID = 1L;
	/**
	 * One chooser per item, so it reopens in the directory used last time.
	 */
	final JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));

	public setTargetServItem() {
		this("Set target service...");
	}

	protected setTargetServItem(String text) {
		super(text);
		this.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Cancelling returns without touching any loaded service.
				if (fc.showOpenDialog(MainFrame.getInstance()) != JFileChooser.APPROVE_OPTION)
					return;
				try {
					load(fc.getSelectedFile().getPath());
				} catch (Exception ex) {
					MainFrame.getInstance().showError(ex);
				}
				MainFrame.getInstance().updateView();
			}
		});
	}

	/**
	 * Loads the service of the chosen file.
	 */
	protected void load(String path) throws Exception {
		GenericLoader.setTarget(path);
	}
}
