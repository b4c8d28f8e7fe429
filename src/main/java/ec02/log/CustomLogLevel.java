/*
 * Defines a log4j Level subclass whose six constants reuse the standard log4j level integers under
 * names prefixed with A, so each one ranks exactly like its standard counterpart but prints its
 * own label.
 */
package ec02.log;

import org.apache.log4j.Level;

public class CustomLogLevel extends Level {
	
	
	private static final long serialVersionUID = 1L;
	
	public CustomLogLevel(final int level, final String levelStr, final int syslogEquivalent)
	{
		super(level, levelStr, syslogEquivalent);
	}
	
	
	/**
	 * All six constants pass 0 as the syslog equivalent; only the label differs from the matching
	 * standard level.
	 */
	public static final CustomLogLevel ATRACE = new CustomLogLevel(TRACE_INT, "ATRACE", 0);
	public static final CustomLogLevel ADEBUG = new CustomLogLevel(DEBUG_INT, "ADEBUG", 0);
	public static final CustomLogLevel AINFO = new CustomLogLevel(INFO_INT, "AINFO", 0);
	public static final CustomLogLevel AWARN = new CustomLogLevel(WARN_INT, "AWARN", 0);
	public static final CustomLogLevel AERROR = new CustomLogLevel(ERROR_INT, "AERROR", 0);
	public static final CustomLogLevel AFATAL = new CustomLogLevel(FATAL_INT, "AFATAL", 0);
}
