/*
 * Checks that the target, loaded as a simple transition system, can be wrapped as a composed one
 * whose only service is the target itself, so the composed graph view can draw it. The wrapper
 * keeps the name, the two states and the three actions, starts at t0, and labels each action with
 * the target as its service.
 */
package gui.menus.view;

import static org.junit.Assert.assertEquals;

import gui.GenericLoader;
import gui.jtransitionsystem.JTransitionSystemComposed;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import service.ComposedState;
import service.ComposedTransition;
import service.TransitionSystem;

public class TargetViewItemTest {

	@Test
	public void drawsTheTargetAsTheCompositionOfOneService() throws Exception {
		TransitionSystem<ComposedState, ComposedTransition> target = TargetViewItem.asComposition(GenericLoader.load("examples/target.txt"));
		JTransitionSystemComposed jTarget = new JTransitionSystemComposed(target);

		assertEquals("Target", target.getName());
		assertEquals(2, target.getAllStates().size());
		assertEquals(3, target.getAllActions().size());
		assertEquals("t0", jTarget.getCurrentState().getName());
		Set<String> possible = new TreeSet<String>();
		// Only a and c leave t0; b belongs to t1.
		for (ComposedTransition action : jTarget.getPossibleAction())
			possible.add(action.getName() + "," + action.getService().getName() + " " + action.getStateTo().getName());
		assertEquals("[a,Target t1, c,Target t0]", possible.toString());
	}
}
