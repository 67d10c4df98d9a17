package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;

import org.lanlario.SimpleFileEncrypter.components.Dialogs;
import org.lanlario.SimpleFileEncrypter.crypto.FileCrypter;

final class BrowseListener implements ActionListener {
    
    private FileSelectorPanel panel;
    
    BrowseListener(FileSelectorPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // browse for a file
        File file = Dialogs.chooseFile(panel.getMainFrame(), "Choose a file...");
        
        // A cancelled chooser clears the path but leaves the progress range as it was.
        if (file == null) {
            panel.fileField.setText("");
            return;
        }
        
        panel.fileField.setText(file.getAbsolutePath());
        
        // read the number of bytes in the file
        int length = 0;
        // If opening or reading fails, length stays 0 and the maximum becomes 16.
        try {
            FileInputStream fin = new FileInputStream(file);
            length = fin.available();
            FileCrypter.closeInput(fin);
        } catch (Exception ignore) {
            // do nothing
        }
        
        // update the progress bar min/max; the maximum is the size once encrypted
        panel.progressBar.setMinimum(0);
        // Rounds up to the next multiple of 16 and adds a full 16 when already aligned: 100 gives
        // 112, 32 gives 48.
        panel.progressBar.setMaximum(length + 16 - (length % 16));
    }
}
