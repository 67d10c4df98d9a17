/*
 * Final EncrypterException subtype built from a message and an optional cause, passed straight
 * through.
 */
package org.lanlario.SimpleFileEncrypter.exception;

public final class CipherException extends EncrypterException
{
	public CipherException(String message)
	{
		super(message);
	}

	public CipherException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
