/*
 * Feeds LogFormatter fixed records at millis 0 with source "Cls.m" and checks each layout. A
 * parameterised entry lists its parameters with keys hidden. A thrown exception is shown in place
 * of the message. A plain message gets its level. An empty message yields an empty line.
 */
package org.lanlario.SimpleFileEncrypter.logging;

import static org.junit.Assert.assertEquals;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.lanlario.SimpleFileEncrypter.util.TextUtil;

public class LogFormatterTest {

	/**
	 * Cuts everything before "[1970", because the formatter writes a prefix before the timestamp.
	 * An empty result is returned whole, since it has no such marker. The expected strings rely on
	 * millis 0 being rendered as 1970-01-01 00:00:00.000.
	 */
	private static String format(Level level, String message, Object[] params, Throwable thrown) {
		LogRecord r = new LogRecord(level, message);
		r.setMillis(0);
		r.setSourceClassName("Cls");
		r.setSourceMethodName("m");
		r.setParameters(params);
		r.setThrown(thrown);
		String line = new LogFormatter().format(r);
		return line.isEmpty() ? line : line.substring(line.indexOf("[1970"));
	}

	@Test
	public void formatsRecordsAndHidesKeys() {
		String n = TextUtil.LINE_SEPARATOR;
		// A key parameter must print as its class name with key_info_hidden, never its bytes. A
		// null parameter prints as {null}.
		Object[] params = { new SecretKeySpec(new byte[16], "AES"), "visible", null };
		assertEquals("[1970-01-01 00:00:00.000][Cls][m][ENTRY {0} {1} {2}]"
				+ "[{javax.crypto.spec.SecretKeySpec, key_info_hidden}{java.lang.String, visible}{null}]" + n,
				format(Level.FINER, "ENTRY {0} {1} {2}", params, null));
		assertEquals("[1970-01-01 00:00:00.000][Cls][m][RETURN]" + n, format(Level.FINER, "RETURN", null, null));
		// With a throwable set, the message "THROW" is replaced by [EXCEPTION] followed by the
		// throwable's toString.
		assertEquals("[1970-01-01 00:00:00.000][Cls][m][EXCEPTION][java.lang.IllegalStateException: boom]" + n,
				format(Level.FINER, "THROW", null, new IllegalStateException("boom")));
		assertEquals("[1970-01-01 00:00:00.000][Cls][m][INFO][hello]" + n, format(Level.INFO, "hello", null, null));
		assertEquals("", format(Level.INFO, "", null, null));
	}
}
