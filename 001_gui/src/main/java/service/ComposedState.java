package service;

public abstract class ComposedState extends State {

	/**
	 * Creates a composed state given its name and its components.
	 * @param name, the name of the state.
	 * @param states, the components of the state.
	 */
	public ComposedState(String name, State[] states) {
		// The components are not stored here; subclasses keep them.
		super(name);
	}

	/**
	 * Creates a composed state given its components: the name is set by the subclass.
	 * @param states, the components of the state.
	 */
	public ComposedState(State[] states) {
		// The name stays null until the subclass sets it; until then hashCode is 0, and equals
		// matches only other states with a null name.
		super(null);
	}

	/**
	 * @return the state of the service number serviceNumber
	 * @throws Exception if there is no such service
	 */
	public abstract State getServicesState(int serviceNumber) throws Exception;

	public abstract State[] getStates();

	/**
	 * @return how many components differ from those of otherState, -1 if their number differs
	 */
	public abstract int compareNumberDifferentStates(ComposedState otherState);
}
