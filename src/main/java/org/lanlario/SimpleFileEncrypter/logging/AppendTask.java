/*
 * Runnable that appends one formatted log line to a TextAreaHandler's text area when run.
 */
package org.lanlario.SimpleFileEncrypter.logging;

final class AppendTask implements Runnable
{
	private String		text;
	private TextAreaHandler handler;
	
	AppendTask(TextAreaHandler handler, String text)
	{
		this.handler = handler;
		this.text = text;
	}

	@Override
	public final void run()
	{
		handler.textArea.append(text);
	}
}
