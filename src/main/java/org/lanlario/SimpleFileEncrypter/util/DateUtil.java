/*
 * Date helpers. format returns null for a null date and falls back to a fixed pattern and the
 * default time zone when those arguments are missing.
 */
package org.lanlario.SimpleFileEncrypter.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class DateUtil
{
	public static final TimeZone UTC = TimeZone.getTimeZone("UTC");	

	public static String format(final Date date, String pattern, TimeZone timeZone) 
	{
		String str = null;
		if (date != null)
		{
			if (TextUtil.isEmpty(pattern))
			{
				pattern = "yyyy-MM-dd HH:mm:ss";
			}
			if (timeZone == null)
			{
				timeZone = TimeZone.getDefault();
			}
			// A fresh SimpleDateFormat per call avoids sharing one instance, since
			// SimpleDateFormat is not thread-safe.
			DateFormat df = new SimpleDateFormat(pattern);
			df.setTimeZone(timeZone);		
			str = df.format(date);
		}
		return str;
	}

	public static int currentYear()
	{
		Calendar calendar = new GregorianCalendar();
		// Read in the default time zone.
		return calendar.get(Calendar.YEAR);
	}
}
