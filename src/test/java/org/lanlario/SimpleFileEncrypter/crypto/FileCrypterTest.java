package org.lanlario.SimpleFileEncrypter.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import javax.crypto.SecretKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lanlario.SimpleFileEncrypter.exception.CipherException;
import org.lanlario.SimpleFileEncrypter.identity.X509Identity;

public class FileCrypterTest {

	private static final String AES = "AES/CBC/PKCS5Padding";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, String text) throws Exception {
		File f = new File(folder.getRoot(), name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	@Test
	public void largerKeysRoundTripWithTheSaltWritten() throws Exception {
		File plain = write("a.txt", "round trip");
		byte[] salt = { 1, 2, 3, 4, 5, 6, 7, 8 };
		for (int size : new int[] { 192, 256 }) {
			FileCrypter crypter = new FileCrypter();
			crypter.setKeySize(size);
			SecretKey key = FileCrypter.deriveKeyFromPassword("pw", salt, size);
			assertEquals(size / 8, key.getEncoded().length);

			File encrypted = new File(crypter.encryptFile(plain, key, salt, AES, null));
			assertArrayEquals(salt, FileCrypter.readSalt(encrypted));
			String decrypted = FileCrypter.decryptFile(encrypted, key, AES, null);
			assertEquals("round trip", new String(Files.readAllBytes(new File(decrypted).toPath()), "UTF-8"));
		}
	}

	@Test
	public void failuresThrowAndWriteNothing() throws Exception {
		File plain = write("b.txt", "secret");
		byte[] salt = { 8, 7, 6, 5, 4, 3, 2, 1 };
		File encrypted = new File(new FileCrypter().encryptFile(plain,
				FileCrypter.deriveKeyFromPassword("right", salt, 128), salt, AES, null));
		try {
			FileCrypter.decryptFile(encrypted, FileCrypter.deriveKeyFromPassword("wrong", salt, 128), AES, null);
			fail("wrong password decrypted");
		} catch (CipherException expected) {
		}
		assertFalse(new File(folder.getRoot(), "_b.txt").exists());

		File junk = write("c.encrypted", "not a zip");
		try {
			FileCrypter.decryptFile(junk, FileCrypter.deriveKeyFromPassword("right", salt, 128), AES, null);
			fail("non-zip decrypted");
		} catch (CipherException expected) {
		}
		assertEquals(3, folder.getRoot().list().length);

		try {
			new FileCrypter().encryptFile(plain, null, salt, "DES/ECB/NoPadding", null);
			fail("unsupported transformation accepted");
		} catch (CipherException expected) {
		}
	}

	@Test
	public void extensionsIgnoreCase() {
		assertTrue(FileCrypter.hasExtension(new File("keys.P12"), "p12"));
		assertTrue(FileCrypter.hasExtension(new File("keys.pfx"), "PFX"));
		assertFalse(FileCrypter.hasExtension(new File("keys.jks"), "p12"));
		assertTrue(X509Identity.isCertificateFile(new File("me.CER")));
		assertTrue(X509Identity.isCertificateFile(new File("me.Crt")));
		assertFalse(X509Identity.isCertificateFile(new File("me.pem")));
	}
}
