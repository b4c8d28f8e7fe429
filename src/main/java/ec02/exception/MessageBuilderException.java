/*
 * Checked exception holding only a message, which callers must catch or declare.
 */
package ec02.exception;

public class MessageBuilderException extends Exception {

	private static final long serialVersionUID = 1L;

	public MessageBuilderException(String _message) {
		super(_message);
	}
}
