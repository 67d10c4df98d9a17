package org.lanlario.SimpleFileEncrypter;

/**
 * HTML fragment shown in the middle of the About dialog.
 */
public final class AboutText {

	public static final String content =
			"<p>Simple File Encrypter encrypts and decrypts files with AES (128, 192 or 256 bit keys).</p>"
		+	"<p>The key is protected either by a password or by an X.509 certificate or key store "
		+	"(PKCS#12 or JKS).</p>";
}
