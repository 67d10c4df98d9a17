/*
 * Refills the key size choices whenever the algorithm combo fires, then picks the first size.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AlgorithmChangeListener implements ActionListener {
    
    private EncryptionPanel panel;
    
    AlgorithmChangeListener(EncryptionPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.keySizeCombo.removeAllItems();
        
        // determine available key sizes based on current algorithm
        Integer[] values = new Integer[0];
        String cipherMethodName = (String)panel.algorithmCombo.getSelectedItem();
        
        if (cipherMethodName.equals("AES"))
            values = EncryptionPanel.keySizes;

        // add updated key sizes to combo-box
        for (Integer value : values) {
            panel.keySizeCombo.addItem(value);
        }
        
        panel.keySizeCombo.setSelectedIndex(0);
    }
}
