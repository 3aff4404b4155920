package service;

public class SimpleTransitionImpl extends SimpleTransition {

	private State stateFrom;
	private State stateTo;

	/**
	 * Creates an action of a service.
	 * @param name, the name of the action.
	 * @param stateFrom, the source state.
	 * @param stateTo, the destination state.
	 */
	public SimpleTransitionImpl(String name, State stateFrom, State stateTo) {
		super(name, stateFrom, stateTo);
		// The states are kept here, because Transition keeps only the name.
		this.stateFrom = stateFrom;
		this.stateTo = stateTo;
	}

	@Override
	public State getStateFrom() {
		return stateFrom;
	}

	@Override
	public State getStateTo() {
		return stateTo;
	}
}
