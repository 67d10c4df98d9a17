/*
 * Panel with a password field and a confirmation field, each on its own row. One
 * PasswordKeyListener is attached to both fields, so the confirm field's color tracks whether they
 * match. getPassword returns the entry only when both fields are equal and returns null otherwise.
 * setPassword fills both fields, so they match afterwards.
 */
package org.lanlario.SimpleFileEncrypter.components;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public final class PasswordPanel
    extends JPanel
{
    
    private JPasswordField passwordField = null;
        
    JPasswordField confirmField = null;
    
    public PasswordPanel()
    {
        super();
        
        setLayout( new GridBagLayout() );
        GridBagConstraints gbc = null;
        
        final JLabel passwordLabel = new JLabel( "Password:" );
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        add( passwordLabel, gbc );
        
        passwordField = new JPasswordField();
        gbc = new GridBagConstraints();
        // REMAINDER ends the row at each field, so the next label starts a new row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 1, 0, 1, 0 );
        add( passwordField, gbc );
        
        final JLabel confirmLabel = new JLabel( "Confirm:" );
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        add( confirmLabel, gbc );
        
        confirmField = new JPasswordField();
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets( 2, 0, 2, 0 );
        add( confirmField, gbc );
        
        // One shared listener on both fields means an edit in either field updates the confirm
        // color.
        PasswordKeyListener keyListener = new PasswordKeyListener( this );
        passwordField.addKeyListener( keyListener );
        confirmField.addKeyListener( keyListener );
        
    }
    
    /**
     * Compares contents element by element. Two empty fields count as a match, so getPassword then
     * returns an empty array rather than null.
     */
    final boolean passwordsMatch()
    {
        final char[] passwordOne = passwordField.getPassword();
        final char[] passwordTwo = confirmField.getPassword();
        return Arrays.equals( passwordOne, passwordTwo );
    }
    
    
    public final void setPassword( final char[] password )
    {
        // Null changes nothing. Otherwise both fields get the same text, so passwordsMatch is true
        // afterwards.
        if ( password != null )
        {
            passwordField.setText( new String( password ) );
            confirmField.setText( new String( password ) );
        }
    }
    
    public final char[] getPassword()
    {
        char[] password = null;
        if ( passwordsMatch() )
        {
            // Reads the field again, so the caller gets a fresh array instead of one that was
            // compared.
            password = confirmField.getPassword();
        }
        return password;
    }
    
}
