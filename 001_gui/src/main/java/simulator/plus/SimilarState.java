package simulator.plus;

import service.ComposedState;
import service.SimpleState;

/*
 * A couple of a target state and a state of the asynchronous product
 * of the available services that may simulate it.
 */
public class SimilarState
{
	private SimpleState targetState;
	private ComposedState avalableServiceState;

	public SimilarState(SimpleState targetState, ComposedState avalableServiceState)
	{
		this.targetState = targetState;
		this.avalableServiceState = avalableServiceState;
	}

	public SimpleState getTargetState() {
		return targetState;
	}

	public ComposedState getAvalableServiceState() {
		return avalableServiceState;
	}

	/**
	 * Both fields must be non-null, since hashCode and equals read them. Equal couples give equal
	 * hashes, so couples can be kept in hash sets and maps.
	 */
	@Override
	public int hashCode() {
		return 31 * targetState.hashCode() + avalableServiceState.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SimilarState))
			return false;
		SimilarState other = (SimilarState) obj;
		return targetState.equals(other.targetState) && avalableServiceState.equals(other.avalableServiceState);
	}
}
