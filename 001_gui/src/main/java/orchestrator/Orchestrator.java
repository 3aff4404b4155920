package orchestrator;

import java.util.Set;
import java.util.Vector;

import service.ComposedState;
import service.ComposedTransition;
import service.SimpleState;
import service.SimpleTransition;
import service.State;
import service.TransitionSystem;

/**
 * Abstract Orchestrator  class.
 *
 */
public abstract class Orchestrator {

	
	/**
	 * The base constructor keeps neither argument, so implementations must hold their own
	 * references to the target and the available services.
	 */
	public Orchestrator(TransitionSystem<SimpleState, SimpleTransition> target,
			TransitionSystem<SimpleState, SimpleTransition>[] available) {

	}

	/**
	 * Performs action.
	 * @param action	Action to be performed
	 * @throws Exception	Thrown if action is not available in the current state
	 */
	public abstract void doAction(SimpleTransition action) throws Exception;

	
	/**
	 * Gets current state for target system.
	 * @return	Current target system state
	 */
	public abstract SimpleState getCurrentTargetState();

	
	/**
	 * Gets current state for available services.
	 * @return	Current available services state
	 */
	public abstract ComposedState getCurrentServicesState();

	
	/**
	 * Gets last executed action.
	 * @return	Last executed action
	 */
	public abstract ComposedTransition getLastExecutedAction();
	
	
	/**
	 * Gets composition's transition system.
	 * @return	Composition's transition system
	 */
	public abstract TransitionSystem<ComposedState, ComposedTransition> getCompositionTs();
	
	
	/**
	 * Gets all Tuples of States which simulate each other.
	 * @return	All Tuples of States which simulate each other
	 */
	public abstract Set<State[]> getAllSimilarState();

	
	/**
	 * Gets simulation data to export.
	 * @return	Simulation data to export
	 */
	public abstract Vector<String[]> getSimulationDataToExport();

	
	/**
	 * Gets composition data to export.
	 * @return	Composition data to export
	 */
	public abstract Vector<String[]> getCompositionDataToExport();

	
	/**
	 * Gets asynchronous product.
	 * @return	Asynchronous product
	 */
	public abstract TransitionSystem<ComposedState, ComposedTransition> getAsyncProduct();

}
