/*
 * Checked exception holding only a message, which callers must catch or declare.
 */
package ec02.af.exception;

public class ExtractInstanceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExtractInstanceException(String _message) {
		super(_message);
	}
}
