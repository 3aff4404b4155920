package simulator;

import java.util.Set;

import service.ComposedState;
import service.ComposedTransition;
import service.SimpleState;
import service.SimpleTransition;
import service.State;
import service.TransitionSystem;

/**
 * Object representing a Simulation on Transition Systems.
 *
 */
public abstract class Simulation {
	
	/**
	 * Default constructor of a Simulation object.
	 */
	protected Simulation() {
		
	}

	/**
	 * Returns the Set of the ComposedStates of the asynchronous product
	 * of the replaceable services which simulates the SimpleState initials
	 *
	 * @return a Set of ComposedStates
	 */
	public abstract Set<ComposedState> getSimilarStates(State initials);
	
	/**
	 * @return the Transition System of the Target Service
	 */
	public abstract TransitionSystem<SimpleState, SimpleTransition> getTargetTs();
	
	/**
	 * @return the Transition System which is the composition of the replaceble services
	 * obtained by simplifying the asynchronous product
	 */
	public abstract TransitionSystem<ComposedState, ComposedTransition> getCompositionTs();
	
	/**
	 *
	 * @return a Set of State[] where every array [x, y] s.t. x is a SimpleState of the
	 * target service, y is a ComposedState simulating x
	 */
	public abstract Set<State[]> getAllSimilarState();

	/**
	 * @return the whole asynchronous product 
	 */
	public abstract TransitionSystem<ComposedState, ComposedTransition> getAsyncProduct();

	


}
