package service;

public abstract class Transition {

	// Name of the action
	private String name;

	/**
	 * Creates an action.
	 * @param name, the name of the action.
	 */
	public Transition(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract State getStateFrom();

	public abstract State getStateTo();

	/**
	 * @return true if other is an action with the same name
	 */
	public boolean actionSimulates(Transition other) {
		// Only the names are compared; the states are ignored. The name must not be null.
		return name.equals(other.getName());
	}
}
