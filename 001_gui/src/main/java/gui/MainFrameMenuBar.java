/*
 * Builds the main window's menu bar from the file, edit, view and about menus, and keeps the view
 * menu reachable through a getter.
 */
package gui;

import gui.menus.about.AboutMenu;
import gui.menus.edit.EditMenu;
import gui.menus.file.FileMenu;
import gui.menus.view.ViewMenu;

import javax.swing.JMenuBar;

public class MainFrameMenuBar extends JMenuBar {

	static final long serialVersionUID = 1L;

	private FileMenu fileMenu;
	private EditMenu editMenu;
	private ViewMenu viewMenu;
	private AboutMenu aboutMenu;

	public MainFrameMenuBar() {
		super();
		initialize();
	}


	/**
	 * This method initializes this
	 *
	 */
	void initialize() {
		// Menus appear left to right in the order they are added here.
		fileMenu = new FileMenu();
		add(fileMenu);
		editMenu = new EditMenu();
		add(editMenu);
		viewMenu = new ViewMenu();
		add(viewMenu);
		aboutMenu = new AboutMenu();
		add(aboutMenu);
	}

	public ViewMenu getViewMenu() {
		return viewMenu;
	}

}
