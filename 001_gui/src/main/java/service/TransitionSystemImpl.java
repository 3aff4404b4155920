package service;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jgrapht.graph.DirectedMultigraph;

/**
 * States are vertices and actions are edges of a JGraphT DirectedMultigraph, so several actions
 * may join the same two states. Edges are held as Transition and cast back to A when returned.
 */
public class TransitionSystemImpl<S extends State,A extends Transition> extends TransitionSystem<S,A> {

	//	Representation of the graph
	private DirectedMultigraph<S, Transition> directedGraph = new DirectedMultigraph<S, Transition>(Transition.class);

	// 	Name of the TransitionSystem
	private String name;

	//	String containing the errors
	private String errorStr;

	//	Initial State of the Transition System
	private S initialState;

	//	Number of states in &this
	private int numStates = 0;

	// 	Constructor of the class
	/**
	 * Call the super class constructor
	 * initialState equals null
	 * name equals ""
	 */
	public TransitionSystemImpl(){
		super();
		this.name = "";
		this.initialState = null;
	}

	@Override
	public void addAction(S stateFrom, S stateTo, A action) throws Exception
	{
		if(stateFrom == null)
			throw new Exception ("the argument stateFrom is null");

		if(stateTo == null)
			throw new Exception ("the argument stateTo is null");

		if(action == null)
			throw new Exception ("the argument a is null");

		// JGraphT throws IllegalArgumentException if either state was not added first. It returns
		// false, ignored here, if this action is already an edge.
		directedGraph.addEdge(stateFrom, stateTo, action);
	}

	/**
	 * A state is rejected if it is null, already present, or a second initial state. All checks
	 * run before any field changes, so a rejected state leaves the system untouched.
	 */
	@Override
	public void addState(S state) throws InvalidArgumentException, DuplicateStateException {

		if (state == null)
			throw new InvalidArgumentException("the argument state is null");

		if (directedGraph.containsVertex(state))
			throw new DuplicateStateException("the state with the name "+ "\""+ state.getName() +"\"" +" already exists.");

		// if the state is a initialState already exists an initial state.
		if (state.isInitial() && initialState != null)
			throw new InvalidArgumentException("there is already a initial state with the name: " + state.getName());

		if (state.isInitial())
			initialState = state;

		directedGraph.addVertex(state);
		// Must track the vertex count; isValid compares the reached count with it.
		numStates ++;
	}


	/**
	 * Keeps only the outgoing actions whose target equals to. JGraphT throws if from is not a
	 * vertex.
	 */
	@Override
	public Set<A> getActions(S from, S to) throws Exception {

		//Check arguments
		if(from == null)
			throw new Exception ("the argument from is null");
		if(to == null)
			throw new Exception ("the argument to is null");

		// Create a auxiliaar Set to represent the result and a auxiliaar set to manage the outgoing edges set of from
		HashSet<Transition> temp = new HashSet<Transition> (directedGraph.outgoingEdgesOf(from));
		HashSet<Transition> result = new HashSet<Transition>();
		// Get the iterrator for the outgoingEdgesOf(from) set
		Iterator<Transition> it = temp.iterator();
		Transition action;
		// While passing through all the elements
		while (it.hasNext()){
			action = it.next();
			S vertexTarget = directedGraph.getEdgeTarget(action);
			if (vertexTarget.equals(to)){
				result.add(action);	
			}
		}

		// The cast holds because addAction is the only place edges are added and it takes only A.
		return (Set<A>)(Set)result;
	}


	@Override
	public Set<A> getActionsOf(S from) throws Exception {
		// Verify the argument
		if(from == null)
			throw new Exception ("the argument from is null");
		
		// A copy, so callers may change the set without touching the graph.
		return (Set<A>)(Set) new HashSet<Transition> (directedGraph.outgoingEdgesOf(from));

	}

	@Override
	public Set<A> getActionsOfStateWithName(S from, String name) throws Exception {
		//	Verify the argument
		if(from == null)
			throw new Exception ("the argument from is null");

		//	Get the outgoing action from from
		Set<Transition> actionSet = directedGraph.outgoingEdgesOf(from);
		Iterator<Transition> itAction = actionSet.iterator();

		// Create the result vector
		HashSet<Transition> result = new HashSet<Transition>();

		Transition currentAction;

		while (itAction.hasNext())
		{
			currentAction = itAction.next();
			// Names must match exactly; the target state plays no part.
			if (currentAction.getName().equals(name))
				result.add(currentAction);
		}

		return (Set<A>)(Set) result;
	}

	@Override
	public Set<A> getAllActions() {
		return (Set<A>)(Set) new HashSet<Transition>(directedGraph.edgeSet());
	}

	@Override
	public Set<S> getAllStates() {
		return new HashSet<S>(directedGraph.vertexSet());
	}


	@Override
	public String getName() {
		return name;
	}

	@Override
	public S getSourceState(A action) throws Exception {
		if(action == null)
			throw new Exception("the argument action is null");
		if(directedGraph.containsEdge(action))
			return directedGraph.getEdgeSource(action);
		else
			throw new Exception("The action isn't cointained in the graph");
	}

	/**
	 * Linear scan over all states. If several share the name, any one of them may be returned.
	 */
	@Override
	public S getState(String name) {
		Iterator<S> it = directedGraph.vertexSet().iterator();
		S state;

		while(it.hasNext()){
			state = it.next();
			if (state.getName().equals(name))
				return state;
		}
		return null;
	}

	@Override
	public S getTargetState(A action) throws Exception {
		if(action == null)
			throw new Exception("the argument action is null");
		if(directedGraph.containsEdge(action))
			return directedGraph.getEdgeTarget(action);
		else
			throw new Exception("The action isn't cointained in the graph");
	}

	@Override
	public void setName(String name) throws Exception {
		// Rejecting null keeps hashCode and equals from meeting a null name here.
		if(name != null)
			this.name = name;
		else 
			throw new Exception ("the argument name is null");
	}

	/**
	 * Valid means an initial state exists, at least one state is final, and every state is
	 * reachable from the initial one. On failure the reason is left in errorStr.
	 */
	@Override
	public boolean isValid() {

		//	First test: Check if there is a initial state, if not the transitionSystem isn't valid.
		if(initialState == null){
			errorStr = "There isn't a initial state";
			return false;
		}

		//	Second test: Check if there is at least one final state, if not the transitionSystem isn't valid. 																									
		Set<S> states = getAllStates();																
		Iterator<S> it = states.iterator();
		S state = null;
		boolean tsHasFinal = false;

		while(it.hasNext()){																						
			state = it.next();
			if (state.isFinal()){
				tsHasFinal = true;						
				break;
			}
		}

		if (tsHasFinal == false){
			errorStr = "There isn't one or more final state";
			return false;
		}

		// Breadth-free worklist search: markedState holds reached states, notVisitedState the ones
		// still to expand.
		HashSet<S> markedState = new HashSet<S>();								// set: init
		HashSet<S> notVisitedState = new HashSet<S>();
		S visitedState,targetState;
		Set<A> actionFrom;
		A action;
		Iterator<A> it1;

		try {
			// step1: add the initial state to the marked set
			markedState.add(initialState);
			actionFrom = getActionsOf(initialState);
			it1 = actionFrom.iterator();

			// step2: check all the initialState action and add the destiny if it isn't in the visited set
			while(it1.hasNext()){
				action = it1.next();
				targetState = getTargetState(action);
				if(!(markedState.contains(targetState)))
					notVisitedState.add(targetState);

			}

			// step3: repeate step 2 to all the state in not visited state and not in visited state
			while(notVisitedState.isEmpty() == false){
				// Any frontier state may be taken next; only the final reached set matters. Each
				// state is marked once, so the loop ends.
				visitedState = notVisitedState.iterator().next();
				notVisitedState.remove(visitedState);
				markedState.add(visitedState);
				actionFrom = getActionsOf(visitedState);
				it1 = actionFrom.iterator();
				while(it1.hasNext()){
					action = it1.next();
					targetState = getTargetState(action);
					if(!(markedState.contains(targetState)))
						notVisitedState.add(targetState);
				}				
			}

		} catch (Exception e) {
			// After an exception the count check below runs on the states reached so far.
			e.printStackTrace();
		}

		// step4: compare the number of visited nodes with the number of states of the Transition System
		if (markedState.size() != numStates)
		{
			//				generate the errorStr
			Set<S> states1 = getAllStates();
			states1.removeAll(markedState);
			String stateUnreachableStr="";

			Iterator<S> itState = states1.iterator();
			while(itState.hasNext())
				stateUnreachableStr+=itState.next().getName()+",";

			errorStr = "Some states are unreachable: ";
			// At least one state is unreached here, so the string is never empty. For unreached a
			// and b it is "a,b," and the message ends "a,b.".
			errorStr += stateUnreachableStr.substring(0,stateUnreachableStr.length()-1);
			errorStr += ".";

			return false;
		}

		return true;
	}

	@Override
	public String getError() {
		return errorStr;
	}

	@Override
	public S getInitial() {
		return initialState;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		// Systems are equal when their names are equal, whatever their states or actions, which
		// matches hashCode.
		if(o instanceof TransitionSystem)
			if(((TransitionSystem<?,?>)o).getName().equals(name))
				return true;
			else
				return false;
		return false;
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}



}
