package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import org.lanlario.SimpleFileEncrypter.logging.AppLog;

final class LoggingToggleListener implements ActionListener {
    
    private LogPanel panel;
    
    LoggingToggleListener(LogPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The label follows the toggle state. The level is raised before the debug call so that
        // message can be recorded; when switching off, it is lowered after it.
        if (panel.loggingToggle.isSelected()) {
            panel.loggingToggle.setText("logging on");
            AppLog.setLevel(Level.FINEST);
            AppLog.debug("logging enabled...");
        } else {
            panel.loggingToggle.setText("logging off");
            AppLog.debug("logging disabled...");
            AppLog.setLevel(Level.OFF);
        }
    }
}
