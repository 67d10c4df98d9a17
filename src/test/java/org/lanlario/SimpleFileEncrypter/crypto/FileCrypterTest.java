/*
 * Exercises FileCrypter without the GUI. Keys derived from a password at 192 and 256 bits
 * round-trip through encryptFile and decryptFile, and the salt is read back from the encrypted
 * file. Decrypting with a wrong key, with a file that is not a zip, or with a hand-built zip whose
 * wrapped key is not an AES key must throw CipherException and leave no "_"-prefixed output
 * behind. An unsupported transformation must be rejected on encrypt. The extension checks must
 * ignore case.
 */
package org.lanlario.SimpleFileEncrypter.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.Key;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lanlario.SimpleFileEncrypter.exception.CipherException;
import org.lanlario.SimpleFileEncrypter.identity.X509Identity;

public class FileCrypterTest {

	/**
	 * The transformation string passed to every encrypt and decrypt call in these tests.
	 */
	private static final String AES = "AES/CBC/PKCS5Padding";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the text as UTF-8 into the per-test temporary folder, which the rule deletes after
	 * each test.
	 */
	private File write(String name, String text) throws Exception {
		File f = new File(folder.getRoot(), name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	@Test
	public void largerKeysRoundTripWithTheSaltWritten() throws Exception {
		File plain = write("a.txt", "round trip");
		byte[] salt = { 1, 2, 3, 4, 5, 6, 7, 8 };
		// Each size gets its own FileCrypter, with setKeySize matching the derived key. The size
		// argument is in bits, so 192 must give a 24-byte key and 256 a 32-byte key.
		for (int size : new int[] { 192, 256 }) {
			FileCrypter crypter = new FileCrypter();
			crypter.setKeySize(size);
			SecretKey key = FileCrypter.deriveKeyFromPassword("pw", salt, size);
			assertEquals(size / 8, key.getEncoded().length);

			// encryptFile returns the output path as a String, so it is wrapped in a File before
			// the salt is read back from it.
			File encrypted = new File(crypter.encryptFile(plain, key, salt, AES, null));
			assertArrayEquals(salt, FileCrypter.readSalt(encrypted));
			String decrypted = FileCrypter.decryptFile(encrypted, key, AES, null);
			assertEquals("round trip", new String(Files.readAllBytes(new File(decrypted).toPath()), "UTF-8"));
		}
	}

	/**
	 * Passes only when decryptFile throws CipherException. A normal return fails the test, and any
	 * other exception propagates and also fails it.
	 */
	private static void assertDecryptFails(File file, Key key) {
		try {
			FileCrypter.decryptFile(file, key, AES, null);
			fail("decrypted " + file.getName());
		} catch (CipherException expected) {
		}
	}

	@Test
	public void failuresThrowAndWriteNothing() throws Exception {
		File plain = write("b.txt", "secret");
		byte[] salt = { 8, 7, 6, 5, 4, 3, 2, 1 };
		SecretKey right = FileCrypter.deriveKeyFromPassword("right", salt, 128);
		File encrypted = new File(new FileCrypter().encryptFile(plain, right, salt, AES, null));
		// Same salt but a different password, so the derived key differs from the one used to
		// encrypt.
		assertDecryptFails(encrypted, FileCrypter.deriveKeyFromPassword("wrong", salt, 128));
		// The name carries the encrypted extension, but the content is plain text rather than a
		// zip.
		assertDecryptFails(write("c.encrypted", "not a zip"), right);

		// a wrapped key that unwraps cleanly but is no AES key fails only after the output is opened
		Cipher wrap = Cipher.getInstance(AES);
		// With a zero IV, wrapping 15 bytes under PKCS5 padding yields a single block. That block
		// unwraps with the right key, but 15 bytes is not a valid AES key length (16, 24 or 32).
		wrap.init(Cipher.ENCRYPT_MODE, right, new IvParameterSpec(new byte[16]));
		File odd = new File(folder.getRoot(), "d.encrypted");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(odd))) {
			// The same entry names the program writes, minus the salt. Each entry's comment
			// carries the plain file name, as the program stores it on the data entry.
			String[] names = { "iv_key", "iv_data", "wk", "data" };
			byte[][] values = { new byte[16], new byte[16], wrap.doFinal(new byte[15]), new byte[16] };
			for (int i = 0; i < names.length; i++) {
				ZipEntry entry = new ZipEntry(names[i]);
				entry.setComment("d.txt");
				zip.putNextEntry(entry);
				zip.write(values[i]);
			}
		}
		assertDecryptFails(odd, right);
		// After the three failed decryptions, no file starting with "_" (the prefix of decrypted
		// output) may exist, so a failure leaves no partial output.
		assertEquals(0, folder.getRoot().list((dir, name) -> name.startsWith("_")).length);

		try {
			new FileCrypter().encryptFile(plain, right, salt, "DES/ECB/NoPadding", null);
			fail("unsupported transformation accepted");
		} catch (CipherException expected) {
		}
	}

	@Test
	public void extensionsIgnoreCase() {
		// hasExtension must match "P12" against "p12" and "pfx" against "PFX". isCertificateFile
		// must accept .cer and .crt in any case, but not .pem.
		assertTrue(FileCrypter.hasExtension(new File("keys.P12"), "p12"));
		assertTrue(FileCrypter.hasExtension(new File("keys.pfx"), "PFX"));
		assertFalse(FileCrypter.hasExtension(new File("keys.jks"), "p12"));
		assertTrue(X509Identity.isCertificateFile(new File("me.CER")));
		assertTrue(X509Identity.isCertificateFile(new File("me.Crt")));
		assertFalse(X509Identity.isCertificateFile(new File("me.pem")));
	}
}
