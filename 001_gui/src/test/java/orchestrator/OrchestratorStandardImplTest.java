/*
 * Checks the standard orchestrator on the example target and two services: which service it
 * chooses for each target action, how its current states move, and the rows it exports. Every test
 * builds a fresh orchestrator from files read by the loader, so no run state passes between tests.
 * Target actions are looked up by source state and name, which lets a test also pick an action
 * from a state that the target is not in.
 */
package orchestrator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import gui.GenericLoader;

import org.junit.Before;
import org.junit.Test;

import service.SimpleState;
import service.SimpleTransition;
import service.TransitionSystem;

public class OrchestratorStandardImplTest {

	private TransitionSystem<SimpleState, SimpleTransition> target;
	/**
	 * Generic arrays can only be created unchecked, hence the suppression on start().
	 */
	private TransitionSystem<SimpleState, SimpleTransition>[] services;
	private Orchestrator orchestrator;

	@SuppressWarnings("unchecked")
	@Before
	public void start() throws Exception {
		target = GenericLoader.load("examples/target.txt");
		services = new TransitionSystem[] { GenericLoader.load("examples/service1.txt"), GenericLoader.load("examples/service2.txt") };
		orchestrator = new OrchestratorStandardImpl(target, services);
	}

	/**
	 * Looks up the target action with that name leaving the given state; throwing AssertionError
	 * makes a wrong name fail the test instead of passing null to the orchestrator.
	 */
	private SimpleTransition action(String state, String name) throws Exception {
		for (SimpleTransition action : target.getActionsOf(target.getState(state)))
			if (action.getName().equals(name))
				return action;
		throw new AssertionError(name);
	}

	@Test
	public void handsEachTargetActionToAServiceThatCanGoOn() throws Exception {
		// S2 can do a too, but then it can do nothing more and it is not in a final state
		orchestrator.doAction(action("t0", "a"));
		// Services are compared by identity: the orchestrator must return the very objects it was
		// built with.
		assertSame(services[0], orchestrator.getLastExecutedAction().getService());
		assertEquals("t1", orchestrator.getCurrentTargetState().getName());
		assertEquals("s1r0", orchestrator.getCurrentServicesState().getName());

		orchestrator.doAction(action("t1", "b"));
		assertSame(services[0], orchestrator.getLastExecutedAction().getService());

		// c is handed to S2, whose self-loop leaves the composed state at s0r0.
		orchestrator.doAction(action("t0", "c"));
		assertSame(services[1], orchestrator.getLastExecutedAction().getService());
		assertEquals("s0r0", orchestrator.getCurrentServicesState().getName());
	}

	@Test
	public void refusesAnActionNotAvailableInTheCurrentTargetState() throws Exception {
		try {
			// b leaves only t1, but a new orchestrator is in t0; the refusal must leave the target
			// state unchanged.
			orchestrator.doAction(action("t1", "b"));
			fail();
		} catch (Exception e) {
			assertEquals("Selected action is not available", e.getMessage());
		}
		assertEquals("t0", orchestrator.getCurrentTargetState().getName());
	}

	@Test
	public void exportsSortedRows() {
		// Composition rows are target state, composed state with its service states joined by a
		// comma, action and service, sorted by target state and then by action. Simulation rows
		// pair each target state with the composed state's name, which has no comma.
		assertArrayEquals(new String[][] {
				{ "t0", "s0,r0", "a", "S1" },
				{ "t0", "s0,r0", "c", "S2" },
				{ "t1", "s1,r0", "b", "S1" } }, orchestrator.getCompositionDataToExport().toArray());
		assertArrayEquals(new String[][] { { "t0", "s0r0" }, { "t1", "s1r0" } },
				orchestrator.getSimulationDataToExport().toArray());
	}
}
