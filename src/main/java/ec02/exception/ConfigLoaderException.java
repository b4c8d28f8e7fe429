package ec02.exception;

/**
 * Checked exception with a message that can also wrap the underlying cause, which keeps the
 * cause's stack trace.
 */
public class ConfigLoaderException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigLoaderException(String _message) {
		super(_message);
	}

	public ConfigLoaderException(String _message, Throwable _cause) {
		super(_message, _cause);
	}
}
