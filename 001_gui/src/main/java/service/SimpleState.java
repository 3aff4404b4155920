/*
 * Adds nothing to State; the initial and final flags come from subclasses such as SimpleStateImpl.
 */
package service;

public abstract class SimpleState extends State {

	public SimpleState(String name) {
		super(name);
	}

}
