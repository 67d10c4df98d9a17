/*
 * Answers the Help menu item by showing a fixed message in a modal dialog centred over the main
 * frame.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class HelpListener implements ActionListener {
    
    private MainFrame frame;
    
    HelpListener(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(frame, "help not implemented :(");
    }
}
