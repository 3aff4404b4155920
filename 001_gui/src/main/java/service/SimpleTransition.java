/*
 * Base for transitions between two states; the constructor passes only the name upward.
 */
package service;

public abstract class SimpleTransition extends Transition {

	public SimpleTransition(String name, State stateFrom, State stateTo) {
		super(name);
	}

}
