/*
 * Builds the Export submenu with two items that write composition data and simulation data as XML,
 * composition first.
 */
package gui.menus.file.export;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ExportMenu extends JMenu {
	
	private static final long serialVersionUID = 1L;

	private JMenuItem compInfo;
	private JMenuItem simulInfo;
	
	
	public ExportMenu(){
		
		super();
		init();
	
	}
	
	void init(){

		this.setText("Export...");

		compInfo = new SaveRelationItem();
		simulInfo = new SaveSimulatorsItem();

		this.add(compInfo);
		this.add(simulInfo);
		
	}
	

}
