/*
 * A menu item that drops the target, the available services and the orchestrator; showOrchestrator
 * then finds no orchestrator, so it empties the graph panel, and its updateView empties both
 * tables.
 */
package gui.menus.file;

import gui.GenericLoader;
import gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class ResetSimulItem extends JMenuItem {

	final static long serialVersionUID = 1L;

	public ResetSimulItem() {
		super("Clear");
		setToolTipText("Forgets the target, the available services and the orchestrator");
		this.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				GenericLoader.clear();
				MainFrame.getInstance().showOrchestrator();
			}
		});
	}
}
