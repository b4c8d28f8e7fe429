/*
 * Checked exception holding only a message, which callers must catch or declare.
 */
package ec02.exception;

public class JARNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public JARNotFoundException(String _message) {
		super(_message);
	}
}
