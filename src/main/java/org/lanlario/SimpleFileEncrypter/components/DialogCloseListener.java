/*
 * Disposes the given password dialog when an action fires, which ends the modal wait inside
 * askPassword so the entered password can be read.
 */
package org.lanlario.SimpleFileEncrypter.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseListener
    implements ActionListener
{
    
    private PasswordDialog dialog = null;
    
    DialogCloseListener( final PasswordDialog dialog )
    {
        super();
        this.dialog = dialog;
    }
    
    
    public final void actionPerformed( ActionEvent e )
    {
        dialog.dispose();
    }
    
}
