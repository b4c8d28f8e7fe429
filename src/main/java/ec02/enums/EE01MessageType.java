package ec02.enums;

/**
 * E01 reply, by the ret of its db raw data
 */
public enum EE01MessageType {
	R0("normal"), R1("error"), R2("reject"), R3("abort"), R4("timeout");

	private String description;

	private EE01MessageType(String _description) {
		description = _description;
	}

	public String getDescription() {
		return description;
	}
}
