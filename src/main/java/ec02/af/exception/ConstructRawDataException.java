/*
 * Checked exception holding only a message, which callers must catch or declare.
 */
package ec02.af.exception;

public class ConstructRawDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConstructRawDataException(String _message) {
		super(_message);
	}
}
