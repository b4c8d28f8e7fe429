/*
 * Checked exception holding only a message, which callers must catch or declare.
 */
package ec02.af.exception;

public class ComposeInstanceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ComposeInstanceException(String _message) {
		super(_message);
	}
}
