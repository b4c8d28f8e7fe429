/*
 * Static logging front end with five levels, d, i, w, e and f, each offering the same five
 * overloads. The message-only and exception-only overloads first ask CallerFacade whether the
 * current thread's name has a trace-number session; if it does, they write to the "trace1" target
 * through the inherited write. Otherwise they log through writeWithEC, but only when
 * isDebugEnable() is true. Overloads that take a message with an exception, or a Throwable alone,
 * skip the trace check and depend only on isDebugEnable().
 */
package ec02.utils;

import ec02.data.CallerFacade;
import ec02.enums.ELogLevel;

/**
 * Only static methods; the writing and enablement checks come from ALog.
 */
public class ECLog extends ALog
{
	public static void d(String logDebugMsg)
	{
		// The session lookup is keyed by thread name, so threads sharing a name share this routing
		// choice.
		if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName()))
		{
			// Trace sessions bypass isDebugEnable entirely, so this line writes even when debug
			// logging is off.
			write(ELogLevel.DEBUG, "trace1",logDebugMsg);
		}else if(isDebugEnable()){
			writeWithEC(ELogLevel.DEBUG, logDebugMsg);
		}
	}

	/**
	 * Java picks the overload by static type. A caught Exception passed with a message lands here,
	 * with no trace routing.
	 */
	public static void d(String logDebugMsg, Exception exception)
	{
		if(isDebugEnable())
			writeWithEC(ELogLevel.DEBUG, logDebugMsg, exception);
	}

	public static void d(String logDebugMsg, Throwable throwable)
	{
		if(isDebugEnable())
			writeWithEC(ELogLevel.DEBUG, logDebugMsg, throwable);
	}

	public static void d(Exception exception)
	{
		if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName()))
		{
			// This write call takes no level, so DEBUG is not passed on in trace mode.
			write("trace1", exception);
		}else if(isDebugEnable()){
			writeWithEC(ELogLevel.DEBUG, exception);
		}
	}

	/**
	 * A variable declared as Throwable selects this overload even when it holds an Exception at
	 * runtime, so trace routing is skipped.
	 */
	public static void d(Throwable throwable)
	{
		if(isDebugEnable())
			writeWithEC(ELogLevel.DEBUG, throwable);
	}

	public static void i(String logInfoMsg)
	{
		if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName()))
		{
			write(ELogLevel.INFO, "trace1",logInfoMsg);
		}else if(isDebugEnable()){
			// Outside a trace, INFO still requires isDebugEnable(), as do WARN, ERROR and FATAL.
			writeWithEC(ELogLevel.INFO, logInfoMsg);
		}
	}

	public static void i(String logInfoMsg, Exception exception)
	{
		if(isDebugEnable())
			writeWithEC(ELogLevel.INFO, logInfoMsg, exception);
	}

	public static void i(String logInfoMsg, Throwable throwable)
	{
		if(isDebugEnable())
			writeWithEC(ELogLevel.INFO, logInfoMsg, throwable);
	}

	public static void i(Exception exception)
	{
		if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName()))
		{
			write("trace1", exception);
		}else if(isDebugEnable()){
			writeWithEC(ELogLevel.INFO, exception);
		}
	}

	public static void i(Throwable throwable)
	{
		if(isDebugEnable())
			writeWithEC(ELogLevel.INFO, throwable);
	}

	public static void w(String logWarnMsg)
	{
		if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName()))
		{
			write(ELogLevel.WARN, "trace1",logWarnMsg);
		}else if(isDebugEnable()){
			writeWithEC(ELogLevel.WARN, logWarnMsg);
		}
	}

	public static void w(String logWarnMsg, Exception exception)
	{
		if(isDebugEnable())
			writeWithEC(ELogLevel.WARN, logWarnMsg, exception);
	}

	public static void w(String logWarnMsg, Throwable throwable)
	{
		if(isDebugEnable())
			writeWithEC(ELogLevel.WARN, logWarnMsg, throwable);
	}

	public static void w(Exception exception)
	{
		if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName()))
		{
			// As with the other exception-only overloads, the trace path drops the WARN level.
			write("trace1", exception);
		}else if(isDebugEnable()){
			writeWithEC(ELogLevel.WARN, exception);
		}
	}

	public static void w(Throwable throwable)
	{
		if(isDebugEnable())
			writeWithEC(ELogLevel.WARN, throwable);
	}

	public static void e(String logErrorMsg)
	{
		if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName()))
		{
			write(ELogLevel.ERROR, "trace1",logErrorMsg);
		}else if(isDebugEnable()){
			writeWithEC(ELogLevel.ERROR, logErrorMsg);
		}
	}

	public static void e(String logErrorMsg, Exception exception)
	{
		if(isDebugEnable())
			writeWithEC(ELogLevel.ERROR, logErrorMsg, exception);
	}

	public static void e(String logErrorMsg, Throwable throwable)
	{
		if(isDebugEnable())
			writeWithEC(ELogLevel.ERROR, logErrorMsg, throwable);
	}

	public static void e(Exception exception)
	{
		if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName()))
		{
			// In trace mode ERROR exceptions reach "trace1" without their level.
			write("trace1", exception);
		}else if(isDebugEnable()){
			writeWithEC(ELogLevel.ERROR, exception);
		}
	}

	public static void e(Throwable throwable)
	{
		if(isDebugEnable())
			writeWithEC(ELogLevel.ERROR, throwable);
	}

	public static void f(String logFatalMsg)
	{
		if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName()))
		{
			write(ELogLevel.FATAL, "trace1",logFatalMsg);
		}else if(isDebugEnable()){
			writeWithEC(ELogLevel.FATAL, logFatalMsg);
		}
	}

	public static void f(String logFatalMsg, Exception exception)
	{
		if(isDebugEnable())
			writeWithEC(ELogLevel.FATAL, logFatalMsg, exception);
	}

	public static void f(String logFatalMsg, Throwable throwable)
	{
		if(isDebugEnable())
			writeWithEC(ELogLevel.FATAL, logFatalMsg, throwable);
	}

	public static void f(Exception exception)
	{
		if(CallerFacade.hasTraceNumberSession(Thread.currentThread().getName()))
		{
			write("trace1", exception);
		}else if(isDebugEnable()){
			// FATAL exceptions outside a trace are silent unless debug is enabled.
			writeWithEC(ELogLevel.FATAL, exception);
		}
	}

	public static void f(Throwable throwable)
	{
		if(isDebugEnable())
			writeWithEC(ELogLevel.FATAL, throwable);
	}

}
