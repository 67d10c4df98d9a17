/*
 * Colors the confirm field of a PasswordPanel red while the two password entries differ and green
 * once they match. The check repeats on each key release in either field.
 */
package org.lanlario.SimpleFileEncrypter.components;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class PasswordKeyListener
    implements KeyListener
{
    
    private PasswordPanel panel = null;
    
    PasswordKeyListener( PasswordPanel panel )
    {
        super();
        this.panel = panel;
    }
    
    public final void keyTyped( KeyEvent e )
    {
    }
    
    /**
     * Uses the key release event because by then the field's text already includes the typed
     * character.
     */
    public final void keyReleased( KeyEvent e )
    {
        if ( !panel.passwordsMatch() )
        {
            panel.confirmField.setBackground(
                                             Color.RED
                                             );
        }
        else
        {
            panel.confirmField.setBackground(
                                             Color.GREEN
                                             );
        }
    }
    
    public final void keyPressed( KeyEvent e )
    {
    }
    
}
