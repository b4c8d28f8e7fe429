/*
 * Checked exception with a message that can also wrap the underlying cause, which keeps the
 * cause's stack trace.
 */
package ec02.exception;

public class MessageParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public MessageParserException(String _message) {
		super(_message);
	}

	public MessageParserException(String _message, Throwable _cause) {
		super(_message, _cause);
	}
}
