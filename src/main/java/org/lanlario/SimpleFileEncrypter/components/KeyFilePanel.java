/*
 * Swing panel for entering a key or certificate file path and its password, laid out in two
 * GridBag rows. The first row holds a label, a text field and a browse button; the second holds a
 * label and a password field. The browse button's listener writes straight into the
 * package-visible keyFileField. getKeyFile turns the typed text into a File, or returns null when
 * the field is empty.
 */
package org.lanlario.SimpleFileEncrypter.components;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.lanlario.SimpleFileEncrypter.util.TextUtil;

public final class KeyFilePanel
    extends JPanel
{
    
    JTextField keyFileField = null;
    
    private JButton browseButton = null;
    
    private JPasswordField passwordField = null;
    
    public KeyFilePanel()
    {
        setLayout( new GridBagLayout() );
        GridBagConstraints gbc = null;
        
        final JLabel label = new JLabel( "Key File:" );
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        add( label, gbc );
        
        keyFileField = new JTextField();
        gbc = new GridBagConstraints();
        // weightx 1.0 with horizontal fill lets the path field take all spare width in its row.
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 0, 0, 0, 0 );
        add( keyFileField, gbc );
        
        browseButton = new JButton( "..." );
        gbc = new GridBagConstraints();
        // REMAINDER ends the first row here, so the password label starts a new row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        add( browseButton, gbc );
        
        browseButton.addActionListener(
                                       new KeyFileBrowseListener( this )
                                       );
        
        final JLabel passLabel = new JLabel( "Password:" );
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        add( passLabel, gbc );
        
        passwordField = new JPasswordField();
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 1, 0, 2, 0 );
        add( passwordField, gbc );
        
    }
    
    public final void setKeyFile( File keyFile )
    {
        // Null is ignored, so the current path stays in the field.
        if ( keyFile != null )
        {
            keyFileField.setText( keyFile.getAbsolutePath() );
        }
    }
    
    public final File getKeyFile()
    {
        File keyFile = null;
        String keyFilePath = null;
        // Any non-empty text becomes a File. The method does not check whether the path exists.
        if ( !TextUtil.isEmpty( ( keyFilePath = keyFileField.getText() ) ) )
        {
            keyFile = new File( keyFilePath );
        }
        return keyFile;
    }
    
    /**
     * Null, which the password prompt returns when its fields differ, leaves the field unchanged.
     */
    public final void setPassword( char[] password )
    {
        if ( password != null )
        {
            passwordField.setText( new String( password ) );
        }
    }
    
    public final char[] getPassword()
    {
        // JPasswordField.getPassword returns a new array on each call, so the caller can clear it
        // after use.
        return passwordField.getPassword();
    }
    
}
