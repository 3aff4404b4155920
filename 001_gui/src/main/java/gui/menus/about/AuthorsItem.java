/*
 * Menu item labelled About that, when chosen, shows a fixed dialog listing the authors, placed
 * over the main frame.
 */
package gui.menus.about;

import gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class AuthorsItem extends JMenuItem{

	private static final long serialVersionUID = 1L;

	public AuthorsItem() {
		super();
		init();
	}

	void init() {
			
		setText("About");
	
		this.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent arg0) {
								
				// The message dialog is modal, so input to the main frame is blocked until the
				// user dismisses it.
				JOptionPane.showMessageDialog(MainFrame.getInstance(),
				"Doe John\n Roe Jane\n Smith Alex\n Brown Sam\n Green Kim\n Example University, 2009",
				"Authors", JOptionPane.INFORMATION_MESSAGE);
			
			}
			
		}
		);

	}
	
}
