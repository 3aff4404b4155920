package service;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jgrapht.graph.DirectedMultigraph;

public class TransitionSystemImpl<S extends State, A extends Transition> extends TransitionSystem<S,A>
{
	//la strutura dati dell'oggetto che contiene gli stati e le trantransizioni
	private DirectedMultigraph<S,Transition> directedGraph=new DirectedMultigraph<S,Transition>(Transition.class);
	//il nome 
	private String name;
	//stringa contenente l'errore
	private String errorStr;
	//lo stato iniziale
	private S initialState;
	//il numero di stati nella ts
	private int numStates=0;
	/**
	 * Crea un nuovo TransitionSystemImpl
	 */
	public TransitionSystemImpl()
	{
		name="";
		initialState=null;
	}
	/**
	 * Aggiunge la transizione tra due Stati
	 * @param stateFrom lo stato sorgente
	 * @param stateTo lo stato destinazione
	 * @param a la transizione che deve essere eseguita tra i due stati
	 * @throws Exception da un'eccezione se uno o più argomenti sono null
	 */
	@Override
	public void addAction(S stateFrom, S stateTo, A a) throws Exception
	{
		if(stateFrom==null)
			throw new Exception("the argument stateFrom is null");
		if(stateTo==null)
			throw new Exception("the argument stateTo is null");
		if(a==null)
			throw new Exception("the argument a is null");
		// JGraphT rejects an edge whose endpoints are not vertices, so both states must be added
		// with addState first. An edge that is already present is not added twice.
		directedGraph.addEdge(stateFrom, stateTo, a);
	}
	/**
	 * Aggiunge uno stato al TransitionSystem
	 * @param state lo stato da aggiugere
	 * @throws InvalidArgumentException se lo stato state è null o se lo stato è inizale ed esiste già un altro stato iniziale
	 * @throws DuplicateStateException se si prova a aggiungere uno stata che è già presente 
	 */
	@Override
	public void addState(S state) throws InvalidArgumentException, DuplicateStateException
	{
		//non può essere null
		if(state==null)
			throw new InvalidArgumentException("the argument state is null");
		//se c'è già uno stato con quel nome
		if(directedGraph.containsVertex(state))
			throw new DuplicateStateException("the state with the name \""+state.getName()+"\" already exists.");
		//se è iniziale ma c'è n'è già un'altro
		if(state.isInitial() && this.initialState!=null)
			throw new InvalidArgumentException("there is already a initial state with the name: "+state.getName());
		//se è iniziale allora lo setto iniziale
		if(state.isInitial())
			this.initialState=state;
		//aggiunge lo stato
		directedGraph.addVertex(state);
		// isValid compares the visited count with this counter, so it must stay equal to the
		// number of vertices. Nothing in this class removes states.
		numStates++;
	}
	/**
	 * Restituisce le azioni tra lo stato from e to;
	 * @param from lo stato sorgente della transizione
	 * @param to lo stato destinazione della transizione
	 * @return Un Set di azioni che contiene le azioni tra i due stati
	 * @throws Exception se uno dei due argomenti è null
	 */
	@Override
	public Set<A> getActions(S from, S to) throws Exception
	{
		if(from==null)
			throw new Exception("the argument from is null");
		if(to==null)
			throw new Exception("the argument to is null");
		//le transitioi uscente dallo stato from
		HashSet<Transition> temp=new HashSet<Transition>(directedGraph.outgoingEdgesOf(from));
		HashSet<Transition> result=new HashSet<Transition>();
		Iterator<Transition> it=temp.iterator();
		Transition a;
		//passa tutte le trans ed esce quelle che vanno a to
		while (it.hasNext())
		{
			a=it.next();
			if(directedGraph.getEdgeTarget(a).equals(to))
				result.add(a);
		}
		return (Set<A>) (Set) result;
	}
	/**
	 * Restituisce le transizioni uscente da un determinato stato
	 * @return il set di transitioni uscenti
	 * @param from lo stato
	 * @throws Exception se l'argomento è null
	 */
	@Override
	public Set<A> getActionsOf(S from) throws Exception
	{
		if(from==null)
			throw new Exception("the argument from is null");
		// A copy is returned, so callers can modify it without touching the graph.
		return (Set<A>) (Set) new HashSet<Transition>(directedGraph.outgoingEdgesOf(from));
	}
	/**
	 * Restituisce tutte le azioni del Transition System
	 * @return il set di tutte le azioni del transion system
	 */
	@Override
	public Set<A> getAllActions()
	{
		return new HashSet<A>((Set<? extends A>) (Set) directedGraph.edgeSet());
	}
	/**
	 * Restituisce tutti gli stati del Transition System
	 * @return il set di tutti lo stati del transition system
	 */
	@Override
	public Set<S> getAllStates()
	{
		// This is a copy; isValid relies on that when it calls removeAll on it.
		return new HashSet<S>(directedGraph.vertexSet());
	}
	/**
	 * Restituisce il nome della ts
	 * @return il nome della ts
	 */
	@Override
	public String getName()
	{
		return name;
	}
	/**
	 * Restituisce lo stato sorgente di una transizione
	 * @param action la transizione
	 * @return lo stato sorgenre a quella transizione
	 * @throws Exception se l'argomento è null o la transizione non è presente nella ts
	 */
	@Override
	public S getSourceState(A action) throws Exception
	{
		if(action==null)
			throw new Exception("the argument action is null");
		if (directedGraph.containsEdge(action))
			return directedGraph.getEdgeSource(action);
		else
			throw new Exception("The action isn't cointained in the graph");
	}
	/**
	 * Restituisce uno stato dato il nome
	 * @param name il nome dello stato
	 * @return lo stato
	 */
	@Override
	public S getState(String name)
	{
		// This is a linear scan that returns the first state whose name matches, or null if none
		// does, including when name is null.
		Set<S> set=directedGraph.vertexSet();
		Iterator<S> it=set.iterator();
		S s;
		while(it.hasNext())
		{
			s=it.next();
			if(s.getName().equals(name))
				return s;
		}
		return null;
	}
	/**
	 * Restituisce lo stato destinazione di una transizione
	 * @param action la transizione
	 * @return lo stato destinazione
	 * @throws Exception se l'argomento è null o la transizione action non è presente
	 */
	@Override
	public S getTargetState(A action) throws Exception
	{
		if(action==null)
			throw new Exception("the argument action is null");
		if (directedGraph.containsEdge(action))
			return directedGraph.getEdgeTarget(action);
		else
			throw new Exception("The action isn't cointained in the graph");
	}
	/**
	 * Setta il nome
	 * @param name il nome della ts
	 * @throws Exception se il nome è null
	 */
	@Override
	public void setName(String name) throws Exception
	{
		// Rejecting null keeps name non-null, so hashCode and equals cannot fail on it.
		if (name!=null)
			this.name=name;
		else
			throw new Exception("the argument name is null");
	}
	/**
	 * Indica se la ts è valida:
	 * - c'è uno stato iniziale
	 * - c'è uno o più stati finali
	 * - tutti gli stati sono raggiungibili da quello iniziale 
	 * @return true se la ts è valido false altrimenti
	 */
	@Override
	public boolean isValid()
	{
		//se non c'è uno stato iniziale
		if(this.initialState==null)
		{
			errorStr="There isn't a initial state";
			return false;
		}
		Set<S> states=this.getAllStates();
		Iterator<S> it=states.iterator();
		S state=null;
		//se esiste uno o più stati finali
		boolean tsHasFinal=false;
		while(it.hasNext())
		{
			state=it.next();
			if(state.isFinal())
			{
				tsHasFinal=true;
				break;
			}
		}
		if(!tsHasFinal)
		{
			errorStr="There isn't one or more final state";
			return false;
		}
		//se tutti gli stati sono raggiungibili da quello iniziale
		//stati già visitati e stati non ancora visitati
		HashSet<S> markedState=new HashSet<S>();
		HashSet<S> notVisitedState=new HashSet<S>();
		Set<A> actionFrom;
		S targetState;
		Iterator<A> it1;
		A action;
		S visitedState;
		try
		{
			//aggiunge lo stato iniziale alla lista degli stati visitati
			markedState.add(initialState);
			//aggiunge tutti gli stati raggiungibili dallo stato iniziale alla lista degli stati notVisited
			actionFrom=this.getActionsOf(initialState);
			it1=actionFrom.iterator();
			while(it1.hasNext())
			{
				action=it1.next();
				targetState=this.getTargetState(action);
				// A state goes into the pending set only if it has not been visited yet, so cycles
				// end the search and each state is expanded at most once.
				if(!markedState.contains(targetState))
					notVisitedState.add(targetState);
			}
			//loop visit - until it isn't finished
			while(notVisitedState.isEmpty()==false)
			{
				//take the first state not visited
				visitedState=notVisitedState.iterator().next();
				//removes it from the notVisited
				notVisitedState.remove(visitedState);
				//adds it to the visited
				markedState.add(visitedState);
				//adds all the reachable state from the visited state to the not visited
				actionFrom=this.getActionsOf(visitedState);
				it1=actionFrom.iterator();
				while(it1.hasNext())
				{
					action=it1.next();
					targetState=this.getTargetState(action);
					if(!markedState.contains(targetState))
						notVisitedState.add(targetState);
				}
			}
		}
		catch (Exception e)
		{
			// On an exception the search stops early and the result falls through to the count
			// check below.
			e.printStackTrace();
		}
		//se tutti gli stati del ts sono raggiungibili da s0
		if (markedState.size()==this.numStates)
			return true;
		else
		{
			//trova gli stati irraggiungibili
			Set<S> states1=this.getAllStates();
			states1.removeAll(markedState);
			String stateUnreachableStr="";
			//l'elenco degli stati unreachable
			Iterator<S> it2=states1.iterator();
			while(it2.hasNext())
				stateUnreachableStr+=it2.next().getName()+",";
			//la stringa contenente l'errore
			errorStr="Some states are unreachable: ";
			errorStr+=stateUnreachableStr;
			// The unreachable list is never empty here, so it ends with a comma, which is replaced
			// by a period: "s3,s4," becomes "s3,s4.".
			errorStr=errorStr.substring(0, errorStr.length()-1)+".";
			return false;
		}
	}
	/**
	 * Restituisce l'errore riguardante il ts
	 * @return la stringa contente l'errore
	 */
	@Override
	public String getError()
	{
		return errorStr;
	}
	/**
	 * Restituisce lo stato iniziale della TS
	 * @return il Node iniziale
	 */
	@Override
	public S getInitial()
	{
		return initialState;
	}
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof TransitionSystem==false)
			return false;
		// Equality depends only on the name, so any two transition systems with the same name are
		// equal.
		if( ((TransitionSystem<?,?>) o).getName().equals(name))
			return true;
		else
			return false;
	}
	@Override
	public int hashCode()
	{
		// This is consistent with equals, because both use only the name.
		return name.hashCode();
	}
	@Override
	public Set<A> getActionsOfStateWithName (S from, String name) throws Exception
	{
		if (from==null)
			throw new Exception("the argument from is null");
		Iterator<Transition> itAction=directedGraph.outgoingEdgesOf(from).iterator();
		//azione corrente
		Transition currentAction;
		//insieme di azioni che hanno from come stato sorgente e name come nome
		HashSet<Transition> result=new HashSet<Transition>();
		while(itAction.hasNext())
		{
			currentAction=itAction.next();
			// The result holds every transition from this state with exactly this name, which can
			// be more than one. The parameter name hides the name field.
			if(currentAction.getName().equals(name))
				result.add(currentAction);
		}
		return (Set<A>) (Set) result;
	}
}
