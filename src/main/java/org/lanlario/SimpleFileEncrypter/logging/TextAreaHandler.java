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

			// invokeAndWait throws when called on the event thread, so the append runs directly
			// there.
			if (SwingUtilities.isEventDispatchThread())
			{
				r.run();
			}
			else
			{
				try
				{
					// Blocks the logging thread until the text is appended, keeping lines in
					// order; failures are dropped.
					SwingUtilities.invokeAndWait(r);
				}
				catch (Exception ex)
				{
				}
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
