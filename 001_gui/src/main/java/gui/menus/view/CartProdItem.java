/*
 * A menu item that draws the orchestrator's getAsyncProduct in the graph panel, or shows a warning
 * when no orchestrator is started. The drawn view is not kept, so the next performed action draws
 * the composition again.
 */
package gui.menus.view;

import gui.GenericLoader;
import gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class CartProdItem extends JMenuItem {

	final static long serialVersionUID = 1L;

	public CartProdItem() {
		super("Show Cartesian Product");
		this.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (!GenericLoader.orchestratorIsStarted()) {
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"Orchestrator not started", "Warning", JOptionPane.WARNING_MESSAGE);
					return;
				}
				MainFrame.getInstance().showGraph(GenericLoader.getOrchestrator().getAsyncProduct(), "Cartesian Product");
			}
		});
	}
}
