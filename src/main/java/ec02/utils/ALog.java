/*
 * Static logging helpers over log4j that stamp each message with a "SimpleClassName|line|" prefix
 * and then dispatch on ELogLevel. The prefix comes from the frame that called the wrapper which
 * called in here. The writeWithEC methods and the level-plus-payload write methods log to a logger
 * named after that calling class. The former use log4j's standard levels and the latter the
 * CustomLogLevel ones. The write methods taking a logName log to that named logger instead, but
 * only after ConfigLoader approves it. The is*Enable checks only forward to the shared LogManager
 * singleton, so wrappers can skip work before calling in.
 */
package ec02.utils;

import ec02.config.ConfigLoader;
import ec02.enums.ELogLevel;
import ec02.exception.ConfigLoaderException;
import ec02.log.CustomLogLevel;
import ec02.log.LogManager;

import org.apache.log4j.Logger;

/**
 * Holds only static members; subclasses such as AppLog inherit write and the is*Enable checks and
 * call them unqualified.
 */
public abstract class ALog {

	/**
	 * Obtained once at class load; every is*Enable query reads from this single shared instance.
	 */
	private static LogManager logManager = LogManager.getInstance();

	/**
	 * These five checks consult LogManager only, not ConfigLoader, so a named logger's configured
	 * level list does not affect their answer.
	 */
	public final static boolean isDebugEnable() {
		return logManager.isDebugEnable();
	}

	public final static boolean isInfoEnable() {
		return logManager.isInfoEnable();
	}

	public final static boolean isWarnEnable() {
		return logManager.isWarnEnable();
	}

	public final static boolean isErrorEnable() {
		return logManager.isErrorEnable();
	}

	public final static boolean isFatalEnable() {
		return logManager.isFatalEnable();
	}

	private final static String generatePrefixMessage(StackTraceElement stackTraceElement) {
		String[] fullClassName = stackTraceElement.getClassName().split("\\.");
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(fullClassName[fullClassName.length - 1]).append("|")
				.append(stackTraceElement.getLineNumber()).append("|");
		return stringBuilder.toString();
	}

	/**
	 * Logs to the logger named by the calling class, at the matching standard log4j level, with
	 * the message right after the prefix, e.g. "Foo|42|started". A level outside the five cases
	 * writes nothing.
	 */
	protected final static void writeWithEC(ELogLevel level, String logMsg) {
		// Frame 0 is getStackTrace itself, 1 is this method and 2 is its direct caller, so index 3
		// is the code that called that caller. The call must therefore come through exactly one
		// wrapper method, or the prefix and logger name point at the wrong frame.
		StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
		Logger logger = Logger.getLogger(currentThreadLog.getClassName());
		logMsg = new StringBuilder().append(generatePrefixMessage(currentThreadLog)).append(logMsg).toString();
		switch (level) {
			case DEBUG:
				logger.debug(logMsg);
				break;
			case INFO:
				logger.info(logMsg);
				break;
			case WARN:
				logger.warn(logMsg);
				break;
			case ERROR:
				logger.error(logMsg);
				break;
			case FATAL:
				logger.fatal(logMsg);
				break;
		}
	}

	/**
	 * Variants taking only an Exception or Throwable log just the prefix as the message and leave
	 * it to log4j to render the stack trace.
	 */
	protected final static void writeWithEC(ELogLevel level, Exception ex) {
		StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
		Logger logger = Logger.getLogger(currentThreadLog.getClassName());
		String logMsg = generatePrefixMessage(currentThreadLog);
		switch (level) {
			case DEBUG:
				logger.debug(logMsg, ex);
				break;
			case INFO:
				logger.info(logMsg, ex);
				break;
			case WARN:
				logger.warn(logMsg, ex);
				break;
			case ERROR:
				logger.error(logMsg, ex);
				break;
			case FATAL:
				logger.fatal(logMsg, ex);
				break;
		}
	}

	protected final static void writeWithEC(ELogLevel level, Throwable throwable) {
		StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
		Logger logger = Logger.getLogger(currentThreadLog.getClassName());
		String logMsg = generatePrefixMessage(currentThreadLog);
		switch (level) {
			case DEBUG:
				logger.debug(logMsg, throwable);
				break;
			case INFO:
				logger.info(logMsg, throwable);
				break;
			case WARN:
				logger.warn(logMsg, throwable);
				break;
			case ERROR:
				logger.error(logMsg, throwable);
				break;
			case FATAL:
				logger.fatal(logMsg, throwable);
				break;
		}
	}

	protected final static void writeWithEC(ELogLevel level, String logMsg, Exception ex) {
		StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
		Logger logger = Logger.getLogger(currentThreadLog.getClassName());
		// Here an extra "|" sits between the prefix and the message, giving e.g. "Foo|42||failed".
		logMsg = new StringBuilder().append(generatePrefixMessage(currentThreadLog)).append("|").append(logMsg)
				.toString();
		switch (level) {
			case DEBUG:
				logger.debug(logMsg, ex);
				break;
			case INFO:
				logger.info(logMsg, ex);
				break;
			case WARN:
				logger.warn(logMsg, ex);
				break;
			case ERROR:
				logger.error(logMsg, ex);
				break;
			case FATAL:
				logger.fatal(logMsg, ex);
				break;
		}
	}

	protected final static void writeWithEC(ELogLevel level, String logMsg, Throwable throwable) {
		StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
		Logger logger = Logger.getLogger(currentThreadLog.getClassName());
		logMsg = new StringBuilder().append(generatePrefixMessage(currentThreadLog)).append("|").append(logMsg)
				.toString();
		switch (level) {
			case DEBUG:
				logger.debug(logMsg, throwable);
				break;
			case INFO:
				logger.info(logMsg, throwable);
				break;
			case WARN:
				logger.warn(logMsg, throwable);
				break;
			case ERROR:
				logger.error(logMsg, throwable);
				break;
			case FATAL:
				logger.fatal(logMsg, throwable);
				break;
		}
	}

	/**
	 * logs to the named logger only if its configured level list contains the given level
	 */
	public final static void write(ELogLevel level, String logName, String logMsg) {
		try {
			// The configured value is tested with indexOf, a plain substring match, so a list such
			// as "INFO,ERROR" passes ERROR but not DEBUG.
			String logLevel = ConfigLoader.getInstance().getAFLogLevel(logName);

			if (logLevel.indexOf(level.name()) >= 0) {

				// The output goes to the named logger, but the prefix still comes from the
				// call-site frame, so the entry shows where it was raised.
				StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
				Logger logger = Logger.getLogger(logName);
				logMsg = new StringBuilder().append(generatePrefixMessage(currentThreadLog)).append(logMsg).toString();
				switch (level) {
					case DEBUG:
						logger.debug(logMsg);
						break;
					case INFO:
						logger.info(logMsg);
						break;
					case WARN:
						logger.warn(logMsg);
						break;
					case ERROR:
						logger.error(logMsg);
						break;
					case FATAL:
						logger.fatal(logMsg);
						break;
				}
			}
		} catch (Exception e) {
		}
	}

	public final static void write(ELogLevel level, String logName, Exception ex) {
		try {
			// Unlike the String overload, only ConfigLoaderException is caught here, so a runtime
			// failure such as a null level list still reaches the caller.
			String logLevel = ConfigLoader.getInstance().getAFLogLevel(logName);
			if (logLevel.indexOf(level.name()) >= 0) {
				StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
				Logger logger = Logger.getLogger(logName);
				String logMsg = generatePrefixMessage(currentThreadLog);
				switch (level) {
					case DEBUG:
						logger.debug(logMsg, ex);
						break;
					case INFO:
						logger.info(logMsg, ex);
						break;
					case WARN:
						logger.warn(logMsg, ex);
						break;
					case ERROR:
						logger.error(logMsg, ex);
						break;
					case FATAL:
						logger.fatal(logMsg, ex);
						break;
				}
			}
		} catch (ConfigLoaderException e) {
		}
	}

	public final static void write(ELogLevel level, String logName, Throwable throwable) {
		try {
			String logLevel = ConfigLoader.getInstance().getAFLogLevel(logName);
			if (logLevel.indexOf(level.name()) >= 0) {
				StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
				Logger logger = Logger.getLogger(logName);
				String logMsg = generatePrefixMessage(currentThreadLog);
				switch (level) {
					case DEBUG:
						logger.debug(logMsg, throwable);
						break;
					case INFO:
						logger.info(logMsg, throwable);
						break;
					case WARN:
						logger.warn(logMsg, throwable);
						break;
					case ERROR:
						logger.error(logMsg, throwable);
						break;
					case FATAL:
						logger.fatal(logMsg, throwable);
						break;
				}
			}
		} catch (ConfigLoaderException e) {
		}
	}

	public final static void write(ELogLevel level, String logName, String logMsg, Exception ex) {
		try {
			String logLevel = ConfigLoader.getInstance().getAFLogLevel(logName);
			if (logLevel.indexOf(level.name()) >= 0) {
				StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
				Logger logger = Logger.getLogger(logName);
				// This overload puts the "|" after the message instead, e.g. "Foo|42|failed|",
				// followed by the stack trace.
				logMsg = new StringBuilder().append(generatePrefixMessage(currentThreadLog)).append(logMsg)
						.append("|").toString();
				switch (level) {
					case DEBUG:
						logger.debug(logMsg, ex);
						break;
					case INFO:
						logger.info(logMsg, ex);
						break;
					case WARN:
						logger.warn(logMsg, ex);
						break;
					case ERROR:
						logger.error(logMsg, ex);
						break;
					case FATAL:
						logger.fatal(logMsg, ex);
						break;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * functions which default enable
	 */

	public final static void write(ELogLevel level, String logMsg) {
		StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
		Logger logger = Logger.getLogger(currentThreadLog.getClassName());
		logMsg = new StringBuilder().append(generatePrefixMessage(currentThreadLog)).append(logMsg).toString();
		// These writers call logger.log with the CustomLogLevel counterparts rather than
		// debug/info/etc., so output follows the thresholds those custom levels carry, and
		// ConfigLoader is never consulted.
		switch (level) {
			case DEBUG:
				logger.log(CustomLogLevel.ADEBUG, logMsg);
				break;
			case INFO:
				logger.log(CustomLogLevel.AINFO, logMsg);
				break;
			case WARN:
				logger.log(CustomLogLevel.AWARN, logMsg);
				break;
			case ERROR:
				logger.log(CustomLogLevel.AERROR, logMsg);
				break;
			case FATAL:
				logger.log(CustomLogLevel.AFATAL, logMsg);
				break;
		}
	}

	public final static void write(ELogLevel level, Exception ex) {
		StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
		Logger logger = Logger.getLogger(currentThreadLog.getClassName());
		String logMsg = generatePrefixMessage(currentThreadLog);
		switch (level) {
			case DEBUG:
				logger.log(CustomLogLevel.ADEBUG, logMsg, ex);
				break;
			case INFO:
				logger.log(CustomLogLevel.AINFO, logMsg, ex);
				break;
			case WARN:
				logger.log(CustomLogLevel.AWARN, logMsg, ex);
				break;
			case ERROR:
				logger.log(CustomLogLevel.AERROR, logMsg, ex);
				break;
			case FATAL:
				logger.log(CustomLogLevel.AFATAL, logMsg, ex);
				break;
		}
	}

	public final static void write(ELogLevel level, Throwable throwable) {
		StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
		Logger logger = Logger.getLogger(currentThreadLog.getClassName());
		String logMsg = generatePrefixMessage(currentThreadLog);
		switch (level) {
			case DEBUG:
				logger.log(CustomLogLevel.ADEBUG, logMsg, throwable);
				break;
			case INFO:
				logger.log(CustomLogLevel.AINFO, logMsg, throwable);
				break;
			case WARN:
				logger.log(CustomLogLevel.AWARN, logMsg, throwable);
				break;
			case ERROR:
				logger.log(CustomLogLevel.AERROR, logMsg, throwable);
				break;
			case FATAL:
				logger.log(CustomLogLevel.AFATAL, logMsg, throwable);
				break;
		}
	}

	/**
	 * Argument order Exception-then-String distinguishes this from the named-logger overloads,
	 * which take String-then-Exception. The caller's text follows the prefix directly.
	 */
	public final static void write(ELogLevel level, Exception ex, String logMsg) {
		StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
		Logger logger = Logger.getLogger(currentThreadLog.getClassName());
		logMsg = new StringBuilder().append(generatePrefixMessage(currentThreadLog)).append(logMsg).toString();
		switch (level) {
			case DEBUG:
				logger.log(CustomLogLevel.ADEBUG, logMsg, ex);
				break;
			case INFO:
				logger.log(CustomLogLevel.AINFO, logMsg, ex);
				break;
			case WARN:
				logger.log(CustomLogLevel.AWARN, logMsg, ex);
				break;
			case ERROR:
				logger.log(CustomLogLevel.AERROR, logMsg, ex);
				break;
			case FATAL:
				logger.log(CustomLogLevel.AFATAL, logMsg, ex);
				break;
		}
	}

	public final static void write(String logName, String logMsg) {
		try {
			// These unlevelled named-logger writes are gated by ConfigLoader.isHasLog rather than
			// by a level list, and their output always goes out at info.
			if (ConfigLoader.getInstance().isHasLog(logName)) {
				StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
				Logger logger = Logger.getLogger(logName);
				logMsg = new StringBuilder().append(generatePrefixMessage(currentThreadLog)).append(logMsg).toString();
				logger.info(logMsg);
			}
		} catch (ConfigLoaderException e) {
		}
	}

	public final static void write(String logName, Exception ex) {
		try {
			if (ConfigLoader.getInstance().isHasLog(logName)) {
				StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
				Logger logger = Logger.getLogger(logName);
				String logMsg = generatePrefixMessage(currentThreadLog);
				logger.info(logMsg, ex);
			}
		} catch (ConfigLoaderException e) {
		}

	}

	public final static void write(String logName, String logMsg, Exception ex) {
		try {
			if (ConfigLoader.getInstance().isHasLog(logName)) {
				StackTraceElement currentThreadLog = Thread.currentThread().getStackTrace()[3];
				Logger logger = Logger.getLogger(logName);
				// A trailing "|" follows the message here, matching the levelled named-logger
				// variant with a cause.
				logMsg = new StringBuilder().append(generatePrefixMessage(currentThreadLog)).append(logMsg).append("|")
						.toString();
				logger.info(logMsg, ex);
			}
		} catch (ConfigLoaderException e) {
		}
	}
}
