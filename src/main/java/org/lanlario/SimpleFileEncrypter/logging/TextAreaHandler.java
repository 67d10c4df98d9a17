package org.lanlario.SimpleFileEncrypter.logging;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public final class TextAreaHandler extends Handler
{
	JTextArea textArea = null;

	public TextAreaHandler(JTextArea textArea)
	{
		this.textArea = textArea;
		this.setFormatter(new LogFormatter());
	}

	@Override
	public final void publish(LogRecord record)
	{
		if (this.textArea != null && getFormatter() != null)
		{
			String s = getFormatter().format(record);

			Runnable r = new AppendTask(this, s);

			// On the event thread the append runs directly.
			if (SwingUtilities.isEventDispatchThread())
			{
				r.run();
			}
			else
			{
				// Queued in order without waiting: the logging thread holds AppLog's lock, which
				// the event thread may be waiting for.
				SwingUtilities.invokeLater(r);
			}
		}
	}

	@Override
	public final void flush()
	{
	}

	@Override
	public final void close()
	{
	}
}
