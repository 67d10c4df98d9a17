/*
 * When Go is pressed, starts one EncryptionWorker thread for each FileSelectorPanel in the main
 * panel's list. Each selected file is processed on its own thread, and the click handler returns
 * at once.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

final class GoButtonListener
    implements ActionListener
{
    
    private MainPanel panel = null;
    
    GoButtonListener( MainPanel panel )
    {
        super();
        this.panel = panel;
    }
    
    
    
    public final void actionPerformed( ActionEvent e )
    {
        
        for ( Iterator it = panel.panels.iterator(); it.hasNext(); )
        {
            FileSelectorPanel p = ( FileSelectorPanel )it.next();
            new EncryptionWorker( panel, p ).start();
        }
        
    }
    
    
}
