/*
 * Starts the application by applying platform menu and look-and-feel settings, then building and
 * showing the main window.
 */
package org.lanlario.SimpleFileEncrypter;

import javax.swing.UIManager;

import org.lanlario.SimpleFileEncrypter.components.Dialogs;
import org.lanlario.SimpleFileEncrypter.ui.MainFrame;

public class CSimpleFileEncrypter {

	public static void main(String[] args) {
		
		// Both calls share one try block, so a failure in the menu setup also skips the
		// look-and-feel switch.
		try {
            Dialogs.configureMacMenu("Simple File Encrypter");
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			// use default L&F
		}
		MainFrame frame = new MainFrame();
		frame.setVisible(true);
	}
}
