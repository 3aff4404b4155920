/*
 * Checks the two ways of building a simulation of a target by a set of services, standard and
 * Plus, the latter also taking a service factory. Each one yields the pairs of a target state and
 * a composed state that simulates it, and a composition that keeps only the moves fitting that
 * relation. Results are turned into sorted strings so the checks do not depend on iteration order.
 * Small test files bring out corner cases: one move reached from two pairs, moves to states that
 * cannot match a final target state, and a target that no composition simulates.
 */
package simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import gui.GenericLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import service.ComposedState;
import service.ComposedTransition;
import service.ServiceFactoryImpl;
import service.SimpleState;
import service.SimpleTransition;
import service.State;
import service.TransitionSystem;

public class SimulationTest {

	/**
	 * Package-private so other tests in this package can reuse the same folder.
	 */
	static final String SERVICES = "001_gui/src/test/resources/services/";

	@SuppressWarnings("unchecked")
	static TransitionSystem<SimpleState, SimpleTransition>[] load(String... paths) throws Exception {
		// The array keeps the order of the paths, so index i is the service read from paths[i].
		TransitionSystem<SimpleState, SimpleTransition>[] result = new TransitionSystem[paths.length];
		for (int i = 0; i < paths.length; i++)
			result[i] = GenericLoader.load(paths[i]);
		return result;
	}

	private static Set<String> similarStates(Simulation simulation) {
		Set<String> result = new TreeSet<String>();
		for (State[] pair : simulation.getAllSimilarState())
			result.add(pair[0].getName() + "~" + pair[1].getName());
		return result;
	}

	/**
	 * @return the actions of ts, sorted, each as many times as ts holds it
	 */
	private static List<String> actions(TransitionSystem<ComposedState, ComposedTransition> ts) {
		// A sorted list and not a set, so an action stored twice shows up twice;
		// plusKeepsOneActionForTheSameMoveFoundTwice relies on this.
		List<String> result = new ArrayList<String>();
		for (ComposedTransition a : ts.getAllActions())
			result.add(a.getStateFrom().getName() + " " + a.getName() + "," + a.getService().getName() + " " + a.getStateTo().getName());
		Collections.sort(result);
		return result;
	}

	private static Set<String> set(String... elements) {
		return new TreeSet<String>(Arrays.asList(elements));
	}

	@Test
	public void standardGivesCompositionAndSimilarStates() throws Exception {
		TransitionSystem<SimpleState, SimpleTransition>[] services = load("examples/service1.txt", "examples/service2.txt");
		Simulation simulation = new SimulationFactoryImpl().createSimulationStandard(GenericLoader.load("examples/target.txt"), services);

		assertEquals(set("t0~s0r0", "t1~s1r0"), similarStates(simulation));
		// Standard keeps S2's c self-loop in s1r0 as well as in s0r0.
		assertEquals(Arrays.asList("s0r0 a,S1 s1r0", "s0r0 c,S2 s0r0", "s1r0 b,S1 s0r0", "s1r0 c,S2 s1r0"),
				actions(simulation.getCompositionTs()));
		assertEquals("s0r0", simulation.getCompositionTs().getInitial().getName());
		// Two services with two states each give 2 × 2 = 4 states in the asynchronous product.
		assertEquals(4, simulation.getAsyncProduct().getAllStates().size());
	}

	@Test
	public void plusGivesCompositionAndSimilarStates() throws Exception {
		TransitionSystem<SimpleState, SimpleTransition>[] services = load("examples/service1.txt", "examples/service2.txt");
		Simulation simulation = new SimulationFactoryImpl().createSimulationPlus(GenericLoader.load("examples/target.txt"),
				services, new ServiceFactoryImpl());

		assertEquals(set("t0~s0r0", "t1~s1r0"), similarStates(simulation));
		// Plus drops the c self-loop in s1r0 because t1 cannot do c, so one fewer action than the
		// standard composition.
		assertEquals(Arrays.asList("s0r0 a,S1 s1r0", "s0r0 c,S2 s0r0", "s1r0 b,S1 s0r0"), actions(simulation.getCompositionTs()));
		assertEquals("s0r0", simulation.getCompositionTs().getInitial().getName());
	}

	@Test
	public void plusKeepsOneActionForTheSameMoveFoundTwice() throws Exception {
		// r0 simulates both t0 and t1, so the pruning meets the self-loop of S2 from both couples
		Simulation simulation = new SimulationFactoryImpl().createSimulationPlus(GenericLoader.load(SERVICES + "twoStepLoop.txt"),
				load("examples/service2.txt"), new ServiceFactoryImpl());

		// The product and the composition both hold the self-loop exactly once.
		assertEquals(Arrays.asList("r0 c,S2 r0"), actions(simulation.getAsyncProduct()));
		assertEquals(Arrays.asList("r0 c,S2 r0"), actions(simulation.getCompositionTs()));
	}

	@Test
	public void plusLeavesOutMovesToStatesThatCannotMatchAFinalTargetState() throws Exception {
		// after a, t1 is final: B's move to r1, which is not final, is no candidate
		Simulation simulation = new SimulationFactoryImpl().createSimulationPlus(GenericLoader.load(SERVICES + "finalTarget.txt"),
				load(SERVICES + "finalA.txt", SERVICES + "finalB.txt"), new ServiceFactoryImpl());

		assertEquals(set("t0~s0r0", "t1~s1r0"), similarStates(simulation));
		// Only A's move on a is kept.
		assertEquals(Arrays.asList("s0r0 a,A s1r0"), actions(simulation.getCompositionTs()));
	}

	@Test
	public void standardRefusesATargetThatNoCompositionSimulates() throws Exception {
		try {
			// No composition of S1 and S2 simulates this target, so the build throws.
			new SimulationFactoryImpl().createSimulationStandard(GenericLoader.load(SERVICES + "unsimulable.txt"),
					load("examples/service1.txt", "examples/service2.txt"));
			fail();
		} catch (Exception e) {
			assertEquals("Unable to simulate service", e.getMessage());
		}
	}
}
