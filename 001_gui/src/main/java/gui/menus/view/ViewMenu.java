/*
 * Builds the View menu, opened with V, which holds the target, composition and cartesian product
 * viewer items, and exposes the target item to callers.
 */
package gui.menus.view;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ViewMenu extends JMenu {

	final static long serialVersionUID = 1L;
	
	private JMenuItem target;
	private JMenuItem composition;
	private JMenuItem cartesianProduct;
	
	public ViewMenu(){
		
		super();
		initialize();

	}
	
	void initialize(){
		
		this.setText("View");
		this.setMnemonic(KeyEvent.VK_V);
		
		target =  new TargetViewItem();
		this.add(target);
		
		composition = new CompViewItem();
		this.add(composition);
		
		cartesianProduct = new CartProdItem();
		this.add(cartesianProduct);
		
				
	}

	/**
	 * Returns the same instance that was added to the menu, so callers can change that item in
	 * place.
	 */
	public JMenuItem getTargetItem(){
		
		return target;
		
	}
	
}
