/*
 * Checked exception holding only a message, which callers must catch or declare.
 */
package ec02.exception;

public class ServiceFarmException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceFarmException(String _message) {
		super(_message);
	}
}
