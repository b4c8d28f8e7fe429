/*
 * Checked exception holding only a message, which callers must catch or declare.
 */
package ec02.exception;

public class FileExistException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileExistException(String _message) {
		super(_message);
	}
}
