package service;

public class ComposedTransitionImpl extends ComposedTransition {

	/**
	 * Kept as ComposedState, so the getters return the narrower type.
	 */
	private TransitionSystem<? extends State, ? extends Transition> service;
	private ComposedState stateFrom;
	private ComposedState stateTo;

	/**
	 * Creates a composed action.
	 * @param name, the name of the action.
	 * @param service, the service that performs the action.
	 * @param stateFrom, the source state.
	 * @param stateTo, the destination state.
	 */
	public ComposedTransitionImpl(String name, TransitionSystem<? extends State, ? extends Transition> service,
			ComposedState stateFrom, ComposedState stateTo) {
		super(name, service, stateFrom, stateTo);
		this.service = service;
		this.stateFrom = stateFrom;
		this.stateTo = stateTo;
	}

	@Override
	public TransitionSystem<? extends State, ? extends Transition> getService() {
		return service;
	}

	@Override
	public ComposedState getStateFrom() {
		return stateFrom;
	}

	@Override
	public ComposedState getStateTo() {
		return stateTo;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = getName().hashCode();
		// The identity hash agrees with equals, which compares services by identity.
		result = prime * result + System.identityHashCode(service);
		// State hashes come from the state names, so renaming a state changes this hash while the
		// action sits in a hash set.
		result = prime * result + stateFrom.hashCode();
		result = prime * result + stateTo.hashCode();
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// With getClass, an instance of a subclass never equals an instance of this class.
		if (obj == null || getClass() != obj.getClass())
			return false;
		ComposedTransitionImpl other = (ComposedTransitionImpl) obj;
		// the services are compared by identity: two services may have the same name
		return getName().equals(other.getName()) && service == other.service
				&& stateFrom.equals(other.stateFrom) && stateTo.equals(other.stateTo);
	}
}
