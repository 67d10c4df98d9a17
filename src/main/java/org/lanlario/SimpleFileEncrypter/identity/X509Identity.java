package org.lanlario.SimpleFileEncrypter.identity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.lanlario.SimpleFileEncrypter.crypto.FileCrypter;
import org.lanlario.SimpleFileEncrypter.exception.CipherException;
import org.lanlario.SimpleFileEncrypter.logging.AppLog;

/**
 * This object serves as a wrapper for private keys and X509 certificates.
 * 
 */
public final class X509Identity  {

    // --------------------------------------------------------------------------------------------
    // Member Variables
    // --------------------------------------------------------------------------------------------

	private X509Certificate certificate = null;
	private PrivateKey privateKey = null;	
	
	// --------------------------------------------------------------------------------------------
    // Static Methods
    // --------------------------------------------------------------------------------------------

	/**
	 * File must either have the extension ".cer" or ".crt" to be considered a certificate.
	 * 
	 * @param   file  File object to analyze.
	 * @return  true if the file should be treated as a certificate file, false otherwise.
	 */
	public static boolean isCertificateFile(File file) {		
		return ( FileCrypter.hasExtension(file, "crt") || 
				 FileCrypter.hasExtension(file, "cer") );
	}
	

	/**
	 * Reads a certificate from the specified file.  The file must only contain one certificate.
	 * (It can be either DER or Base64 encoded, but no other certificates can be present in the 
	 * same file.
	 * 
	 * @param   file  A File object containing a single X509Certificate.
	 * @return  An X509Certificate object.
	 * @throws  CipherException if there is an error reading data.
	 */
	private static X509Certificate readCertificate(File file) throws CipherException {
		try {			
			CertificateFactory factory = CertificateFactory.getInstance("X509");
			
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			FileCrypter.copyStream(new FileInputStream(file), byteStream, null);
			return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(byteStream.toByteArray()));
		}
		catch (Exception e) {
			throw new CipherException("Error reading certificate from file..."+e.getMessage(),e);
		}
	}
	
	
	/**
	 * Reads a key store from the specified file using the specified password and returns a list 
	 * of associated X509Identity objects.  
	 * 
	 * If the file is just a certificate, only one X509Identity object is returned and the "private key" is null.  
	 * If the file is a Java Key Store, all X509Identity objects will be populated.  
	 * 
	 * Supported are certificates, PKCS#12 stores - usually with either a "p12" or "pfx" extension, 
	 * and Java Key Stores ("jks").
	 * 
	 * @param   file      A File object.
	 * @param   password  A String representing the access password for the keystore.
	 * @return  A java.util.List of X509Identity objects contained within the key store.
	 * @throws  CipherException if there is an error reading key data.
	 */
	@SuppressWarnings("unchecked")
	public static List loadKeys(File file, String password) throws CipherException {
	
		AppLog.logEntry(file, "password_hidden");
		
		if (file == null) {
			CipherException e = new CipherException("Error reading key file; supplied file is null.");
			AppLog.logThrow(e);
			throw e;
		}
		
		AppLog.debug("Loading key file '"+file.getAbsolutePath()+"'.");
		
		List keys = new ArrayList();
		
		if (isCertificateFile(file)) {
			
			X509Certificate xCert = readCertificate(file);
			keys.add(new X509Identity(xCert));
		}
		else {	
			KeyStore keyStore = null;
			Enumeration aliases = null;
			
			String type = "JKS";
			if (FileCrypter.hasExtension(file, "p12") || FileCrypter.hasExtension(file, "pfx")) {
				type = "PKCS12";
			}
			try {
				AppLog.debug("Getting keystore instance of type '"+type+"'.");
				keyStore = KeyStore.getInstance(type);
			
				AppLog.debug("Loading keystore...");
				keyStore.load(new FileInputStream(file), (password != null) ? password.toCharArray() : null);
				
				AppLog.debug("Loaded keystore successfully...");
				
				aliases = keyStore.aliases();
			}
			catch (Exception e) {
				CipherException x = new CipherException("Error reading key file:  "+e.getMessage(),e);
				AppLog.logThrow(x);
				throw x;
			}
			
			if (aliases != null && aliases.hasMoreElements()) {
		
				int i=0;
				while (aliases.hasMoreElements()) {	
					String alias = (String) aliases.nextElement();
									
					AppLog.debug( "Alias #"+(++i)+":  "+alias);
				
					try {
						if (!keyStore.isKeyEntry(alias)) {						
							AppLog.debug("Ignoring '"+alias+"' because it is not a key entry.");
							continue;
						}
					
						AppLog.debug("Getting key for '"+alias+"'.");
						Key k = keyStore.getKey( alias, password.toCharArray() );
					
						X509Certificate xCert = (X509Certificate) keyStore.getCertificate(alias);
						
						AppLog.debug("Got X509Certificate associated with '"+alias+"':  "+xCert.getSubjectDN().getName());
						
						X509Identity cId = null;
						if (!(k instanceof PrivateKey)) {
						
							AppLog.debug("This key ('"+k.getClass().getName()+"') is not a PrivateKey, so we'll ignore it.");
							cId = new X509Identity(xCert);
						}
						else {
							cId = new X509Identity(xCert, (PrivateKey) k);
						}
						
						keys.add(cId);
						AppLog.debug("CX509Id added to list...");
					}
					catch (Exception e) {						
						AppLog.debug("Caught some exception, but we'll ignore it:  "+e.getMessage());
					}
				}		
			}							
			else {
				AppLog.debug("Keystore contained no aliases...");
			}				
		}
		
		AppLog.logExit(keys);
		return keys;
	}
	
	
	// --------------------------------------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------------------------------------

	private X509Identity(X509Certificate certificate) throws CipherException {
		this(certificate, null);
	}
	
	
	private X509Identity(X509Certificate certificate, PrivateKey privateKey) throws CipherException {
	
		AppLog.logEntry(certificate, privateKey);
		
		AppLog.debug("Creating new CX509Id Object...");
		if (certificate == null) {
			CipherException e = new CipherException("Error creating CX509Id object; certificate is null.");
			AppLog.logThrow(e);
			throw e;
		}
		else {
			this.certificate = certificate;
			this.privateKey = privateKey;
		}
		
		AppLog.logExit();
	}
	
	
	// --------------------------------------------------------------------------------------------
    // Instance Methods
    // --------------------------------------------------------------------------------------------
	
	public final PrivateKey getPrivateKey() {
		
		AppLog.logEntry();		
		AppLog.logExit(privateKey);
		return privateKey;
	}	
	
	
	public final PublicKey getPublicKey() {
		
		AppLog.logEntry();
		
		PublicKey k = certificate.getPublicKey();
		
		AppLog.logExit(k);
		return k;
	}
	
	
	@Override
	public final String toString() {
		
		AppLog.logEntry();
		AppLog.logExit(certificate);
		return certificate.getSubjectDN().getName();
	}
}
