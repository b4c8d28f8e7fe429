/*
 * Holds one lazily created instance that records which log levels the configuration enables and
 * answers whether DEBUG, INFO, WARN, ERROR or FATAL is on. initial() reads the pipe-separated
 * SFLOG and AFLOG values from the warm configuration. SFLOG levels are stored under their bare
 * names and AFLOG levels under names prefixed with "A". If reading the configuration throws
 * ConfigLoaderException, the previous set of levels is put back. The is...Enable checks and the
 * reload lock on the same instance, so a check never sees a half-built set.
 */
package ec02.log;

import ec02.config.ConfigLoader;
import ec02.enums.ELogLevel;
import ec02.exception.ConfigLoaderException;
import ec02.utils.ECLog;
import ec02.utils.ECValidation;

import java.util.HashMap;

public class LogManager
{
	
	
	/**
	 * Created on first getInstance call; the synchronized accessor keeps two threads from each
	 * building one.
	 */
	private static LogManager logManager;
	
	private ConfigLoader conf = ConfigLoader.getInstance();
	
	/**
	 * Used as a set: keys are enabled level names, values are always the empty string.
	 */
	private HashMap<String, String> logInfo = new HashMap<String, String>();
	
	/**
	 * Shallow copy taken at the start of every reload and restored if the configuration read
	 * fails.
	 */
	private HashMap<String, String> logInfo_bak;
	
	/**
	 * Throwing here keeps the single instance from being duplicated through clone.
	 */
	@Override
	public LogManager clone() throws CloneNotSupportedException
	{
		throw new CloneNotSupportedException();
	}
	
	private LogManager()
	{
		initial();
	}
		
	public static synchronized LogManager getInstance()
	{
		if(logManager == null)
		{
			logManager = new LogManager();
		}
		
		return logManager;
	}
	
	public void initial()
	{
		// Locks the same monitor as the synchronized is...Enable methods, so callers of initial()
		// can reload at runtime without readers seeing a cleared map.
		synchronized (this)
		{
			if(!initialProcess())
			{
				ECLog.e("Roll-back,log value");
			}
		}
	}
	
	private boolean initialProcess()
	{	
		
		logInfo_bak = (HashMap<String, String>) logInfo.clone();
		
		// Clearing first means a level missing from the new configuration ends up disabled rather
		// than kept from before.
		logInfo.clear();
		
		String ecLogFilter = "";
		String afLogFilter = "";
		String afLogPrefix = "A";
		String[] levels = null;
		
		try
		{
			ecLogFilter = this.conf.getNodeValue("//configuration/warm/SFLOG/@value");
			
			if(ecLogFilter != null && !ecLogFilter.isEmpty())
			{
				// For example "DEBUG|ERROR" splits into two tokens and enables the keys DEBUG and
				// ERROR; each token must match an ELogLevel constant name exactly, case included.
				levels = ecLogFilter.split("\\|");
				ELogLevel logLevel = null;
				
				for (int index = 0 ; index < levels.length ; index++)
				{
					logLevel = ELogLevel.valueOf(levels[index]);
					
					// ELogLevel constants without a case here add no key.
					switch (logLevel)
					{
						case DEBUG	:
						{
							this.logInfo.put(ELogLevel.DEBUG.name(), "");
							break;
						}
						case INFO	: 
						{
							this.logInfo.put(ELogLevel.INFO.name(), "");
							break;
						}
						case WARN	:
						{
							this.logInfo.put(ELogLevel.WARN.name(), "");
							break;
						}
						case ERROR	: 
						{
							this.logInfo.put(ELogLevel.ERROR.name(), "");
							break;
						}
						case FATAL	: 
						{
							this.logInfo.put(ELogLevel.FATAL.name(), "");
							break;
						}
					}
				}
			}	
			
			/* 
			 * Application Function levels are stored with the "A" prefix
			 * to keep them apart from the EC02 levels above
			 * */
			
			afLogFilter = this.conf.getNodeValue("//configuration/warm/AFLOG/@value");
			
			// Unlike the SFLOG branch, this check goes through ECValidation, but both skip parsing
			// when the value is null or empty.
			if(ECValidation.isNotNullOrEmpty(afLogFilter))
			{
				levels = afLogFilter.split("\\|");
				ELogLevel logLevel = null;
				
				for (int index = 0 ; index < levels.length ; index++)
				{
					logLevel = ELogLevel.valueOf(levels[index]);
					
					switch (logLevel)
					{
						case DEBUG	:
						{
							// Prefixing gives keys such as "ADEBUG", which are the same strings as
							// the CustomLogLevel labels.
							this.logInfo.put(afLogPrefix + ELogLevel.DEBUG.name(), "");
							break;
						}
						case INFO	: 
						{
							this.logInfo.put(afLogPrefix + ELogLevel.INFO.name(), "");
							break;
						}
						case WARN	:
						{
							this.logInfo.put(afLogPrefix + ELogLevel.WARN.name(), "");
							break;
						}
						case ERROR	: 
						{
							this.logInfo.put(afLogPrefix + ELogLevel.ERROR.name(), "");
							break;
						}
						case FATAL	: 
						{
							this.logInfo.put(afLogPrefix + ELogLevel.FATAL.name(), "");
							break;
						}
					}
				}
				
				// Both return paths report success; an empty or absent AFLOG value is not an
				// error.
				return true;
			}
			
			return true;
		}
		catch (ConfigLoaderException ex)
		{
			// Puts the pre-reload snapshot back, so on failure the enabled levels stay as they
			// were before this call.
			this.logInfo = this.logInfo_bak;
			ECLog.e("FAILED,initial log", ex);
			return false;
		}
	}
	
	public synchronized boolean isDebugEnable()
	{
		// Only bare names are checked, so AFLOG entries (stored with the "A" prefix) never make
		// these methods return true.
		return this.logInfo.containsKey(ELogLevel.DEBUG.name());
	}
	
	public synchronized boolean isInfoEnable()
	{
		return this.logInfo.containsKey(ELogLevel.INFO.name());
	}
	
	public synchronized boolean isWarnEnable()
	{
		return this.logInfo.containsKey(ELogLevel.WARN.name());
	}
	
	public synchronized boolean isErrorEnable()
	{
		return this.logInfo.containsKey(ELogLevel.ERROR.name());
	}
	
	public synchronized boolean isFatalEnable()
	{
		return this.logInfo.containsKey(ELogLevel.FATAL.name());
	}
}
