/*
 * Background thread that encrypts or decrypts the file chosen in one FileSelectorPanel. run
 * disables the go button and the panel's inputs, then picks a salt: a fresh 8 bytes to encrypt, or
 * the salt read from the file to decrypt. It then gets a key, either from a certificate or key
 * file (PKI) or from a password (Password). It hands the file and key to FileCrypter with
 * AES/CBC/PKCS5Padding, along with the salt when encrypting and the panel as the last argument.
 * Passwords and key files are cached on the main frame, so later runs reuse them without
 * prompting.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import java.io.File;
import java.security.Key;
import java.security.SecureRandom;
import java.util.List;

import javax.swing.JOptionPane;

import org.lanlario.SimpleFileEncrypter.components.CertificateChooserDialog;
import org.lanlario.SimpleFileEncrypter.components.Dialogs;
import org.lanlario.SimpleFileEncrypter.components.PasswordDialog;
import org.lanlario.SimpleFileEncrypter.identity.X509Identity;
import org.lanlario.SimpleFileEncrypter.crypto.FileCrypter;
import org.lanlario.SimpleFileEncrypter.exception.CipherException;

final class EncryptionWorker
    extends Thread
{
    
    private FileSelectorPanel source = null;
    
    private MainPanel owner = null;
    
    public EncryptionWorker( MainPanel owner, FileSelectorPanel source )
    {
        super();
        this.owner = owner;
        this.source = source;
    }
    
    
    /**
     * Uses the password cached on the main frame. If that is null or empty, it prompts and caches
     * the answer, even a null one. It throws when the result is still null or empty; for example,
     * mismatched entries in the prompt give "Password cannot be empty...".
     */
    private final static char[] fetchPassword( MainPanel mp )
        throws CipherException
    {
        char[] pwd = mp.getMainFrame().getPassword();
        if ( pwd == null || pwd.length <= 0 )
        {
            pwd = PasswordDialog.askPassword();
            mp.getMainFrame().setPassword( pwd );
        }
        
        if ( pwd == null || pwd.length <= 0 )
        {
            throw new CipherException(
                                      "Password cannot be empty..."
                                      );
        }
        return pwd;
    }
    
    public final void run()
    {
        // This check runs before the try, so nothing has been disabled yet and the finally block
        // does not run.
        if ( source.getSelectedFile() == null )
        {
            JOptionPane.showMessageDialog( null, "No file selected...", "Oops!!!",
                                           JOptionPane.ERROR_MESSAGE );
            return;
        }
        
        try
        {
            
            owner.goButton.setEnabled( false );
            
            source.setInputsEnabled( false );
            
            final String method = owner.getMainFrame().getEncryptionMethod();
            
            final int keySize = owner.getMainFrame().getKeySize();
            
            final FileCrypter crypter = new FileCrypter();
            crypter.setKeySize( keySize );
            
            // operation 1 encrypts, 2 decrypts
            final int operation = source.getOperation();
            
            byte[] salt = null;
            switch ( operation )
            {
                case 1:
                    // Makes a fresh 8-byte salt for each encryption. encryptFile receives it, and
                    // decryption gets its salt from the file through readSalt.
                    salt = new SecureRandom().generateSeed( 8 );
                    break;
                case 2:
                    salt = FileCrypter.readSalt( source.getSelectedFile() );
                    break;
                default:
                    // Any operation other than 1 or 2 stops here, before a key is looked up.
                    throw new CipherException(
                                              "Unsupported crypto method specified."
                                              );
            }
            
            Key key = null;
            // Method names are compared ignoring case, so "pki" or "PASSWORD" also match.
            if ( method.equalsIgnoreCase( "PKI" ) )
            {
                
                File keyFile = owner.getMainFrame().getKeyFile();
                // Uses the cached key file first. Otherwise it asks the user and caches the
                // answer, even when that answer is null.
                if ( keyFile == null )
                {
                    keyFile = Dialogs.chooseFile(
                                                 owner.getMainFrame(),
                                                 "Choose a certificate or key file..."
                                                 );
                    owner.getMainFrame().setKeyFile( keyFile );
                }
                
                if ( keyFile == null )
                {
                    throw new CipherException( "Key file is null..." );
                }
                
                // plain certificate files need no password
                char[] password = null;
                
                // A plain certificate file gets a null password. Other files need one, which
                // fetchPassword may prompt for.
                if ( !X509Identity.isCertificateFile( keyFile ) )
                {
                    password = fetchPassword( owner );
                }
                
                X509Identity identity = null;
                
                List idList = X509Identity.loadKeys( keyFile,
                                                     password != null ? new String( password ) : null );
                // One identity is used directly, several go to the chooser, and none leaves
                // identity null.
                if ( idList != null && idList.size() > 0 )
                {
                    if ( idList.size() == 1 )
                    {
                        identity = ( X509Identity )idList.get( 0 );
                    }
                    else
                    {
                        identity = CertificateChooserDialog.chooseCertificate( idList );
                    }
                }
                
                // Encryption takes the public key and decryption the private one. With no
                // identity, key stays null and is passed to FileCrypter as null.
                if ( identity != null )
                {
                    switch ( operation )
                    {
                        case 1:
                            key = identity.getPublicKey();
                            break;
                        case 2:
                            key = identity.getPrivateKey();
                            break;
                        default:
                            break;
                    }
                }
                
            }
            else if ( method.equalsIgnoreCase( "Password" ) )
            {
                // Builds the key from the password, the salt chosen above and keySize. When
                // decrypting, that salt was read from the file.
                char[] password = fetchPassword( owner );
                key = FileCrypter.deriveKeyFromPassword(
                                                        new String( password ),
                                                        salt,
                                                        keySize
                                                        );
            }
            else
            {
                throw new CipherException( "Unsupported encryption method '" + method + "'." );
            }
            
            switch ( operation )
            {
                case 1:
                    // The crypter instance carries keySize. decryptFile is static and takes no
                    // salt argument.
                    crypter.encryptFile( source.getSelectedFile(), key, salt, "AES/CBC/PKCS5Padding", source );
                    break;
                case 2:
                    FileCrypter.decryptFile( source.getSelectedFile(), key, "AES/CBC/PKCS5Padding", source );
                    break;
                default:
                    throw new CipherException(
                                              "Unsupported crypto method specified."
                                              );
            }
            
        }
        catch ( CipherException ce )
        {
            // Only CipherException is caught here. Any other exception ends the thread after the
            // finally block.
            JOptionPane.showMessageDialog( null, ce.getMessage(), "Error...",
                                           JOptionPane.ERROR_MESSAGE );
        }
        finally
        {
            // Runs after success or after any exception, so the button and inputs are re-enabled
            // either way.
            owner.goButton.setEnabled( true );
            
            source.setInputsEnabled( true );
        }
        
    }
    
}
