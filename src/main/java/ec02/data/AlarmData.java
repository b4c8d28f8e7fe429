/*
 * Holds one alarm: a name, its value strings, and severity, category and type enums, all fixed by
 * the constructor with no setters.
 */
package ec02.data;

import ec02.enums.EAlarmCategory;
import ec02.enums.EAlarmSeverity;
import ec02.enums.EAlarmType;

/**
 * an alarm that the AF sends with its reply (EQALARM raw data)
 */
public class AlarmData {
	private String name;
	private String[] value;
	private EAlarmSeverity alarmSeverity;
	private EAlarmCategory alarmCategory;
	private EAlarmType alarmType;

	public AlarmData(String _name, String[] _value, EAlarmSeverity _alarmSeverity, EAlarmCategory _alarmCategory, EAlarmType _alarmType) {
		name = _name;
		value = _value;
		alarmSeverity = _alarmSeverity;
		alarmCategory = _alarmCategory;
		alarmType = _alarmType;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the same array given to the constructor, so a change made through either reference
	 * is seen through both.
	 */
	public String[] getValue() {
		return value;
	}

	public EAlarmSeverity getAlarmSeverity() {
		return alarmSeverity;
	}

	public EAlarmCategory getAlarmCategory() {
		return alarmCategory;
	}

	public EAlarmType getAlarmType() {
		return alarmType;
	}
}
