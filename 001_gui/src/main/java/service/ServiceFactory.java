/*
 * Declares factory methods that build simple and composed states, actions and transition systems
 * behind one interface. Composed states and simple transition systems each have a named and an
 * unnamed variant; only the named transition system variant declares a checked exception.
 */
package service;

public interface ServiceFactory {
	
	public SimpleState createSimpleState (String name,boolean isInitial,boolean isFinal);
	
	public SimpleTransition createSimpleAction (String name,State stateFrom,State stateTo);
	
	public ComposedState createComposedState(String name, State[] states);
	
	public ComposedState createComposedState(State[] states);
	
	public ComposedTransition createComposedAction (String name, 
			TransitionSystem<? extends State, ? extends Transition> ts, 
			ComposedState stateFrom, ComposedState stateTo);
	
	public TransitionSystem<SimpleState,SimpleTransition> createSimpleTransitionSystem();

	public TransitionSystem<SimpleState,SimpleTransition> createSimpleTransitionSystem(String name)throws Exception;

	public TransitionSystem<ComposedState,ComposedTransition> createComposedTransitionSystem();
}
