/*
 * Computes a simulation relation between a target transition system and the asynchronous product
 * of the available services, then keeps the product states that survive in that relation as the
 * composition. The static generate builds the product, seeds each target state with candidate
 * product states, and repeatedly prunes pairs whose target actions cannot be matched until a full
 * pass drops nothing. The pruned relation, the product and the composition are stored on one
 * instance, which the getters then return.
 */
package simulator;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import service.ComposedState;
import service.ComposedTransition;
import service.DuplicateStateException;
import service.ServiceFactory;
import service.ServiceFactoryImpl;
import service.SimpleState;
import service.SimpleTransition;
import service.State;
import service.Transition;
import service.TransitionSystem;
import service.TransitionSystemImpl;

public class SimulationStandardImpl extends Simulation {
	
	private TransitionSystem<SimpleState, SimpleTransition> target;
	private TransitionSystem<ComposedState, ComposedTransition> composition;
	/**
	 * Pairs each target state with the product states still believed to simulate it; generate
	 * shrinks these sets until they are stable.
	 */
	private HashSet<Similar<SimpleState, ComposedState>> relation;
	/**
	 * The whole asynchronous product, kept alongside the pruned composition built from it.
	 */
	private TransitionSystem<ComposedState, ComposedTransition> async;
	
	/**
	 * One entry of the relation: a target state and the set of product states simulating it.
	 */
	private class Similar <S extends State, T extends State> {
		S target;
		HashSet<T> services;
	}
	
	/**
	 * Node of a singly linked chain holding one component state per service, in service order; sc
	 * points to the next service's node and is null at the last service.
	 */
	private class StateCapsule<S extends State> {
		S state;
		StateCapsule<S> sc; 
	}
	
	/**
	 * Instances come only from generate and, as throwaway outer objects for creating inner-class
	 * nodes, from the recursive product.
	 */
	private SimulationStandardImpl() {
		super();
	}
	
	@Override
	public TransitionSystem<ComposedState, ComposedTransition> getCompositionTs() {
		return composition;
	}
	
	
	
	
	/**
	 * Searches the relation linearly for the entry whose target equals targetState and returns
	 * that entry's own set; an unknown state yields a new empty set.
	 */
	@Override
	public Set<ComposedState> getSimilarStates(State targetState) {
		Similar<SimpleState, ComposedState> currentSimilar = null;
		Iterator<Similar<SimpleState, ComposedState>> ior = relation.iterator();
		boolean found = false;
		while (ior.hasNext()) {
			currentSimilar = ior.next();
			if (currentSimilar.target.equals(targetState)) {
				found = true;
				break;
			}
		}
		if (found) {
			return currentSimilar.services;
		}
		return new HashSet<ComposedState>();
	}
	
	/**
	 * Flattens the relation into two-element arrays [target state, simulating product state];
	 * arrays hash by identity, so equal pairs are not merged.
	 */
	@Override
	public Set<State[]> getAllSimilarState() {
		if (relation == null) {
			return null;
		}
		Set<State[]> result = new HashSet<State[]>();
		Iterator<Similar<SimpleState, ComposedState>> itRelation = relation.iterator();
		while (itRelation.hasNext()) {
			Similar<SimpleState, ComposedState> currentSimilar = itRelation.next();
			SimpleState currentSimilarSimpleState = currentSimilar.target;
			Iterator<ComposedState> currentSimilarComposedStateIterator = currentSimilar.services.iterator();
			while (currentSimilarComposedStateIterator.hasNext()) {
					result.add(new State[] {currentSimilarSimpleState, currentSimilarComposedStateIterator.next()} );
			}
		}
		return result;
	}

	@Override
	public TransitionSystem<SimpleState, SimpleTransition> getTargetTs() {
		return target;
	}

	
	/**
	 * Requires at least one available service, since the product indexes the last one. Throws if
	 * any target state ends up with no simulating product state.
	 */
	public static Simulation generate(
			TransitionSystem<SimpleState, SimpleTransition> target,
			TransitionSystem<SimpleState, SimpleTransition>[] availableServices) throws Exception {

		TransitionSystem<ComposedState, ComposedTransition> async = asynchronousProduct(availableServices);

		Iterator<SimpleState> iots = target.getAllStates().iterator();
		SimulationStandardImpl result = new SimulationStandardImpl();
		result.relation = new HashSet<Similar<SimpleState, ComposedState>>();
		while (iots.hasNext()) {
			SimpleState tss = iots.next();
			HashSet<ComposedState> similarStates = new HashSet<ComposedState>();
			Iterator<ComposedState> ioas = async.getAllStates().iterator();
			while (ioas.hasNext()) {
				ComposedState ass = ioas.next();
				// A final target state may only be simulated by a final product state, while a
				// non-final target state starts with every product state.
				if (tss.isFinal() && !ass.isFinal()) {
					continue;
				}
				similarStates.add(ass);
			}
			Similar<SimpleState, ComposedState> similars = result.new Similar<SimpleState, ComposedState>();
			similars.target = tss;
			similars.services = similarStates;
			result.relation.add(similars);
		}

		// Each pass visits every entry and keeps only the product states that match every outgoing
		// target action; passes repeat while anything was dropped, because a drop can invalidate
		// pairs already checked.
		Iterator<Similar<SimpleState, ComposedState>> ior = result.relation.iterator();
		ComposedTransition simAction = null;
		boolean modified = true;
		boolean stateSimulated = true;
		boolean actionSimulated = false;

		while (modified) {
			modified = false;
			// After the first pass the iterator is exhausted, so it is restarted here for each
			// later pass.
			if (!ior.hasNext()) {
				ior = result.relation.iterator();
			}
			while (ior.hasNext()) {
				Similar<SimpleState, ComposedState> similars = ior.next();
				
				
				HashSet<ComposedState> nextSimilars = new HashSet<ComposedState>();
				HashSet<ComposedState> currentRemovedSimilars = new HashSet<ComposedState>();
				Iterator<ComposedState> ioss = similars.services.iterator();

				while (ioss.hasNext()) {
					stateSimulated = true;
					ComposedState currentComposed = ioss.next();
					Iterator<SimpleTransition> iosa = target.getActionsOf(similars.target).iterator();
					while (iosa.hasNext()) {
						Transition currentAction = iosa.next();
						actionSimulated = false;
						Iterator<ComposedTransition> ioca = async.getActionsOf(currentComposed).iterator();
						while (ioca.hasNext()) {
							simAction = ioca.next();
							// Only product actions that match the target action count, and the
							// match also needs the two destination states to be related.
							if (!currentAction.actionSimulates(simAction)) {
								continue;
							}
							if (!result.isSimulatedBy(currentAction.getStateTo(), simAction.getStateTo())) {
								actionSimulated = false;
							} else {
								// A self-loop on a state already dropped from this entry during
								// the current pass cannot justify keeping it, so the search moves
								// on to other actions.
								boolean selfEnding = simAction.getStateFrom().equals(simAction.getStateTo());
								if (selfEnding && currentRemovedSimilars.contains(simAction.getStateTo())) {
									actionSimulated = false;
									continue;
								}
								actionSimulated = true;
								break;
							}
						}
						// A single unmatched target action is enough to drop the product state
						// from this entry.
						if (!actionSimulated) {
							stateSimulated = false;
							currentRemovedSimilars.add(currentComposed);
							break;
						}

					}
					if (stateSimulated) {
						nextSimilars.add(currentComposed);
					} else {
						modified = true;
					}
				}
				// An empty set means this target state cannot be simulated at all, so generation
				// stops.
				if (nextSimilars.isEmpty()) {
					throw new Exception("Unable to simulate service");
				}
				// The new set replaces the old one at once, so later entries in the same pass
				// already see the reduced relation through isSimulatedBy.
				similars.services = nextSimilars;
			}
		}

		// create composition
		result.target = target;
		// Collects every product state kept by any entry; a state shared by several entries is
		// added once and the duplicate exception is ignored.
		result.composition = new TransitionSystemImpl<ComposedState, ComposedTransition>();
		ior = result.relation.iterator();
		while (ior.hasNext()) {
			Iterator<ComposedState> ioss = ior.next().services.iterator();
			while (ioss.hasNext()) {
				try {
					result.composition.addState(ioss.next());
				} catch (DuplicateStateException e) {
					// state already in the composition
				}
			}
		}

		// Copies each product transition whose two ends are both composition states, checking
		// every ordered pair of states, including a state paired with itself.
		Iterator<ComposedState> ioss = result.composition.getAllStates().iterator();
		Iterator<ComposedState> ioss2 = result.composition.getAllStates().iterator();
		while (ioss.hasNext()) {
			ComposedState currentComposed = ioss.next();
			ioss2 = result.composition.getAllStates().iterator();
			while (ioss2.hasNext()) {
				Iterator<ComposedTransition> ioca = async.getActions(currentComposed, ioss2.next()).iterator();
				while (ioca.hasNext()) {
					ComposedTransition currentAction = ioca.next();
					result.composition.addAction(currentAction.getStateFrom(),
							currentAction.getStateTo(), currentAction);
				}
			}
		}
		result.async = async;
		return result;
	}

	/**
	 * Turns the capsule chains into composed states named by concatenating component names, for
	 * example components a and b give ab, then links states that differ in at most one component.
	 */
	private static TransitionSystem<ComposedState, ComposedTransition> asynchronousProduct(TransitionSystem<SimpleState, SimpleTransition>[] services) throws Exception {
		HashSet<StateCapsule<SimpleState>> capsules = asynchronousProduct(services, 0);

		HashSet<ComposedState> states = new HashSet<ComposedState>();
		Iterator<StateCapsule<SimpleState>> it = capsules.iterator();
		State[] resultingStates = new State[services.length];
		ServiceFactory sf = new ServiceFactoryImpl();
		while (it.hasNext()) {
			StateCapsule currentCapsule = it.next();
			String composedStateName = "";
			for (int i = 0; i < resultingStates.length; i++) {
				// A chain shorter than the service count means the recursive product went wrong.
				if (currentCapsule == null) {
					throw new RuntimeException(
							"Class: SimulationImpl Method: asynchronousProduct Exception: Problems during cartesian product have occurred");
				}
				resultingStates[i] = currentCapsule.state;
				composedStateName += currentCapsule.state.getName();
				currentCapsule = currentCapsule.sc;
			}
			states.add(sf.createComposedState(composedStateName, resultingStates));
		}
		
		
		Iterator<ComposedState> it1 = states.iterator();
		Set<ComposedTransition> actions =  new HashSet<ComposedTransition>();
		while (it1.hasNext()) {
			ComposedState fixed = it1.next();
			
			Iterator<ComposedState> it2 = states.iterator();
			while (it2.hasNext()) {
				ComposedState compared = it2.next();
				
				// Pairs differing in more than one component cannot be joined by one asynchronous
				// step; -1 signals an inconsistency between the two states.
				int difference = fixed.compareNumberDifferentStates(compared);
				if (difference > 1) {
					continue;
				}
				if (difference == -1) {
					throw new Exception("Errors during the asynchronous product");
				}
			
				for (int i = 0; i < services.length; i++) {
					SimpleState source = (SimpleState) fixed.getServicesState(i);
					SimpleState end = (SimpleState) compared.getServicesState(i);
					
					// With one difference, only the service whose component changed contributes
					// its transitions; with no difference, every service contributes its
					// self-loops on its current state.
					if (!source.equals(end) || difference == 0) {
						Set<? extends Transition> currentActions = services[i].getActions(source, end);
						Iterator<? extends Transition> ioa = currentActions.iterator();
						while (ioa.hasNext()) {
							Transition a = ioa.next();
							actions.add(sf.createComposedAction(a.getName(), services[i], fixed, compared));
						}
					}
				}
			}
		}
		
		Iterator<ComposedState> ics = states.iterator();
		Iterator<ComposedTransition> ica = actions.iterator();
		TransitionSystem<ComposedState, ComposedTransition> async = sf.createComposedTransitionSystem();
		while (ics.hasNext()) {
			async.addState(ics.next());
		}
		while (ica.hasNext()) {
			ComposedTransition a = ica.next();
			async.addAction(a.getStateFrom(), a.getStateTo(), a);
		}
		
		return async;
	}
	
	/**
	 * Builds the cartesian product of the states of services[ignore] through the last service as
	 * capsule chains, recursing toward the last one; services with states {a,b} and {x} give the
	 * chains a->x and b->x.
	 */
	private static HashSet<StateCapsule<SimpleState>> asynchronousProduct(TransitionSystem<SimpleState, SimpleTransition>[] services, int ignore)  {

		// Base case: the last service yields one single-node chain per state.
		if (ignore >= services.length - 1) {
			HashSet<StateCapsule<SimpleState>> capsulesContainer = new HashSet<StateCapsule<SimpleState>>();
			Iterator<SimpleState> iss = services[services.length - 1].getAllStates().iterator();
			SimulationStandardImpl simpl = new SimulationStandardImpl();

			while (iss.hasNext()) {
				SimpleState current = iss.next();
				StateCapsule<SimpleState> newCapsule = simpl.new StateCapsule<SimpleState>();
				newCapsule.state = current;
				newCapsule.sc = null;
				capsulesContainer.add(newCapsule);
			}

			return capsulesContainer;
		}

		HashSet<StateCapsule<SimpleState>> oldCapsules = asynchronousProduct(services, ignore + 1);
		HashSet<StateCapsule<SimpleState>> newCapsules = new HashSet<StateCapsule<SimpleState>>();

		Iterator<SimpleState> iogs = services[ignore].getAllStates().iterator();

		SimulationStandardImpl dummy = new SimulationStandardImpl();

		while (iogs.hasNext()) {
			SimpleState currentState = iogs.next();
			Iterator<StateCapsule<SimpleState>> ioc = oldCapsules.iterator();
			while (ioc.hasNext()) {
				StateCapsule<SimpleState> currentCapsule = ioc.next();
				// Each new node uses an existing chain as its tail, so chains that begin with
				// different states share their later nodes.
				StateCapsule<SimpleState> newCapsule = dummy.new StateCapsule<SimpleState>();
				newCapsule.state = currentState;
				newCapsule.sc = currentCapsule;
				newCapsules.add(newCapsule);
			}
		}

		return newCapsules;
	}

	/**
	 * Checks membership in the first entry whose target equals state; a state with no entry in the
	 * relation is treated as not simulated.
	 */
	private boolean isSimulatedBy(State state, ComposedState simulator) {
		Iterator<Similar<SimpleState, ComposedState>> it = relation.iterator();
		Similar<SimpleState, ComposedState> similars;
		do {
			if (!it.hasNext()) return false;
			similars = it.next();
		} while (!similars.target.equals(state));
		return similars.services.contains(simulator);
	}

	@Override
	public TransitionSystem<ComposedState, ComposedTransition> getAsyncProduct() {
		return async;
	}




}
