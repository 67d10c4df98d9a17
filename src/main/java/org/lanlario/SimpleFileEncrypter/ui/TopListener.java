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
        LogPanel lp = panel;
        
        // scroll to the top
        lp.logArea.setCaretPosition(0);
        // The scroll bar is reset as well as the caret so the view lands on the first line.
        lp.logScrollPane.getVerticalScrollBar().setValue(0);
    }
}
