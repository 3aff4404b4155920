/*
 * Builds the Edit menu, opened with the E mnemonic, with three items in a fixed order: target
 * service, available service adder and options.
 */
package gui.menus.edit;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;

public class EditMenu extends JMenu {
	
	final static long serialVersionUID = 1L;
	
	public EditMenu() {
		
		super();
		initialize();
		
	}

	
	void initialize(){
		
		setText("Edit");
		setMnemonic(KeyEvent.VK_E);

		this.add(new setTargetServItem());		
		this.add(new AvailableServiceAdder());
		this.add(new Options());
				
	}
	
}
