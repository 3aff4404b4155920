/*
 * Reuses the file chooser and menu flow of setTargetServItem, overriding only load so the chosen
 * file is appended to the available services.
 */
package gui.menus.edit;

import gui.GenericLoader;

public class AvailableServiceAdder extends setTargetServItem {

	final static long serialVersionUID = 1L;

	public AvailableServiceAdder() {
		super("Add available service...");
	}

	@Override
	protected void load(String path) throws Exception {
		GenericLoader.addAvailableService(path);
	}
}
