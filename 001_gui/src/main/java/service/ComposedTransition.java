package service;

/**
 * Only the name reaches Transition; ts and the two states are not kept here, so subclasses must
 * store what their getters return.
 */
public abstract class ComposedTransition extends Transition {
	/**
	 * Creates a composed action.
	 * @param name, the name of the action.
	 * @param ts, the transitionSystem that the action belongs to.
	 * @param stateFrom, the source state.
	 * @param stateTo, the destination state.
	 */
	public ComposedTransition(String name, TransitionSystem<? extends State,? extends Transition> ts, ComposedState stateFrom, ComposedState stateTo) {
		super(name);
	}

	public abstract TransitionSystem<? extends State,? extends Transition> getService();

	@Override
	public abstract int hashCode();

	@Override
	public abstract boolean equals(Object obj);

	@Override
	public abstract ComposedState getStateFrom();

	@Override
	public abstract ComposedState getStateTo();
}
