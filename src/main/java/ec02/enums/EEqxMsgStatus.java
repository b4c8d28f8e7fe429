package ec02.enums;

/**
 * raw event type of an incoming raw data, by its ret
 */
public enum EEqxMsgStatus {
	R1("error"), R2("reject"), R3("abort"), R4("timeout");

	private String event;

	private EEqxMsgStatus(String _event) {
		event = _event;
	}

	public String getEvent() {
		return event;
	}
}
