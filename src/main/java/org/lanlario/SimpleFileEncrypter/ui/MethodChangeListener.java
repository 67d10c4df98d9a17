/*
 * Rebuilds the configuration tab's options area each time the encryption method combo fires an
 * action.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MethodChangeListener implements ActionListener {
    
    private EncryptionPanel panel;
    
    MethodChangeListener(EncryptionPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.updateMethodPanel();
    }
}
