package simulator.plus;

import java.util.HashSet;

import service.ComposedState;
import service.ComposedTransition;
import service.TransitionSystem;

/*
 * Result of the pruned asynchronous product: the pruned asynchronous composition
 * of the available services together with the set of candidates for simulation.
 */
public class ResultPrunedAsyncProduct 
{
	
	// The pruned asynchronous product of the available services
	private TransitionSystem<ComposedState,ComposedTransition> prunedAsyncProd;
	// The set of similar couple found by the pruning algorithm
	private HashSet<SimilarState> candidatesForSimulation;

	/**
	 * Stores both arguments as given, without copying.
	 */
	public ResultPrunedAsyncProduct(
			TransitionSystem<ComposedState,ComposedTransition> prunedAsyncProd,
			HashSet<SimilarState> candidatesForSimulation) 
	{
		super();
		this.prunedAsyncProd = prunedAsyncProd;
		this.candidatesForSimulation = candidatesForSimulation;
	}

	public TransitionSystem<ComposedState, ComposedTransition> getPrunedAsyncProd() {
		return prunedAsyncProd;
	}

	/**
	 * Returns the stored set itself, not a copy; generate removes couples from it, so after
	 * generate this set holds only the couples kept in the simulation relation.
	 */
	public HashSet<SimilarState> getCandidatesForSimulation() {
		return candidatesForSimulation;
	}
	
}
