/*
 * Main content panel with a vertical stack of FileSelectorPanels followed by a Go button.
 * GoButtonListener reads the package-visible panels list, and EncryptionWorker disables and
 * re-enables goButton around each run.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;

public final class MainPanel
    extends BasePanel
{
    
    List panels = null;
    JButton goButton = null;
    
    public MainPanel( MainFrame mainFrame )
    {
        super( mainFrame );
        setLayout( new GridBagLayout() );
        GridBagConstraints gbc = null;
        
        // Only one selector is added. Each entry in this list gets its own row and its own worker
        // when Go is pressed.
        panels = new ArrayList();
        
        panels.add(
                   new FileSelectorPanel( getMainFrame() )
                   
                   );
        
        for ( Iterator it = panels.iterator(); it.hasNext(); )
        {
            FileSelectorPanel p = ( FileSelectorPanel )it.next();
            gbc = new GridBagConstraints();
            gbc.weightx = 1.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            // REMAINDER gives each selector a full row of its own.
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            add( p, gbc );
        }
        
        goButton = new JButton( "Go" );
        gbc = new GridBagConstraints();
        // weighty 1.0 with the SOUTH anchor gives the button's row all extra height and places the
        // button at its bottom.
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add( goButton, gbc );
        
        goButton.addActionListener( new GoButtonListener( this ) );
        
    }
    
}
