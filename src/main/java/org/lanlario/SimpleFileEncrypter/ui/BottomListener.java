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
        // scroll to the bottom
        panel.logArea.setCaretPosition(panel.logArea.getText().length());
        panel.logScrollPane.getVerticalScrollBar().setValue(panel.logScrollPane.getVerticalScrollBar().getMaximum());
    }
}
