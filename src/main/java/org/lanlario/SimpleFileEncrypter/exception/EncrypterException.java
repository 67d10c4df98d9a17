/*
 * Base checked exception for the program; the two-argument constructor sets the message, then
 * attaches the cause through initCause.
 */
package org.lanlario.SimpleFileEncrypter.exception;

public class EncrypterException extends Exception
{
	public EncrypterException(String message)
	{
		super(message);
	}

	public EncrypterException(String message, Throwable cause)
	{
		super(message);
		this.initCause(cause);
	}
}
