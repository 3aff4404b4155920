/*
 * Checked exception carrying a message, thrown for bad arguments such as a null state.
 */
package service;

public class InvalidArgumentException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor of the InvalidArgumentException
	 */
	public InvalidArgumentException(String message){
		super(message);
	}
	
}
