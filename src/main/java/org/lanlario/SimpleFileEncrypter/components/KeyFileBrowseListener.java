/*
 * Fills the key file field of a KeyFilePanel from a file chooser, writing the panel's
 * package-visible field directly.
 */
package org.lanlario.SimpleFileEncrypter.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class KeyFileBrowseListener
    implements ActionListener
{
    
    private KeyFilePanel panel = null;
    
    KeyFileBrowseListener( KeyFilePanel panel )
    {
        super();
        this.panel = panel;
    }
    
    
    
    public final void actionPerformed( ActionEvent e )
    {
        File keyFile = null;
        
        // The chooser is opened with no owner frame. Cancelling clears the field instead of
        // keeping the previous path.
        if ( ( keyFile = Dialogs.chooseFile( null, "Choose a certificate or key file..." ) ) != null )
        {
            panel.keyFileField.setText( keyFile.getAbsolutePath() );
        }
        else
        {
            panel.keyFileField.setText( "" );
        }
        
    }
    
}
