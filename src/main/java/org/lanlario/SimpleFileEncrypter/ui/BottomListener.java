package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BottomListener implements ActionListener {
    
    private LogPanel panel;
    
    BottomListener(LogPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Text length is the last valid caret position; the scroll bar's maximum brings the last
        // line into view.
        LogPanel lp = panel;
        
        // scroll to the bottom
        lp.logArea.setCaretPosition(lp.logArea.getText().length());
        lp.logScrollPane.getVerticalScrollBar().setValue(lp.logScrollPane.getVerticalScrollBar().getMaximum());
    }
}
