/*
 * Five alarm severities from CRITICAL to CLEARED, each carrying its lowercase text through
 * getSeverityName.
 */
package ec02.enums;

public enum EAlarmSeverity {
	CRITICAL("critical"), MAJOR("major"), MINOR("minor"), WARNING("warning"), CLEARED("cleared");

	private String severityName;

	private EAlarmSeverity(String _severityName) {
		severityName = _severityName;
	}

	public String getSeverityName() {
		return severityName;
	}
}
