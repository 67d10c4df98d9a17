/*
 * Pins TextUtil.toHex: two lowercase digits per byte, high nibble first, an empty string for an
 * empty array, and null for null.
 */
package org.lanlario.SimpleFileEncrypter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TextUtilTest {

	@Test
	public void toHexIsLowercaseHighNibbleFirst() {
		assertEquals("00af10ff", TextUtil.toHex(new byte[] { 0x00, (byte) 0xAF, 0x10, (byte) 0xFF }));
		assertEquals("", TextUtil.toHex(new byte[0]));
		assertNull(TextUtil.toHex(null));
	}
}
