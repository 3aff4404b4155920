/*
 * Builds the File menu, opened with the F mnemonic. From top to bottom it holds the export
 * submenu, the reset and refresh simulation items, and Exit.
 */
package gui.menus.file;

import gui.menus.file.export.ExportMenu;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class FileMenu extends JMenu {

	final static long serialVersionUID = 1L;

	private JMenu export;
	private JMenuItem exit;
	private JMenuItem clear;
	private JMenuItem refresh;

	public FileMenu() {

		super();
		initialize();

	}

	void initialize() {

		setText("File");
		setMnemonic(KeyEvent.VK_F);

		export = new ExportMenu();
		add(export);
		
		clear = new ResetSimulItem();
		add(clear);
		
		refresh = new RefreshSimulItem();
		add(refresh);
		
		exit = new ExitItem("Exit");
		add(exit);

	}

}
