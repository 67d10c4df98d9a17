/*
 * Opens a modal About dialog over the main frame, holding a fresh AboutPanel and the frame's own
 * window icon.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import org.lanlario.SimpleFileEncrypter.components.Dialogs;

final class AboutListener implements ActionListener {
    
    private MainFrame frame;
    
    AboutListener(MainFrame frame) {
        this.frame = frame;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        JDialog dialog = new JDialog(frame);
        dialog.setTitle("About Simple File Encrypter");
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setModal(true);
        
        AboutPanel aboutPanel = new AboutPanel();
        dialog.add(aboutPanel);
        
        Dialogs.setWindowIcon(dialog, MainFrame.windowIconPath);
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        
        // Runs after pack, so the scroll bar already has its range, and before setVisible, which
        // blocks until the modal dialog is closed.
        aboutPanel.scrollToTop();
        
        dialog.setVisible(true);
    }
}
