/*
 * String helpers: platform line and file separators, a null-or-empty test, and lowercase hex
 * encoding of bytes.
 */
package org.lanlario.SimpleFileEncrypter.util;

public final class TextUtil
{
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	
	public static boolean isEmpty(String s)
	{
		boolean empty = true;
		if (s != null && s.length() > 0) empty = false;
		return empty;
	}

	public static String toHex(byte[] bytes) 
	{
		String hex = "0123456789ABCDEF";
		String str = null;
		if (bytes != null) 
		{
			StringBuilder sb = new StringBuilder(2 * bytes.length);
			for (byte b : bytes) 
			{
				// Masking before the shift keeps negative bytes in range: byte -1 gives indexes 15
				// and 15, so FF, later lowercased to ff.
				sb.append(hex.charAt((b & 0xF0) >> 4)).append(hex.charAt((b & 0x0F)));
	        }
			str = sb.toString();
		}
		return str == null ? null : str.toLowerCase();
	}
	
}
