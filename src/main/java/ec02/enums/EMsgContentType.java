/*
 * A single content type whose carried text is the MIME string "text/html".
 */
package ec02.enums;

public enum EMsgContentType {
	HTTP_TEXT_HTML("text/html");

	private String textValue;

	private EMsgContentType(String _textValue) {
		textValue = _textValue;
	}

	public String getTextValue() {
		return textValue;
	}
}
