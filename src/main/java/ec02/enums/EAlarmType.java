/*
 * Two alarm actions, with the text "set" or "clear".
 */
package ec02.enums;

public enum EAlarmType {
	SET("set"), CLEAR("clear");

	private String type;

	private EAlarmType(String _type) {
		type = _type;
	}

	public String getType() {
		return type;
	}
}
