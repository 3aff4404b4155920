/*
 * Maps each factory method onto an Impl class of the service package; simple and composed
 * transition systems share TransitionSystemImpl with different type arguments. The named variant
 * builds an empty system and then sets its name, so any exception from setName reaches the caller,
 * as in GenericLoader.load.
 */
package service;

public class ServiceFactoryImpl implements ServiceFactory {

	public SimpleState createSimpleState(String name, boolean isInitial, boolean isFinal) {
		return new SimpleStateImpl(name, isInitial, isFinal);
	}

	public SimpleTransition createSimpleAction(String name, State stateFrom, State stateTo) {
		return new SimpleTransitionImpl(name, stateFrom, stateTo);
	}

	public ComposedState createComposedState(String name, State[] states) {
		return new ComposedStateImpl(name, states);
	}

	/**
	 * This ComposedState constructor passes a null name to State.
	 */
	public ComposedState createComposedState(State[] states) {
		return new ComposedStateImpl(states);
	}

	public ComposedTransition createComposedAction(String name,
			TransitionSystem<? extends State, ? extends Transition> ts,
			ComposedState stateFrom, ComposedState stateTo) {
		return new ComposedTransitionImpl(name, ts, stateFrom, stateTo);
	}

	public TransitionSystem<SimpleState, SimpleTransition> createSimpleTransitionSystem() {
		return new TransitionSystemImpl<SimpleState, SimpleTransition>();
	}

	public TransitionSystem<SimpleState, SimpleTransition> createSimpleTransitionSystem(String name) throws Exception {
		TransitionSystem<SimpleState, SimpleTransition> result = createSimpleTransitionSystem();
		result.setName(name);
		return result;
	}

	public TransitionSystem<ComposedState, ComposedTransition> createComposedTransitionSystem() {
		return new TransitionSystemImpl<ComposedState, ComposedTransition>();
	}
}
