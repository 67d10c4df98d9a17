/*
 * Lets the user pick one identity from a list. A null or empty list yields null, and a single
 * entry is returned without showing anything. Longer lists go into a modal combo box dialog, whose
 * selection is read after the dialog closes. The dialog is built and shown only through the static
 * chooser, because the constructor is private.
 */
package org.lanlario.SimpleFileEncrypter.components;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.lanlario.SimpleFileEncrypter.identity.X509Identity;

public final class CertificateChooserDialog
    extends JDialog
{
    
    private JComboBox certificateBox = null;
    
    private CertificateChooserDialog( final List identities )
    {
        setTitle( "Select a certificate..." );
        // Because the dialog is modal, setVisible in chooseCertificate blocks until the dialog
        // closes, and only then is the selection read.
        setModal( true );
        
        setLayout( new GridBagLayout() );
        
        // Each list element becomes one combo entry, shown by its toString. The later cast
        // requires every element to be an X509Identity.
        certificateBox = new JComboBox( identities.toArray() );
        
        GridBagConstraints gbc = new GridBagConstraints();
        add( certificateBox, gbc );
        
        pack();
        setLocationRelativeTo( null );
        
    }
    
    
    public final static X509Identity chooseCertificate( List identities )
    {
        X509Identity choice = null;
        if ( identities != null && identities.size() > 0 )
        {
            if ( identities.size() == 1 )
            {
                choice = ( X509Identity )identities.get( 0 );
            }
            else
            {
                CertificateChooserDialog ccd = new CertificateChooserDialog( identities );
                ccd.setVisible( true );
                choice = ( X509Identity )ccd.certificateBox.getSelectedItem();
                ccd.dispose();
            }
        }
        
        return choice;
    }
    
    
}
