/*
 * Checked exception holding only a message, which callers must catch or declare.
 */
package ec02.exception;

public class EC02ControllerException extends Exception {

	private static final long serialVersionUID = 1L;

	public EC02ControllerException(String _message) {
		super(_message);
	}
}
