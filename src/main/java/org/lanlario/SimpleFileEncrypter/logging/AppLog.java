/*
 * Wraps one shared java.util.logging Logger behind static methods. init installs the given
 * handlers, or a ConsoleHandler with LogFormatter when none are given, and sets INFO; setLevel
 * moves the logger and its handlers together. The message, entry, exit and throw methods check the
 * level, read their caller's class and method from the current stack, and hand them to logp,
 * entering, exiting or throwing. Until init runs the logger is null and every call does nothing.
 * Every public method locks the class, so calls from different threads are logged one at a time.
 */
package org.lanlario.SimpleFileEncrypter.logging;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class AppLog
{
	private static volatile Logger logger = null;

	public static synchronized void init(List<Handler> handlers)
	{
		logger = Logger.getLogger("org.lanlario.SimpleFileEncrypter");
		// Keeps records from also being passed to the root logger's handlers.
		logger.setUseParentHandlers(false);

		removeHandlers();  // remove possible old handlers

		if (handlers != null && handlers.size() > 0)
		{
			for (Handler h : handlers)
			{
				addHandler(h);
			}
		}
		else // no handlers specified, use default ConsoleHandler
		{
			Handler ch = new ConsoleHandler();

			ch.setFormatter(new LogFormatter());
			addHandler(ch);
		}

		// INFO hides debug (FINE) and the entry, exit and throw records (FINER) until setLevel
		// lowers it.
		setLevel(Level.INFO);
	}

	private static synchronized void removeHandlers()
	{
		if (logger != null)
		{
			for (Handler h : logger.getHandlers())
			{
				logger.removeHandler(h);
			}
		}
	}

	public static synchronized void setLevel(Level logLevel)
	{
		if (logger != null && logLevel != null)
		{
			logger.setLevel(logLevel);

			// Handlers also filter by their own level, so they are lowered with the logger;
			// otherwise FINE and FINER records would still be dropped at the handler.
			for (Handler h : logger.getHandlers())
			{
				h.setLevel(logLevel);
			}
		}
	}

	private static synchronized void addHandler(Handler handler)
	{
		if (logger != null && handler != null)
		{
			logger.addHandler(handler);
		}
	}

	public static synchronized void info(String message)
	{
		log(Level.INFO, message);
	}

	public static synchronized void debug(String message)
	{
		log(Level.FINE, message);
	}

	private static synchronized void log(Level level, String msg)
	{
		// getLevel cannot be null here because init always sets one and setLevel ignores null.
		if (logger != null && logger.getLevel().intValue() <= level.intValue())
		{
			// Index 4 steps past getStackTrace, getCallerInfo, log and info or debug, landing on
			// the method that called info or debug.
			Map<String, String> caller = getCallerInfo(4);
			logger.logp(level, caller.get("source_class"), caller.get("source_method"), msg);
		}
	}

	// reads class and method name of the stack frame at the given depth
	private static Map<String, String> getCallerInfo(int stackTraceIndex)
	{
		Map<String, String> map = new TreeMap<String, String>();

		try
		{
			// If the stack is shallower than the index, the map stays empty and the callers pass
			// null class and method names on.
			StackTraceElement ste = Thread.currentThread().getStackTrace()[stackTraceIndex];
			map.put("source_class", ste.getClassName());
			map.put("source_method", ste.getMethodName());
		}
		catch (IndexOutOfBoundsException ex)
		{
		}
		return map;
	}

	public static synchronized void logEntry()
	{
		// Logger.entering, exiting and throwing log at FINER, so the stack walk is skipped when
		// those records would be dropped; index 3 is one frame less than in log because callers
		// call this directly.
		if (logger != null && logger.getLevel().intValue() <= Level.FINER.intValue())
		{
			Map<String, String> caller = getCallerInfo(3);
			// The messages these produce start with ENTRY, RETURN or THROW, which LogFormatter
			// uses to choose its layout.
			logger.entering(caller.get("source_class"), caller.get("source_method"));
		}
	}

	public static synchronized void logEntry(Object param)
	{
		if (logger != null && logger.getLevel().intValue() <= Level.FINER.intValue())
		{
			Map<String, String> caller = getCallerInfo(3);
			logger.entering(caller.get("source_class"), caller.get("source_method"), param);
		}
	}

	public static synchronized void logEntry(Object... params)
	{
		if (logger != null && logger.getLevel().intValue() <= Level.FINER.intValue())
		{
			Map<String, String> caller = getCallerInfo(3);
			logger.entering(caller.get("source_class"), caller.get("source_method"), params);
		}
	}

	public static synchronized void logExit()
	{
		if (logger != null && logger.getLevel().intValue() <= Level.FINER.intValue())
		{
			Map<String, String> caller = getCallerInfo(3);
			logger.exiting(caller.get("source_class"), caller.get("source_method"));
		}
	}

	public static synchronized void logExit(Object param)
	{
		if (logger != null && logger.getLevel().intValue() <= Level.FINER.intValue())
		{
			Map<String, String> caller = getCallerInfo(3);
			logger.exiting(caller.get("source_class"), caller.get("source_method"), param);
		}
	}

	public static synchronized void logThrow(Throwable t)
	{
		if (logger != null && logger.getLevel().intValue() <= Level.FINER.intValue())
		{
			Map<String, String> caller = getCallerInfo(3);
			logger.throwing(caller.get("source_class"), caller.get("source_method"), t);
		}
	}
}
