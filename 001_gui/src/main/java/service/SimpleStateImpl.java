package service;

public class SimpleStateImpl extends SimpleState {

	boolean isInitial;
	boolean isFinal;

	/**
	 * Creates a state of a service.
	 * @param name, the name of the state.
	 * @param isInitial, true if it is the initial state of the service.
	 * @param isFinal, true if it is a final state of the service.
	 */
	public SimpleStateImpl(String name, boolean isInitial, boolean isFinal) {
		// GenericLoader.load sets the flags from the initial and final lists of the service file.
		super(name);
		this.isInitial = isInitial;
		this.isFinal = isFinal;
	}

	@Override
	public boolean isInitial() {
		return isInitial;
	}

	@Override
	public boolean isFinal() {
		return isFinal;
	}
}
