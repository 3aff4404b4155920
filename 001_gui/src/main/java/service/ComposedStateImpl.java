/*
 * Combines one component state per service into a single state, flagged initial only when every
 * component is initial and final only when every component is final. Both constructors copy the
 * component array and compute the flags in the same way; the unnamed one also builds its name from
 * the components. Equality uses the name, both flags and the components in order.
 */
package service;

import java.util.Arrays;

public class ComposedStateImpl extends ComposedState {

	State[] states;
	boolean isInitial;
	boolean isFinal;

	
	/**
	 * Creates a composed state given it's components.
	 * @param name, the name of the state.
	 * @param states, the components of the state.
	 */
	public ComposedStateImpl(String name, State[] states) {
		super(name, states);
		this.states=states.clone();
		// Both flags start true and the loop clears them, so an empty array leaves the state both
		// initial and final.
		isInitial=true;
		isFinal=true;
		

		
		for(int i=0; i < states.length; i++){

			if (states[i].isFinal() ==false)
				isFinal = false;

			if(states[i].isInitial()==false)
				isInitial = false;
		}
	}
	
	public ComposedStateImpl(State[] states) {
		super(states);
		this.states=states.clone();
		String name = "";
		isInitial=true;
		isFinal=true;

		for(int i=0; i < states.length; i++){
				
			if (states[i].isFinal() ==false)
				isFinal = false;

			if(states[i].isInitial()==false)
				isInitial = false;
			
			// Component names are joined with no separator, so components named a and b give the
			// name ab.
			name+=states[i].getName();
		
		}
		this.setName(name);
	}
	
	@Override
	public State getServicesState(int serviceNumber) throws Exception {
		// The number is the component's position in the array; any position past the end throws.
		if(serviceNumber >= states.length )
			throw new Exception("Class: ComposedStateImpl Method: getServiceState Reason: illegalServiceNumber");
		return states[serviceNumber];
	}

	@Override
	public State[] getStates() {
		return states;
	}

	@Override
	public boolean isFinal() {
		return isFinal;
	}
	@Override
	public boolean isInitial() {
		return isInitial;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (isFinal ? 1231 : 1237);
		result = prime * result + (isInitial ? 1231 : 1237);
		result = prime * result + Arrays.hashCode(states);
		return result;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (getClass() != obj.getClass())
			return false;
		ComposedStateImpl other = (ComposedStateImpl) obj;
		if (!super.getName().equals(other.getName()))
			return false;
		if (isFinal != other.isFinal)
			return false;
		if (isInitial != other.isInitial)
			return false;
		if (!Arrays.equals(states, other.states))
			return false;
		return true;
	}
	
	@Override
	public int compareNumberDifferentStates(ComposedState otherState){
		State otherStatesArray[] = otherState.getStates();
		int result = 0;
	
		// A length mismatch returns -1, which is kept apart from every real count, since counts
		// are zero or more.
		if(otherStatesArray.length != states.length)
		{
			return -1;
		}
		
		for(int i=0;i<states.length; i++){
			if(!(states[i].getName().equals(otherStatesArray[i].getName())))
				result++;
		}
		return result;
	}
}
