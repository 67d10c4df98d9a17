/*
 * Empties the log text area when the clear button fires; the logging level is left as it is.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearLogListener implements ActionListener {
    
    private LogPanel panel;
    
    ClearLogListener(LogPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.logArea.setText("");
    }
}
