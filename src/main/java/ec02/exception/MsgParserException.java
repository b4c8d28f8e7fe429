/*
 * Checked exception built from a cause, with or without a message; without one, Throwable takes
 * the message from the cause's toString().
 */
package ec02.exception;

public class MsgParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public MsgParserException(String _message, Throwable _cause) {
		super(_message, _cause);
	}

	public MsgParserException(Throwable _cause) {
		super(_cause);
	}
}
