/*
 * Builds the "?" menu, which holds a single item that shows the authors dialog.
 */
package gui.menus.about;

import javax.swing.JMenu;

public class AboutMenu extends JMenu {

	private static final long serialVersionUID = 1L;

	private AuthorsItem authors;
	
	public AboutMenu(){
		super();
		init();
	}

	void init() {
		
		setText("?");
		authors = new AuthorsItem();
		add(authors);
		
	}


	
}
