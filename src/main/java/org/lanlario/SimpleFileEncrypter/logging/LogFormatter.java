/*
 * Turns each LogRecord into one line of bracketed fields: thread id, UTC timestamp to the
 * millisecond, source class and method, then a part chosen by the message's first word.
 */
package org.lanlario.SimpleFileEncrypter.logging;

import java.security.Key;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.lanlario.SimpleFileEncrypter.util.DateUtil;
import org.lanlario.SimpleFileEncrypter.util.TextUtil;

public final class LogFormatter extends Formatter
{
	@Override
	public final String format(LogRecord record)
	{
		StringBuffer sb = new StringBuffer();
		String      message = record.getMessage();
		Date        date = new Date(record.getMillis());
		String      sourceClass = record.getSourceClassName();
		String      sourceMethod = record.getSourceMethodName();
		Level       level;
		Object[]    params;
		Throwable   throwable;
		int         threadId = record.getThreadID();

		// A null or empty message yields an empty string, so nothing is written for that record.
		if (!TextUtil.isEmpty(message))
		{
			sb.append("[" + threadId + "]");
			sb.append("[" + DateUtil.format(date, "yyyy-MM-dd HH:mm:ss.SSS", DateUtil.UTC) + "]");
			sb.append("[" + sourceClass + "]");
			sb.append("[" + sourceMethod + "]");

			// The raw message is used rather than formatMessage, so ENTRY or RETURN placeholders
			// stay as text and the parameters follow as {class, value} pairs; the test looks only
			// at the text, so any message starting with these words takes this branch.
			if (message.toLowerCase().startsWith("entry") || message.toLowerCase().startsWith("return"))
			{
				params = record.getParameters();
				sb.append("[" + message + "]");
				if (params != null)
				{
					sb.append("[");
					for (Object p : params)
					{
						if (p != null)
						{
							String str;
							// Key parameters show only their class name, keeping key material out
							// of the log.
							if (p instanceof Key) str =  "key_info_hidden"; else str = p.toString();
							sb.append("{" + p.getClass().getName() + ", " + str + "}");
						}
						else
						{
							sb.append("{null}");
						}
					}
					sb.append("]");
				}
			}
			else if (message.toLowerCase().startsWith("throw"))
			{
				// Only the throwable's toString is written, with no stack trace.
				throwable = record.getThrown();
				sb.append("[EXCEPTION]");
				sb.append("[" + throwable + "]");
			}
			else
			{
				level = record.getLevel();
				sb.append("[" + level.toString() + "]");
				sb.append("[" + message + "]");
			}
			sb.append(TextUtil.LINE_SEPARATOR);
		}

		return sb.toString();
	}
}
