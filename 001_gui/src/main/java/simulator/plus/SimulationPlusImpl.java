/*
 * Checks whether a target transition system can be realised by interleaving the available
 * services. generate first calls asynchronousProductPruned, which explores the asynchronous
 * product only through couples of target state and composed state reachable together from the
 * initial couple. It then shrinks that couple set until every remaining couple can match each
 * target action into another remaining couple. The surviving couples become the relation, and only
 * composed actions that keep that relation are copied into the composition. The object returned by
 * generate holds the target, pruned product, composition and relation, and the getters read them
 * without recomputing.
 */
package simulator.plus;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import service.ComposedState;
import service.ComposedTransition;
import service.ServiceFactory;
import service.SimpleState;
import service.SimpleTransition;
import service.State;
import service.TransitionSystem;

import simulator.Simulation;

public class SimulationPlusImpl extends Simulation
{
	/**
	 * Target service exactly as passed to generate.
	 */
	private TransitionSystem<SimpleState,SimpleTransition> target;
	/**
	 * Composition built from the pruned product, holding only actions between couples of the final
	 * relation.
	 */
	private TransitionSystem<ComposedState,ComposedTransition> composition;
	/**
	 * Pruned asynchronous product before the relation is applied; it is kept so getAsyncProduct
	 * can expose it.
	 */
	private TransitionSystem<ComposedState,ComposedTransition> asyncProd;
	/**
	 * Final simulation relation: couples of target state and composed state left after the
	 * shrinking loop in generate.
	 */
	private HashSet<SimilarState> relation;

	/**
	 * Instances are created only by generate, which sets all four fields.
	 */
	private SimulationPlusImpl() {}
	
	/**
	* Return the composition pruned with the simulation
	* @return the composed transition system
	*/
	@Override
	public TransitionSystem<ComposedState,ComposedTransition> getCompositionTs() {
		return this.composition;
	}
	
	@Override
	public TransitionSystem<SimpleState,SimpleTransition> getTargetTs() {
		return this.target;
	}
	
	/**
	 * Runs the pruned product, reduces its candidate couples to a relation by repeated removal,
	 * then builds the composition from that relation; exceptions from the factory or transition
	 * systems propagate to the caller.
	 */
	public static SimulationPlusImpl generate(TransitionSystem<SimpleState,SimpleTransition> target, TransitionSystem<SimpleState,SimpleTransition>[] availableServices, ServiceFactory serviceFactory) throws Exception {
		/*
		 * Run the asynchronous product pruned algorithm to obtain the set of similar couple r
		 */
		ResultPrunedAsyncProduct resultAsyncPrunedProd=asynchronousProductPruned(target, availableServices, serviceFactory);
		HashSet<SimilarState> r=resultAsyncPrunedProd.getCandidatesForSimulation();
		TransitionSystem<ComposedState,ComposedTransition> asyncPrunedProd=resultAsyncPrunedProd.getPrunedAsyncProd();
		/*
		 * We are interested in similar couple of elements and so we need to keep just the similar couple of elements
		 * If some of the similar couple of elements does not have a simulation compute by similarity hypothesis in the similarity algorithm
		 * then we remove it from r - for all similar couple in r
		 */
		boolean rModified=true;
		/*
		 * Here we check the existence of simulation on the set of similar state previously computed
		 * In this way we have an over approximation of R-i.e. the algorithm run this check on the set of similar couple incremental
		 */
		while(!r.isEmpty() && rModified)
		{
			// Failing couples are gathered and removed after the pass, because calling r.removeAll
			// while r's iterator is open would throw ConcurrentModificationException.
			HashSet<SimilarState> coupleToRemove=new HashSet<SimilarState>();
			rModified=false;
			Iterator<SimilarState> itCurrentSimilarCouple=r.iterator();
			while(itCurrentSimilarCouple.hasNext()) {
				SimilarState currentSimilarCouple = itCurrentSimilarCouple.next();
				Iterator<SimpleTransition> itTargetActions = target.getActionsOf(currentSimilarCouple.getTargetState()).iterator();
				// Starts true, so a target state with no actions keeps its couple.
				boolean existSimulation=true;
				while(itTargetActions.hasNext() && existSimulation)
				{
					// Reset for each target action; one action with no match into r ends the loop
					// and marks the couple for removal.
					existSimulation=false;
					SimpleTransition currentTargetAction=itTargetActions.next();
					Iterator<ComposedTransition> itActionsOfComposedState=asyncPrunedProd.getActionsOfStateWithName(currentSimilarCouple.getAvalableServiceState(),currentTargetAction.getName()).iterator();
					while(itActionsOfComposedState.hasNext()) {
						ComposedTransition currentActionComposedState = itActionsOfComposedState.next();
						SimilarState temp=new SimilarState((SimpleState)currentTargetAction.getStateTo(), currentActionComposedState.getStateTo());
						if(r.contains(temp))
							existSimulation=true;
					}
				}
				if(!existSimulation)
					coupleToRemove.add(currentSimilarCouple);
			}
			// The outer loop stops once a full pass removes nothing, or when r is empty.
			if(coupleToRemove.size()>0) {
				r.removeAll(coupleToRemove);
				rModified=true;
			}
		}
		/*
		 * At this point r contains only the couples that belong to the simulation relation
		 */
		TransitionSystem<ComposedState,ComposedTransition> resultPrunedWithSimulation = serviceFactory.createComposedTransitionSystem();
		// Several target states can pair with the same composed state, so addState may be called
		// twice for it; the exception from the duplicate is ignored.
		Iterator<SimilarState> itR = r.iterator();
		while(itR.hasNext()) {
			ComposedState currentState = itR.next().getAvalableServiceState();
			try {
				resultPrunedWithSimulation.addState(currentState);
			}
			catch(Exception DuplicatedState){}
		}
		// An action is copied only when it starts from a couple in r, carries the name of a target
		// action from that couple's target state, and leads to a couple in r.
		Iterator<SimilarState> itSimulationData = r.iterator();
		while(itSimulationData.hasNext()) {
			SimilarState simulationCouple = itSimulationData.next();
			SimpleState currentSimpleState = simulationCouple.getTargetState();
			Iterator<SimpleTransition> itSimpleAction = target.getActionsOf(currentSimpleState).iterator();
			while(itSimpleAction.hasNext()) {
				SimpleTransition currentSimpleAction = itSimpleAction.next();
				ComposedState composedState = simulationCouple.getAvalableServiceState();
				Iterator<ComposedTransition> itComposedAction = resultAsyncPrunedProd.getPrunedAsyncProd().getActionsOfStateWithName(composedState, currentSimpleAction.getName()).iterator();
				while(itComposedAction.hasNext()) {
					ComposedTransition currentComposedAction = itComposedAction.next();
					SimilarState candidatesForSimulation = new SimilarState((SimpleState)currentSimpleAction.getStateTo(), currentComposedAction.getStateTo());
					if(r.contains(candidatesForSimulation)) {
						// With nondeterminism, a service may have two same-named actions from
						// composed state c, to c1 and c2. If (t',c1) is in r but (t',c2) is not,
						// then neither action is added, because the service cannot choose its
						// branch.
						Set<ComposedTransition> composedActionOther=getActionsOfStateWithNameAndTSandStateFrom(resultAsyncPrunedProd.getPrunedAsyncProd(),currentComposedAction);
						if(composedActionOther.size()==1)
							resultPrunedWithSimulation.addAction(currentComposedAction.getStateFrom(), currentComposedAction.getStateTo(), currentComposedAction);
						else {
							// Add the action only if every same-named action of the same service leads to a similar couple
							boolean toAdd=true;
							Iterator<ComposedTransition> itOtherComposedAction=composedActionOther.iterator();
							while(itOtherComposedAction.hasNext()) {
								ComposedTransition otherComposedAction=itOtherComposedAction.next();
								SimilarState otherCandidateForSimulation = new SimilarState((SimpleState)currentSimpleAction.getStateTo(), otherComposedAction.getStateTo());
								if(!r.contains(otherCandidateForSimulation))
									toAdd=false;
							}
							if(toAdd)
								resultPrunedWithSimulation.addAction(currentComposedAction.getStateFrom(), currentComposedAction.getStateTo(), currentComposedAction);
						}
					}
				}
			}
		}
		// The relation r is stored without copying; getAllSimilarCouples hands out copies of it.
		SimulationPlusImpl result=new SimulationPlusImpl();
		result.target=target;
		result.composition=resultPrunedWithSimulation;
		result.asyncProd=resultAsyncPrunedProd.getPrunedAsyncProd();
		result.relation=r;
		return result;
	}
	
	/**
	 * Returns the actions of ts that leave action's source state with action's name and belong to
	 * the service with the same name, action itself included when ts holds it.
	 */
	private static Set<ComposedTransition> getActionsOfStateWithNameAndTSandStateFrom(TransitionSystem<ComposedState,ComposedTransition> ts,ComposedTransition action) throws Exception {
		Set<ComposedTransition> partialResult = ts.getActionsOfStateWithName(action.getStateFrom(), action.getName());
		Iterator<ComposedTransition> it = partialResult.iterator();
		Set<ComposedTransition> result=new HashSet<ComposedTransition>();
		while(it.hasNext()) {
			ComposedTransition currentAction = it.next();
			if(action.getService().getName().equals(currentAction.getService().getName()))
				result.add(currentAction);
		}
		return result;
	}
	
	/*
	 * Pruned Algorithm based on similarity to prune the asynchronous product.
	 */
	
	public static ResultPrunedAsyncProduct asynchronousProductPruned(TransitionSystem<SimpleState,SimpleTransition> target, TransitionSystem<SimpleState,SimpleTransition>[] availableServices, ServiceFactory serviceFactory) throws Exception{

		// The initial composed state puts every available service in its own initial state, in
		// array order; index i later refers to service i.
		SimpleState[] initialStates = new SimpleState[availableServices.length];
		for(int i=0;i<availableServices.length;i++) {
			initialStates[i]=availableServices[i].getInitial();
		}
		ComposedState initialState=serviceFactory.createComposedState(initialStates);
		SimpleState initialStateTarget=target.getInitial();
		// F holds couples still waiting for expansion and G holds couples already taken; a couple
		// enters F only when it is not in G, so each couple is expanded at most once.
		HashSet<SimilarState> setStateNotExpanded = new HashSet<SimilarState>(); /*Initial F*/
		HashSet<SimilarState> setStateExpanded = new HashSet<SimilarState>(); /*Initial G*/
		HashSet<ComposedTransition> setStateExpandedAction = new HashSet<ComposedTransition>();
		setStateNotExpanded.add(new SimilarState(initialStateTarget, initialState));
		while(!setStateNotExpanded.isEmpty()) {
			// Couples are taken in HashSet iteration order, and G ends up the same whatever that
			// order is.
			SimilarState currentSimilar = setStateNotExpanded.iterator().next();
			setStateNotExpanded.remove(currentSimilar);
			// A final target state can only be matched by a final composed state
			if(!currentSimilar.getTargetState().isFinal() || currentSimilar.getAvalableServiceState().isFinal())
			{
			boolean allActionSimulated=true;
			// The couple enters G before its actions are checked, so it stays a candidate even if
			// some target action has no match; the loop in generate later removes such couples.
			if(!setStateExpanded.contains(currentSimilar)) {
				setStateExpanded.add(currentSimilar); 
				HashSet<SimilarState> candidatesForSimilar =new HashSet<SimilarState>(); 
				HashSet<ComposedTransition> candidatesForSimilarActions = new HashSet<ComposedTransition>();
				SimpleState currentTargetState=currentSimilar.getTargetState();
				ComposedState currentComposedState=currentSimilar.getAvalableServiceState();
				Iterator<SimpleTransition> itTargetStateAction = target.getActionsOf(currentTargetState).iterator();
				while(itTargetStateAction.hasNext() && allActionSimulated) 
				{
					boolean thisActionSimulated=false;
					SimpleTransition currentTargetAction = itTargetStateAction.next(); 
					// Asynchronous product: each same-named action of service i moves only
					// component i, so every matching action of every service yields its own
					// successor couple.
					for(int i=0;i<currentComposedState.getStates().length && allActionSimulated;i++)
					{
						Iterator<SimpleTransition> itActionsOfThisComposedState = availableServices[i].getActionsOf((SimpleState)currentComposedState.getServicesState(i)).iterator();
						while(itActionsOfThisComposedState.hasNext()) //Cycle on the action following the state that have an action with the same name of the current target action
						{
							SimpleTransition currentAction = itActionsOfThisComposedState.next();
							if(currentAction.getName().equals(currentTargetAction.getName())) {
								// The array is cloned so that currentComposedState keeps its own
								// component states.
								State[] newStates=currentComposedState.getStates().clone();
								newStates[i]=currentAction.getStateTo();
								SimpleState nextTargetState = (SimpleState)currentTargetAction.getStateTo();
								ComposedState nextComposedState = serviceFactory.createComposedState(newStates);
								SimilarState newCandidate=new SimilarState(nextTargetState,nextComposedState);
								candidatesForSimilar.add(newCandidate); 
								ComposedTransition candidateAction=serviceFactory.createComposedAction(currentTargetAction.getName(), availableServices[i], currentComposedState, nextComposedState);
								candidatesForSimilarActions.add(candidateAction);
								thisActionSimulated=true;
							}
						}
					}
					// A target action that no service can perform from this composed state makes
					// the couple unmatched; its candidates are then dropped.
					if(!thisActionSimulated)
						allActionSimulated=false;
				}
				// Successor couples and their actions are kept only when every target action was
				// matched.
				if(allActionSimulated) {
					Iterator<SimilarState> itCandidateSimilar=candidatesForSimilar.iterator();
					while(itCandidateSimilar.hasNext())
					{
						SimilarState currentSimilarState = itCandidateSimilar.next();
						if(!setStateExpanded.contains(currentSimilarState))
							setStateNotExpanded.add(currentSimilarState);
					}
					Iterator<ComposedTransition> itCandidateSimilarAction=candidatesForSimilarActions.iterator();
					while(itCandidateSimilarAction.hasNext())
					{
						ComposedTransition currentCandidateSimilarAction=itCandidateSimilarAction.next();
						setStateExpandedAction.add(currentCandidateSimilarAction);
					}
				}
			}
			}
		}		
		// The product keeps the composed states of all expanded couples.
		TransitionSystem<ComposedState,ComposedTransition> result = serviceFactory.createComposedTransitionSystem();
		Iterator<SimilarState> itSimilarState = setStateExpanded.iterator();
		while(itSimilarState.hasNext()) {
			try
			{
				result.addState(itSimilarState.next().getAvalableServiceState()); // Just add the state
			}
			catch(Exception DuplicatedState){}
		}
		// A successor that failed the final-state check never reaches G, so its composed state may
		// be missing from resultStates.
		Set<ComposedState> resultStates = result.getAllStates();
		Iterator<ComposedTransition> itAction = setStateExpandedAction.iterator();
		while(itAction.hasNext()) 
		{
			ComposedTransition currentAction=itAction.next();
			// Leave out the actions to a candidate that the final state check never expanded
			if(resultStates.contains(currentAction.getStateTo()))
				result.addAction(currentAction.getStateFrom(), currentAction.getStateTo(),currentAction);
		}
		return new ResultPrunedAsyncProduct(result,setStateExpanded);
	}

	/**
	 * Each couple becomes a two-element array {target state, composed state}; arrays use identity
	 * equality, so the set never merges couples. Returns null when no relation has been stored.
	 */
	@Override
	public Set<State[]> getAllSimilarState() 
	{
		Set<State[]> result=new HashSet<State[]>();
		if(this.relation==null)
			return null;
		Iterator<SimilarState> it=relation.iterator();
		while(it.hasNext()) {
			SimilarState currentSimilarState=it.next();
			result.add(new State[] {currentSimilarState.getTargetState(), currentSimilarState.getAvalableServiceState()});
		}
		return result;
	}

	/**
	 * Couples are matched on the target state's name, not by object equality.
	 */
	@Override
	public Set<ComposedState> getSimilarStates(State targetState) 
	{
		Set<ComposedState> result=new HashSet<ComposedState>();
		Iterator<SimilarState> it = relation.iterator();
		while(it.hasNext()) {
			SimilarState currentSimilarState = it.next();
			if(currentSimilarState.getTargetState().getName().equals(targetState.getName()))
				result.add(currentSimilarState.getAvalableServiceState());
		}
		return result;
	}
	
	@Override
	public TransitionSystem<ComposedState, ComposedTransition> getAsyncProduct() 
	{
		return this.asyncProd;
	}
	
	/**
	 * A copy is returned, so callers cannot change the stored relation.
	 */
	public Set<SimilarState> getAllSimilarCouples() 
	{
		if(this.relation==null)
			return null;
		return new HashSet<SimilarState>(relation);
	}
}
