/*
 * Ends the whole process with status 0 when the Close menu item fires, without disposing any
 * windows first.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener {
    
    private MainFrame frame;
    
    CloseListener(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        System.exit(0);
    }
}
