/*
 * Per-level logging facade over ALog's static writers, plus a Runnable that makes a trace call on
 * a named logger once a minute. The String-only and Exception-only methods first look up the
 * current thread's name with CallerFacade. Under a trace-number session, the entry goes to the
 * "trace1" logger, subject to that logger's configuration. Otherwise it is written through the
 * caller-class logger only when LogManager reports debug enabled. Each facade method calls one
 * ALog writer directly, so ALog's fixed stack index lands on the code that called the facade.
 */
package ec02.utils;

import ec02.data.CallerFacade;
import ec02.enums.ELogLevel;

import org.apache.log4j.Logger;

public class AppLog extends ALog implements Runnable {
	/**
	 * This is the logger name the run loop writes to. If it is null or empty, run warns and
	 * returns at once.
	 */
	private String logName;

	public AppLog(String _logName) {
		this.logName = _logName;
	}

	@Override
	public void run() {
		
		if(logName==null || logName.isEmpty()){
			ECLog.w("log name not specific");
			return;
		}

		Logger log = Logger.getLogger(logName);
		// Loops until interrupted, calling trace with a null message on the named logger every
		// 60000 ms, i.e. once a minute. An interrupt during sleep logs a warning through ECLog and
		// ends the loop.
		while (true) {
			try {
				Thread.sleep(60000);
				log.trace(null);
			} catch (InterruptedException ex) {
				ECLog.w(ex);
				return;
			}
		}
	
	}
	
public static void d(String logDebugMsg) {
	
	// The thread name is the lookup key, so trace routing applies only to threads whose name
	// CallerFacade reports a session for. The "trace1" path is then still filtered by that
	// logger's configured level list, here for DEBUG.
	if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName())) {
		write(ELogLevel.DEBUG, "trace1", logDebugMsg);
	} else if(isDebugEnable()) {
		write(ELogLevel.DEBUG, logDebugMsg);
	}
}

public static void d(String logDebugMsg, Exception ex) {
	if(isDebugEnable()) write(ELogLevel.DEBUG, logDebugMsg, ex);
}

public static void d(String logDebugMsg, Throwable throwable) {
	if(isDebugEnable()) write(ELogLevel.DEBUG, logDebugMsg, throwable);
}

public static void d(Exception ex) {
	if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName())) {
		// On the trace path, an exception goes through the unlevelled named-logger write, which
		// checks isHasLog and logs at info whichever of d, i, w, e or f was called.
		write("trace1", ex);
	} else if(isDebugEnable()) {
		write(ELogLevel.DEBUG, ex);
	}
}

public static void d(Throwable throwable) {
	// The Throwable-only overload skips the trace check and writes through the caller-class logger
	// at the custom debug level when debug is enabled.
	if(isDebugEnable()) write(ELogLevel.DEBUG, throwable);
}

public static void i(String logInfoMsg) {
	
	// Routing matches d: the INFO entry goes to "trace1" under a trace session, and otherwise the
	// same isDebugEnable gate decides.
	if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName())) {
		write(ELogLevel.INFO, "trace1", logInfoMsg);
	} else if(isDebugEnable()) {
		write(ELogLevel.INFO, logInfoMsg);
	}
}

public static void i(String logInfoMsg, Exception ex) {
	if(isDebugEnable()) write(ELogLevel.INFO, logInfoMsg, ex);
}

public static void i(String logInfoMsg, Throwable throwable) {
	if(isDebugEnable()) write(ELogLevel.INFO, logInfoMsg, throwable);
}

public static void i(Exception ex) {
	if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName())) {
		write("trace1", ex);
	} else if(isDebugEnable()) {
		write(ELogLevel.INFO, ex);
	}
}

public static void i(Throwable throwable) {
	if(isDebugEnable()) write(ELogLevel.INFO, throwable);
}

public static void w(String logWarnMsg) {
	
	if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName())) {
		write(ELogLevel.WARN, "trace1", logWarnMsg);
	} else if(isDebugEnable()) {
		write(ELogLevel.WARN, logWarnMsg);
	}
}

public static void w(String logWarnMsg, Exception ex) {
	if(isDebugEnable()) write(ELogLevel.WARN, logWarnMsg, ex);
}

public static void w(String logWarnMsg, Throwable throwable) {
	if(isDebugEnable()) write(ELogLevel.WARN, logWarnMsg, throwable);
}

public static void w(Exception ex) {
	if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName())) {
		write("trace1", ex);
	} else if(isDebugEnable()) {
		write(ELogLevel.WARN, ex);
	}
}

public static void w(Throwable throwable) {
	if(isDebugEnable()) write(ELogLevel.WARN, throwable);
}

public static void e(String logErrorMsg) {
	
	if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName())) {
		write(ELogLevel.ERROR, "trace1", logErrorMsg);
	} else if(isDebugEnable()) {
		write(ELogLevel.ERROR, logErrorMsg);
	}
}

public static void e(String logErrorMsg, Exception ex) {
	if(isDebugEnable()) write(ELogLevel.ERROR, logErrorMsg, ex);
}

public static void e(String logErrorMsg, Throwable throwable) {
	if(isDebugEnable()) write(ELogLevel.ERROR, logErrorMsg, throwable);
}

public static void e(Exception ex) {
	if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName())) {
		write("trace1", ex);
	} else if(isDebugEnable()) {
		write(ELogLevel.ERROR, ex);
	}
}

public static void e(Throwable throwable) {
	if(isDebugEnable()) write(ELogLevel.ERROR, throwable);
}

public static void f(String logFatalMsg) {
	
	// This follows the same routing with FATAL: to "trace1" under a trace session, and otherwise
	// to the caller-class logger at the custom fatal level.
	if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName())) {
		write(ELogLevel.FATAL, "trace1", logFatalMsg);
	} else if(isDebugEnable()) {
		write(ELogLevel.FATAL, logFatalMsg);
	}
}

public static void f(String logFatalMsg, Exception ex) {
	if(isDebugEnable()) write(ELogLevel.FATAL, logFatalMsg, ex);
}

public static void f(String logFatalMsg, Throwable throwable) {
	if(isDebugEnable()) write(ELogLevel.FATAL, logFatalMsg, throwable);
}

public static void f(Exception ex) {
	if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName())) {
		write("trace1", ex);
	} else if(isDebugEnable()) {
		write(ELogLevel.FATAL, ex);
	}
}

public static void f(Throwable throwable) {
	if(isDebugEnable()) write(ELogLevel.FATAL, throwable);
}

	

}
