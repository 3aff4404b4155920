/*
 * Menu item that opens a new options window, centred on screen, each time it is clicked.
 */
package gui.menus.edit;

import gui.OptionsFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class Options extends JMenuItem {

	final static long serialVersionUID = 1L;

	public Options() {
		
		super();
		initialize();
		
	}


	private void initialize() {

		setText("Options");
		addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				
				OptionsFrame optionFrame = new OptionsFrame();
				// Passing null to setLocationRelativeTo centres the new window on the screen
				// rather than over another component.
				optionFrame.setLocationRelativeTo(null);
				optionFrame.setVisible(true);
				
			}
			
		});
		
	}

}
