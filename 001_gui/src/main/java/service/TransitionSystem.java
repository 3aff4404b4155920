package service;

import java.util.Set;

/**
 * S is the state type and A the action type.
 */
public abstract class TransitionSystem <S,A> {

	/**
	 * @param from
	 * @param name
	 * @return the outgoing actions of the state from whose name equals name
	 * @throws Exception if argument from is null
	 */
	public abstract Set<A> getActionsOfStateWithName(S from, String name) throws Exception;
	
	public abstract String getName();

	public abstract void setName(String name) throws Exception;

	public abstract void addState(S state) throws InvalidArgumentException, DuplicateStateException;

	public abstract void addAction(S stateFrom, S stateTo, A action) throws Exception;

	public abstract Set<S> getAllStates();

	public abstract Set<A> getAllActions();

	public abstract Set<A> getActions(S from, S to) throws Exception;

	public abstract Set<A> getActionsOf(S from) throws Exception;	

	public abstract boolean isValid();

	public abstract String getError();

	/**
	 * In TransitionSystemImpl these throw for a null action or one not in the system.
	 */
	public abstract S getTargetState(A action) throws Exception;
	/**
	 * Returns null when no state has this name.
	 */
	public abstract S getState(String name);
	public abstract S getSourceState(A action) throws Exception;

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public abstract boolean equals(Object o);
	
	
	/**
	 * Null until a state marked initial has been added.
	 */
	public abstract S getInitial();
	}
