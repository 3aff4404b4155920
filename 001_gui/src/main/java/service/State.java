package service;

public abstract class State {

	// Name of the state
	private String name;

	/**
	 * Creates a state with the given name.
	 * @param name, the name of the state.
	 */
	public State(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Renaming changes hashCode and equals, so rename a state only while it is in no hash-based
	 * collection.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public abstract boolean isInitial();

	public abstract boolean isFinal();

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Equality uses the name and the exact class only, so same-named states of two services
		// are equal; a null name hashes to 0.
		return (name == null) ? 0 : name.hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		State other = (State) obj;
		if (name == null)
			return other.name == null;
		return name.equals(other.name);
	}
}
