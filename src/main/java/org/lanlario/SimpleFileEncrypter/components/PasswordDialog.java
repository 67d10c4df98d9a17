/*
 * Modal dialog that asks for a password twice through a PasswordPanel and closes when its ok
 * button is pressed. Each call to askPassword builds a new dialog and blocks in setVisible until
 * the dialog is disposed, either by ok or by the window close box. It then reads the panel. The
 * result is null when the two entries differ.
 */
package org.lanlario.SimpleFileEncrypter.components;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;

public final class PasswordDialog
    extends JDialog
{
    
    private PasswordPanel passwordPanel = null;
    
    
    private PasswordDialog()
    {
        
        // Closing the window disposes the dialog just as ok does, so askPassword still returns
        // whatever was typed.
        setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
        
        setTitle( "Encryption Password?" );
        
        setModal( true );
        
        setResizable( false );
        
        // Keeps the width at 200 pixels or more; the zero height leaves the height to pack.
        setMinimumSize( new Dimension( 200, 0 ) );
        
        getContentPane().setLayout( new GridBagLayout() );
        GridBagConstraints gbc = null;
        
        passwordPanel = new PasswordPanel();
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets( 5, 5, 5, 5 );
        getContentPane().add( passwordPanel, gbc );
        
        final JButton okButton = new JButton( "ok" );
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add( okButton, gbc );
        
        okButton.addActionListener( new DialogCloseListener( this ) );
        
        pack();
        
        setLocationRelativeTo( null );
        
    }
    
    
    
    public static char[] askPassword()
    {
        
        final PasswordDialog pd = new PasswordDialog();
        // Blocks here until the dialog is disposed, because the dialog is modal.
        pd.setVisible( true );
        
        // The components keep their text after dispose, so this read still works. Mismatched
        // entries give null.
        char[] password = pd.passwordPanel.getPassword();
        
        return password;
        
    }
    
}
