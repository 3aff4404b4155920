/*
 * A menu item that ends the program with status 0 as soon as it is clicked, without asking.
 */
package gui.menus.file;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ExitItem extends JMenuItem {

	final static long serialVersionUID = 1L;

	public ExitItem(String text) {
		super(text);
		this.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
	}
}
