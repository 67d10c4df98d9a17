/*
 * Moves the log view back to the start when the top button fires.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TopListener implements ActionListener {
    
    private LogPanel panel;
    
    TopListener(LogPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // scroll to the top
        panel.logArea.setCaretPosition(0);
        // Zeroing the scroll bar as well brings the first line into view along with the caret.
        panel.logScrollPane.getVerticalScrollBar().setValue(0);
    }
}
