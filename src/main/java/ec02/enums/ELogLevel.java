/*
 * Log levels from DEBUG to FATAL; ExampleAF passes INFO to AppLog.write.
 */
package ec02.enums;

public enum ELogLevel {
	DEBUG, INFO, WARN, ERROR, FATAL
}
