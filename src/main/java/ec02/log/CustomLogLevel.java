package ec02.log;

import org.apache.log4j.Level;

public class CustomLogLevel extends Level {
	
	
	private static final long serialVersionUID = 1L;
	
	public CustomLogLevel(final int level, final String levelStr, final int syslogEquivalent)
	{
		super(level, levelStr, syslogEquivalent);
	}
	
	
	public static final CustomLogLevel ATRACE = new CustomLogLevel(5000, "ATRACE", 0);
	public static final CustomLogLevel ADEBUG = new CustomLogLevel(10000, "ADEBUG", 0);
	public static final CustomLogLevel AINFO = new CustomLogLevel(20000, "AINFO", 0);
	public static final CustomLogLevel AWARN = new CustomLogLevel(30000, "AWARN", 0);
	public static final CustomLogLevel AERROR = new CustomLogLevel(40000, "AERROR", 0);
	public static final CustomLogLevel AFATAL = new CustomLogLevel(50000, "AFATAL", 0);
}
