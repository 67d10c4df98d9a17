package org.lanlario.SimpleFileEncrypter.crypto;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.lanlario.SimpleFileEncrypter.exception.CipherException;
import org.lanlario.SimpleFileEncrypter.logging.AppLog;
import org.lanlario.SimpleFileEncrypter.util.ProgressListener;
import org.lanlario.SimpleFileEncrypter.util.TextUtil;

/**
 * This object is responsible for encrypting and decrypting files using either symmetric keys, 
 * password keys, or X509 keys/certificates.
 *
 * It essentially wraps some of the more complex encryption/decryption routines in Java into 
 * easy-to-use methods, but knowledge of encryption and Java's crypto libraries will still be required 
 * in order to manipulate this object.
 * 
 */
public final class FileCrypter {

	private int keySize = 128;
	
	
	/**
	 * Sets the length, in bits, to use for the key.  For example, 128.  (Currently AES only.)
	 * 
	 * @param   keySize  Length for the key in bits.
	 */
	public final void setKeySize(final int keySize) {
		
		AppLog.logEntry(Integer.valueOf(keySize));		
		this.keySize = keySize;		
		AppLog.logExit();
	}
	
	
	/**
	 * Encrypts the specified file with the given key, salt, and cipher algorithm.
	 * 
	 * @param   file              Object to encrypt.
	 * @param   encryptionKey  	  The Key object to use during the encryption operation.
	 * @param   salt          	  Bytes used to add randomness to the key (only if using a password-derived key).
	 * @param   transformation    The crypto algorithm to use, in JCE format; only "AES/CBC/PKCS5Padding" is supported.
	 * @param   listener          An object implementing ProgressListener that will receive periodic updates on encryption progress.
	 * @return  A String representing the absolute path of the encrypted file.
	 * @throws  CipherException if there is an error encrypting the file.
	 */
	public final String encryptFile( final File file, final Key encryptionKey, final byte[] salt, final String transformation, final ProgressListener listener) throws CipherException {
		
		AppLog.logEntry(file, encryptionKey, salt, transformation, listener);
			
		if (file == null) {
			CipherException ce = new CipherException("Error encrypting file; file object is null.");
			AppLog.logThrow(ce);
			throw ce;
		}
		else if (!file.exists()) {			
			CipherException ce = new CipherException("Error encrypting file; target file '"+file.getAbsolutePath()+"' does not exist.");
			AppLog.logThrow(ce);
			throw ce;
		}
						
		AppLog.info("Encrypting file '"+file.getAbsolutePath()+"'.");
		
		String encryptedFileName = file.getAbsolutePath() + ".encrypted";
				
		// Generate IV for the file data here...
		byte[] ivData = ( new SecureRandom() ).generateSeed(16);
		
		// Generate symmetric encryption key - even if an asymmetric encryption key was provided
		if ( transformation.equals("AES/CBC/PKCS5Padding") ) {
			
			AppLog.debug("Generating 'AES' key...");
			AppLog.logEntry();
			AppLog.logExit(Integer.valueOf(this.keySize));
			SecretKey secretKey = FileCrypter.generateAesKey(this.keySize);
			
			// Generate IV for the key data, because the key will be encrypted by the encryptionKey
			byte[] ivKey = ( new SecureRandom() ).generateSeed(16);
		
			// Open input and output streams
			InputStream  inFile = null;			
			ZipOutputStream zipout = null;
			
			try {
				inFile = new FileInputStream(file);				 								
				zipout = new ZipOutputStream(new FileOutputStream(encryptedFileName));
				
				// ------------------------------------------------------------------------------
				// Write the initialization vectors to the zip output (for our own use)
				// ------------------------------------------------------------------------------

				if (ivKey != null) {
					
					AppLog.debug("Writing Key IV to file:  0x"+TextUtil.toHex(ivKey));
					
					ZipEntry zIvKey = new ZipEntry("iv_key");
					zIvKey.setComment("");
					zipout.putNextEntry(zIvKey);
					
					FileCrypter.copyStream(new ByteArrayInputStream(ivKey), zipout, null);
				}
				
				if (ivData != null) {
					
					AppLog.debug("Writing Data IV to file:  0x"+TextUtil.toHex(ivData));
					
					ZipEntry zIvData = new ZipEntry("iv_data");		
					zIvData.setComment("");
					zipout.putNextEntry(zIvData);
					
					FileCrypter.copyStream(new ByteArrayInputStream(ivData), zipout, null);
				}
				
				// ------------------------------------------------------------------------------
				// If password encryption is being used, write salt to disk
				// ------------------------------------------------------------------------------
				
				if (salt != null) {
					
					AppLog.debug("Writing password salt to file:  0x"+TextUtil.toHex(salt));
					
					ZipEntry zSalt = new ZipEntry("salt");
					zSalt.setComment("");
					zipout.putNextEntry(zSalt);
					
					FileCrypter.copyStream(new ByteArrayInputStream(salt), zipout, null);
				}
								
				// ------------------------------------------------------------------------------
				// Encrypt the newly-generated symmetric encryption key and write it to disk
				// It doesn't matter how they key was generated -- password vs. X509 session key
				// ------------------------------------------------------------------------------

				AppLog.debug("Wrapping encryption key and writing to file...");
				
				ZipEntry zWrappedKey = new ZipEntry("wk");
				zWrappedKey.setComment("");
				
				String encryptionAlgorithm = null;
				IvParameterSpec iv = null;
				
				if (encryptionKey instanceof SecretKey) {
					
					encryptionAlgorithm = "AES/CBC/PKCS5Padding";
					iv = new IvParameterSpec(ivKey);
				}
				else {
					
					encryptionAlgorithm = "RSA/ECB/PKCS1Padding";				
				}
				
				zipout.putNextEntry(zWrappedKey);				
				
				FileCrypter.cryptStream( new ByteArrayInputStream(secretKey.getEncoded()), zipout, encryptionKey, 
									     	  	 encryptionAlgorithm, iv, Cipher.ENCRYPT_MODE, null );
				
				// ------------------------------------------------------------------------------
				// Encrypt the binary file data using the newly-generated symmetric encryption key
				// ------------------------------------------------------------------------------

				AppLog.debug("Encrypting file...");
				
				ZipEntry zEncryptedData = new ZipEntry("data");	
				zEncryptedData.setComment(file.getName());
				zipout.putNextEntry(zEncryptedData);
				
				FileCrypter.cryptStream( inFile, zipout,
													 	 secretKey, "AES/CBC/PKCS5Padding", new IvParameterSpec(ivData), 
													 	 Cipher.ENCRYPT_MODE, listener );				
											
				zipout.finish();
				
				AppLog.info("Encryption process complete...");
			}				
			catch (Exception e) {
				CipherException ce = new CipherException("Error encrypting file:  "+e.getMessage(),e);
				AppLog.logThrow(ce);
				throw ce;
			}			
			finally {
				FileCrypter.closeInput(inFile);
				FileCrypter.closeOutput(zipout);
			}
		}
		else {
			
			CipherException ce = new CipherException("Error encrypting file; unsupported cipher algorithm '"+transformation+"'.");
			AppLog.logThrow(ce);
			throw ce;
		}
		
		AppLog.info("Encrypted file:  "+encryptedFileName);
		AppLog.logExit(encryptedFileName);
		return encryptedFileName;
	}	
	

	/**
	 * Decrypt a file by supplying the appropriate key.
	 * 
	 * @param   file            A File object containing the data to decrypt.
	 * @param   decryptionKey   The Key object to use during the decryption operation.
	 * @param   transformation  Currently unused; the file data is always decrypted with "AES/CBC/PKCS5Padding".
	 * @param   listener        An object implementing ProgressListener that will receive periodic updates on encryption progress.
	 * @return The absolute path of the decrypted file.
	 * @throws CipherException if there is an error decrypting the file.
	 */
	public static String decryptFile(final File file, final Key decryptionKey, final String transformation, final ProgressListener listener) throws CipherException { 
		
		AppLog.logEntry(file, decryptionKey, transformation, listener);

		if (file == null) {
			CipherException ce = new CipherException("Error decrypting file; file object is null.");
			AppLog.logThrow(ce);
			throw ce;
		}
		else if (!file.exists()) {
			CipherException ce = new CipherException("Error decrypting file; target file '"+file.getAbsolutePath()+"' does not exist.");
			AppLog.logThrow(ce);
			throw ce;
		}
		
		AppLog.info("Decrypting file '"+file.getAbsolutePath()+"'.");
		
		ZipFile zfile = null;
		FileOutputStream decryptedData = null;
		String decryptedFile = null;
	
		try { 			
			zfile = new ZipFile(file);		
			ZipEntry zIvKey 		= zfile.getEntry("iv_key");		
			ZipEntry zIvData 		= zfile.getEntry("iv_data");
			ZipEntry zWrappedKey 	= zfile.getEntry("wk");
			ZipEntry zEncryptedData	= zfile.getEntry("data");
				
			// ------------------------------------------------------------------------------
			// Read the initialization vectors from disk (from previous encryption operation)
			// ------------------------------------------------------------------------------

			AppLog.debug("Reading Key IV...");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			
			FileCrypter.copyStream(zfile.getInputStream(zIvKey), bytes, null);						
			byte[] ivKey = bytes.toByteArray();
			AppLog.debug("Key IV:  0x"+TextUtil.toHex(ivKey));

			
			AppLog.debug("Reading Data IV...");
			bytes = new ByteArrayOutputStream();
			
			FileCrypter.copyStream(zfile.getInputStream(zIvData), bytes, null);						
			byte[] ivData = bytes.toByteArray();	
			AppLog.debug("Data IV:  0x"+TextUtil.toHex(ivData));
			
			// ------------------------------------------------------------------------------
			// Unwrap the encryption key using the supplied decryption key
			// ------------------------------------------------------------------------------

			AppLog.debug("Unwrapping encrypting key...");
			
			String encryptionAlgorithm = null;
			IvParameterSpec iv = null;
			
			if (decryptionKey instanceof SecretKey) {
				
				encryptionAlgorithm = "AES/CBC/PKCS5Padding";
				iv = new IvParameterSpec(ivKey);				
			}
			else {
				
				encryptionAlgorithm = "RSA/ECB/PKCS1Padding";
			}
			
			bytes = new ByteArrayOutputStream();
			FileCrypter.cryptStream( zfile.getInputStream(zWrappedKey), 
									 bytes,
									 decryptionKey, encryptionAlgorithm, iv, 
									 Cipher.DECRYPT_MODE, null );
			
			byte[] unwrappedKey = bytes.toByteArray();
			SecretKey secretKey = new SecretKeySpec(unwrappedKey, "AES");
			 
			// ------------------------------------------------------------------------------
			// Using the unwrapped AES key to decrypt and write the file
			// ------------------------------------------------------------------------------
			
			AppLog.debug("Decrypting file...");
			String originalName = new File(String.valueOf(zEncryptedData.getComment())).getName();
			decryptedFile = file.getParent() + TextUtil.FILE_SEPARATOR + "_" + originalName;
			decryptedData = new FileOutputStream(decryptedFile);
			
			FileCrypter.cryptStream( zfile.getInputStream(zEncryptedData), decryptedData,
									 					 secretKey, "AES/CBC/PKCS5Padding", new IvParameterSpec(ivData), 
									 					 Cipher.DECRYPT_MODE, listener );
			
			AppLog.debug("Decryption process complete...");			
		}
		catch (Exception e) {
			// A wrong key can unwrap with valid padding by chance and fail only once the output
			// exists, so that file is removed.
			FileCrypter.closeOutput(decryptedData);
			if (decryptedData != null) {
				new File(decryptedFile).delete();
			}
			CipherException ce = new CipherException("Error decrypting file:  "+e.getMessage(),e);
			AppLog.logThrow(ce);
			throw ce;
		}
		finally {
			
			try {				
				zfile.close();
			}
			catch (Exception e) {}
			
			FileCrypter.closeOutput(decryptedData);
		}

		AppLog.info("Decrypted file:  "+decryptedFile);
		AppLog.logExit(decryptedFile);
		return decryptedFile;		
	}
	
	
	// --------------------------------------------------------------------------------------------
    // Static Methods
    // --------------------------------------------------------------------------------------------
	
	private static void cryptStream( InputStream inputStream, OutputStream outputStream, Key key, 
            						 String algorithm, AlgorithmParameterSpec params, int mode, 
            						 ProgressListener listener ) throws CipherException {

		AppLog.logEntry(inputStream, outputStream, key, algorithm, params, mode, listener);
		AppLog.info("Performing crypto operation...");

		try {							
			AppLog.debug("Generating '"+algorithm+"' cipher...");
			Cipher cipher = Cipher.getInstance(algorithm);		

			AppLog.debug("Initializing cipher...");
			if (params == null) {
				cipher.init(mode, key);
			}
			else {
				cipher.init(mode, key, params);
			}

			CipherInputStream cipherStream = new CipherInputStream(inputStream, cipher);
			BufferedInputStream buf = new BufferedInputStream(cipherStream);

			AppLog.debug("Writing to output stream...");
			FileCrypter.copyStream(buf, outputStream, listener);
			AppLog.debug("Crypto operation complete...");
		}
		catch (Exception e) {
			CipherException ce = new CipherException("Error performing crypto operation:  "+e.getMessage(),e);
			AppLog.logThrow(ce);
			throw ce;
		}

		AppLog.logExit();
	}

	/**
	 * Extracts the salt value from the encrypted file.  Assumes there is a salt; does not check.
	 * 
	 * @param file File object to read salt from.
	 * 
	 * @return Salt value used to encrypt the file.
	 * 
	 * @throws CipherException if there is an error reading or parsing the file, or if the salt cannot be found.
	 */
	public static byte[] readSalt(File file) throws CipherException {
		
		AppLog.logEntry(file);
		AppLog.debug("Reading salt from encrypted file...");
		
		byte[] salt = null;
		
		if (file == null) {
			CipherException ce = new CipherException("Error reading salt; source file is null.");
			AppLog.logThrow(ce);
			throw ce;
		}
		else {
			ZipFile zipfile = null;
			try {			
				zipfile = new ZipFile(file);
				ZipEntry zSalt = zipfile.getEntry("salt");		

				ByteArrayOutputStream temp = new ByteArrayOutputStream();			
				FileCrypter.copyStream(zipfile.getInputStream(zSalt), temp, null);
				salt = temp.toByteArray();
			}
			catch (Exception e) {
				CipherException ce = new CipherException("Could not read salt from encrypted file:  "+e.getMessage(),e);
				AppLog.logThrow(ce);
				throw ce;
			}
			finally {
				try {
					zipfile.close();
				}
				catch (Exception e) {}
			}
		}
		
		AppLog.debug("Salt:  0x"+TextUtil.toHex(salt));		
		AppLog.logExit(salt);
		return salt;
	}
	
	
	/**
	 * Generates an AES secret (symmetric) key with the specified length.
	 * 
	 * @param keySize Length in bits for the key.
	 * 
	 * @return A SecretKey object.
	 * 
	 * @throws CipherException if the key cannot be generated.
	 */
	private static SecretKey generateAesKey(int keySize) throws CipherException {
		
		AppLog.logEntry(Integer.valueOf(keySize));		
		AppLog.debug("Generating secret key with algorithm 'AES'.");
		
		SecretKey secretKey = null;
		
		try {
			
			AppLog.debug("Getting key generator...");
			
			KeyGenerator keygen = KeyGenerator.getInstance("AES");
			
			AppLog.debug("Initializing key generator; key size:  "+keySize);
			
			keygen.init(keySize);
			
			AppLog.debug("Generating key...");
				
			secretKey = keygen.generateKey();
			
			AppLog.debug("Key generated successfully.");
		}
		catch (Exception e) {
			CipherException ce = new CipherException("Error generating key: "+ e.getMessage(),e);
			AppLog.logThrow(ce);
			throw ce;
		}

		AppLog.logExit(secretKey);
		
		return secretKey;
	}
	
	
	/**
	 * Generates an AES secret (symmetric) key from the given password and salt.  The number of 
	 * iterations is hard-coded to 10,000.
	 * 
	 * @param   password  UTF8-encoded String value to use in creating the key.
	 * @param   salt      Some amount of randomness to embed in the key.
	 * @param   keySize   Length (in bits) of the key to generate.
	 * @return  A SecretKey object.
	 * @throws  CipherException if there is a problem generating the key.
	 */
	public static SecretKey deriveKeyFromPassword(String password, byte[] salt, int keySize) throws CipherException {
				
		AppLog.logEntry(	"password_hidden",	// password - never log the actual password
							salt, 				// salt
							Integer.valueOf(keySize));	// keySize
		
		AppLog.debug("Generating secret key from password...");
		
		String keyAlgorithm = "AES";
		String factoryAlgorithm = "PBKDF2WithHmacSHA1";
		int iterations = 10000;
		
		SecretKey sk = null;
		
		try {
			
			AppLog.debug("Key algorithm:  "+keyAlgorithm);			
			AppLog.debug("Factory algorithm:  "+factoryAlgorithm);			
			AppLog.debug("Getting secret key factory and key spec...");
						
			SecretKeyFactory f = SecretKeyFactory.getInstance(factoryAlgorithm);					
			PBEKeySpec ks = new PBEKeySpec(password.toCharArray(), salt, iterations, keySize);
			
			AppLog.debug("Generating secret key...");
			
			SecretKey s = f.generateSecret(ks);
			sk = new SecretKeySpec(s.getEncoded(), keyAlgorithm);
			
			AppLog.debug("Secret key generated successfully...");
		}
		catch (Exception e) {
			CipherException ce = new CipherException("Error generating key of type '"+keyAlgorithm+"':  "+e.getMessage(),e);
			AppLog.logThrow(ce);
			throw ce;
		}
		
		AppLog.logExit(sk);			
		return sk;
	}
	
	
	/**
	 * Checks to see if the file name ends with the extension (case is ignored).  Returns false 
	 * if file or extension is null.
	 * 
	 * @param   file  File object to check.
	 * @param   ext   Extension to search for.
	 * @return  A boolean signifying if this file has that extension.
	 */
	public static boolean hasExtension(File file, String ext) {
		
		boolean hasExt = false;
		
		if (file != null && !TextUtil.isEmpty(ext)) {
			
			ext = ext.toLowerCase();
			hasExt = file.getName().toLowerCase().endsWith(ext);
		}
		
		return hasExt;
	}
	
	
	/**
	 * Returns a boolean value stating whether or not the user's OS is Mac OS X.
	 * 
	 * @return  true if Mac OS X, false otherwise.
	 */
	public static boolean isMacOsX() {
		return (System.getProperty("os.name").toLowerCase().startsWith("mac os x"));
	}
	
	
	public static void closeInput(InputStream input) {
		
		try {
			if (input != null) {
				input.close();
			}
		}
		catch (Exception e) { }
	}
	

	private static void closeOutput(OutputStream output) {
		
		try {
			if (output != null) {
				output.flush();
				output.close();
			}
		}
		catch (Exception e) { }
	}
	
	
	public static void copyStream(InputStream inStream, OutputStream outStream, ProgressListener pListener) throws IOException {

		// Make sure we have a stream to send...
		if (inStream == null) {
			throw new IOException("InputStream object is null.");
		}
		else if (outStream == null) {
			throw new IOException("OutputStream object is null.");
		}				

		byte[] buffer = new byte[4096];
		int totalBytesRead = 0;
		int bytesRead = 0;

		while (bytesRead >= 0) {

			outStream.write(buffer, 0, bytesRead);
			totalBytesRead += bytesRead;

			if (pListener != null) {						
				pListener.onProgress(totalBytesRead);
			}

			bytesRead = inStream.read(buffer);
		}
	}
}
