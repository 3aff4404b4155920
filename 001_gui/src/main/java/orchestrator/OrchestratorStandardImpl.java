/*
 * Runs a target transition system step by step against the composition of the available services.
 * A Simulation decides which composed states may stand for which target states. Three fields hold
 * the current target state, the current composed state and the last composed transition taken;
 * doAction advances them together. The export methods turn the similarity relation and the
 * per-action service choices into sorted rows of strings, using the available array to map
 * transitions back to service names.
 */
package orchestrator;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Vector;

import service.ComposedState;
import service.ComposedTransition;
import service.SimpleState;
import service.SimpleTransition;
import service.State;
import service.TransitionSystem;

import simulator.Simulation;
import simulator.SimulationFactoryImpl;

/**
 * Implementation of Orchestrator.
 *
 */
public class OrchestratorStandardImpl extends Orchestrator {

	/**
	 * Simulation that supplies the target system, the composition, the async product and the
	 * similarity relation; most queries below delegate to it.
	 */
	Simulation sym;
	SimpleState currentTargetState;
	ComposedState currentServicesState;

	/**
	 * Comparator used by getCompositionDataToExport method
	 */
	private class CompositionComparator implements Comparator<String[]> {

		/**
		 * Orders four-column rows column by column, so [s0,c1,a,X] sorts before [s0,c1,b,A]
		 * because the third column decides.
		 */
		public int compare(String[] arg0, String[] arg1) {
			
			if (arg0[0].compareTo(arg1[0]) < 0)
				return -1;
			else if (arg0[0].compareTo(arg1[0]) == 0)
				if (arg0[1].compareTo(arg1[1]) < 0)
					return -1 ;
				else if (arg0[1].compareTo(arg1[1]) == 0)
					if (arg0[2].compareTo(arg1[2]) < 0)
						return -1;
					else if (arg0[2].compareTo(arg1[2]) == 0)
						return arg0[3].compareTo(arg1[3]);
					else return 1;
				else return 1;
			else return 1;
		}
	}

	/**
	 * Comparator used by getSimulationDataToExport method
	 *
	 */
	private class SimulationTuplesComparator implements Comparator<State[]> {

		/**
		 * Orders pairs by the first state's name, then by the second's, so [t1,c0] sorts after
		 * [t0,c9].
		 */
		public int compare(State[] arg0, State[] arg1) {
		
			if (arg0[0].getName().compareTo(arg1[0].getName()) < 0)
				return -1;
			else if (arg0[0].getName().compareTo(arg1[0].getName()) == 0)
				return arg0[1].getName().compareTo(arg1[1].getName());
			else return 1;

		}

	}

	/**
	 * Stays null until a doAction call finds a matching composed transition.
	 */
	ComposedTransition lastExecutedAction = null;
	/**
	 * Kept so that a composed transition's service can be mapped back to its index and name during
	 * export.
	 */
	TransitionSystem<SimpleState, SimpleTransition>[] available;

	public OrchestratorStandardImpl(TransitionSystem<SimpleState, SimpleTransition> target,
			TransitionSystem<SimpleState, SimpleTransition>[] availableServices)
	throws Exception {

		// Builds the standard simulation from the same target and services; any exception from
		// that build propagates out of this constructor.
		this(target, availableServices, (new SimulationFactoryImpl()).createSimulationStandard(target, availableServices));

	}

	public OrchestratorStandardImpl(TransitionSystem<SimpleState, SimpleTransition> target,
			TransitionSystem<SimpleState, SimpleTransition>[] availableServices, Simulation simulation) {

		super(target, availableServices);

		this.available = availableServices;
		sym = simulation;

		// Both current states start at the initial states, so the first doAction is checked
		// against the target's initial state.
		currentTargetState = target.getInitial();

		 currentServicesState = sym.getCompositionTs().getInitial();

	}

	public void doAction(SimpleTransition action) throws Exception {

		// Rejects an action the target cannot perform from its current state before any service is
		// examined.
		Set<SimpleTransition> actions = sym.getTargetTs().getActionsOf(
				currentTargetState);

		if (!actions.contains(action))
			throw new Exception("Selected action is not available");

		Iterator<ComposedTransition> it = sym.getCompositionTs().getActionsOf(currentServicesState).iterator();

		ComposedTransition current = null;

		while (it.hasNext()) {

			current = it.next();

			// Takes the first composed transition, in the set's iteration order, that simulates
			// the action and lands in a state similar to the action's target destination. If none
			// qualifies, the loop ends with all three fields unchanged and no exception.
			if (current.actionSimulates(action)
					&& sym.getSimilarStates(action.getStateTo()).contains(
							current.getStateTo())) {

				currentServicesState = current.getStateTo();
				currentTargetState = (SimpleState) action.getStateTo();
				lastExecutedAction = current;
				break;

			}

		}

	}

	public SimpleState getCurrentTargetState() {

		return currentTargetState;

	}

	public ComposedState getCurrentServicesState() {

		return currentServicesState;

	}

	public ComposedTransition getLastExecutedAction() {

		return lastExecutedAction;

	}

	@Override
	public TransitionSystem<ComposedState, ComposedTransition> getCompositionTs() {

		return sym.getCompositionTs();

	}

	@Override
	public Set<State[]> getAllSimilarState() {

		return sym.getAllSimilarState();

	}

	@Override
	public Vector<String[]> getSimulationDataToExport() {

		// Copies the set into a list so it can be sorted. For example, pairs [t1,c2] and [t0,c5]
		// come out as rows [t0,c5] then [t1,c2].
		Iterator<State[]> it = sym.getAllSimilarState().iterator();

		LinkedList<State[]> sorter = new LinkedList<State[]>();

		while (it.hasNext())
			sorter.add(it.next());

		Collections.sort(sorter, new SimulationTuplesComparator());

		it = sorter.iterator();

		Vector<String[]> result = new Vector<String[]>();

		State[] current = null;

		while (it.hasNext()) {

			current = it.next();

			result.add(new String[] { current[0].getName(),
					current[1].getName() });

		}

		return result;

	}

	@Override
	public Vector<String[]> getCompositionDataToExport() {

		Vector<String[]> result = new Vector<String[]>();

		Iterator<SimpleState> itOverTSstates = sym.getTargetTs().getAllStates().iterator();

		LinkedList<String[]> sorter = new LinkedList<String[]>();
		LinkedList<String> serviceList = new LinkedList<String>();

		SimpleState currentTS = null;
		ComposedState currentComposedState = null;
		SimpleTransition currentAction = null;
		ComposedTransition currentComposedAction = null;

		try {

			while (itOverTSstates.hasNext()) {

				currentTS = itOverTSstates.next();

				String firstArg = currentTS.getName();

				Iterator<ComposedState> itOverSimilarStates = sym
				.getSimilarStates(currentTS).iterator();

				while (itOverSimilarStates.hasNext()) {

					currentComposedState = itOverSimilarStates.next();

					String secondArg = "";
					// Joins the component state names with commas, so a composed state over s0 and
					// q1 becomes s0,q1.
					State[] states = currentComposedState.getStates();

					for (int i = 0; i < states.length; i++) {

						if (i > 0)
							secondArg += ",";

						secondArg += states[i].getName();

					}

					Iterator<SimpleTransition> itOverTSStateActions = sym
					.getTargetTs().getActionsOf(currentTS).iterator();

					while (itOverTSStateActions.hasNext()) {

						currentAction = itOverTSStateActions.next();

						String thirdArg = currentAction.getName();

						String fourthArg = "";

						serviceList = new LinkedList<String>();

						LinkedList<String> serviceListToRemove = new LinkedList<String>();

						boolean firstAdd = true;

						Iterator<ComposedTransition> itOverAvailableActions = sym
						.getCompositionTs().getActionsOf(
								currentComposedState).iterator();

						while (itOverAvailableActions.hasNext()) {

							currentComposedAction = itOverAvailableActions
							.next();

							// Finds the service by reference identity. An index of -1 would make
							// the array lookup throw, and the outer catch would wrap that
							// exception.
							int index = getServiceIndex((TransitionSystem<SimpleState, SimpleTransition>) currentComposedAction
									.getService());

							// A service is listed when one of its simulating transitions reaches a
							// state similar to the action's destination. It is marked for removal
							// when one of its simulating transitions does not.
							if (currentAction
									.actionSimulates(currentComposedAction)
									&& sym
									.getSimilarStates(
											currentAction.getStateTo())
											.contains(
													currentComposedAction
													.getStateTo())) {

								if (!serviceList.contains(available[index]
								      .getName()))
									serviceList
									.add(available[index].getName());

							} else if (currentAction
									.actionSimulates(currentComposedAction))
								serviceListToRemove
								.add(available[index].getName());

						}

						// Removal wins over listing, so a service with both a matching and a
						// non-matching simulating transition is left out. For example, listed B,A
						// with A marked becomes B.
						serviceList.removeAll(serviceListToRemove);

						// Sorting makes fourthArg independent of set order, giving A,B rather than
						// B,A; with no services it stays the empty string.
						Collections.sort(serviceList);

						for (Iterator<String> itOverStrings = serviceList
								.iterator(); itOverStrings.hasNext();) {

							if (!firstAdd) {

								fourthArg += ",";

							} else
								firstAdd = false;

							fourthArg += itOverStrings.next();

						}

						sorter.add(new String[] { firstArg, secondArg,
								thirdArg, fourthArg });

					}

				}

			}

			Collections.sort(sorter, new CompositionComparator());

			Iterator<String[]> it = sorter.iterator();

			while (it.hasNext())
				result.add(it.next());

			return result;

		} catch (Exception e) {
			// Any failure while gathering the rows is rethrown unchecked, keeping its message and
			// cause.
			throw new RuntimeException(e.getMessage(), e);
		}

	}

	private int getServiceIndex(
			TransitionSystem<SimpleState, SimpleTransition> service) {

		for (int i = 0; i < available.length; i++)
			if (available[i] == service)
				return i;

		return -1;

	}

	@Override
	public TransitionSystem<ComposedState, ComposedTransition> getAsyncProduct() {

		return sym.getAsyncProduct();

	}

}
