/*
 * A menu item that draws the target service, wrapping it as a composition of that one service
 * because showGraph only takes composed transition systems. It warns when no target is loaded and
 * shows any exception from the wrapping in an error dialog.
 */
package gui.menus.view;

import gui.GenericLoader;
import gui.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import service.ComposedState;
import service.ComposedTransition;
import service.ServiceFactory;
import service.ServiceFactoryImpl;
import service.SimpleState;
import service.SimpleTransition;
import service.State;
import service.TransitionSystem;

public class TargetViewItem extends JMenuItem {

	final static long serialVersionUID = 1L;

	public TargetViewItem() {
		super("Show Target");
		this.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (GenericLoader.getTarget() == null) {
					JOptionPane.showMessageDialog(MainFrame.getInstance(),
							"Target service not loaded", "Warning", JOptionPane.WARNING_MESSAGE);
					return;
				}
				try {
					MainFrame.getInstance().showGraph(asComposition(GenericLoader.getTarget()), "Target");
				} catch (Exception ex) {
					MainFrame.getInstance().showError(ex);
				}
			}
		});
	}

	/**
	 * @return the service as the composition of that one service
	 */
	static TransitionSystem<ComposedState, ComposedTransition> asComposition(
			TransitionSystem<SimpleState, SimpleTransition> service) throws Exception {
		// Each simple state becomes a composed state of the same name whose single component is
		// that state, so for a target s0 --a--> s1 the result is s0 --a--> s1 with the target as
		// performer.
		ServiceFactory factory = new ServiceFactoryImpl();
		TransitionSystem<ComposedState, ComposedTransition> result = factory.createComposedTransitionSystem();
		result.setName(service.getName());
		for (SimpleState state : service.getAllStates())
			result.addState(factory.createComposedState(state.getName(), new State[] { state }));
		for (SimpleTransition action : service.getAllActions()) {
			// Composed states are found by name, so this relies on the service's state names being
			// distinct, as the loader's set of names ensures.
			ComposedState from = result.getState(action.getStateFrom().getName());
			ComposedState to = result.getState(action.getStateTo().getName());
			// The wrapped service itself is recorded as the performer of every action.
			result.addAction(from, to, factory.createComposedAction(action.getName(), service, from, to));
		}
		return result;
	}
}
