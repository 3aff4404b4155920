package service;

/**
 * Thrown by addState when an equal state is already present.
 */
public class DuplicateStateException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor of the DuplicateStateException class
	 */
	public DuplicateStateException(String message){
		super(message);
	}

}
