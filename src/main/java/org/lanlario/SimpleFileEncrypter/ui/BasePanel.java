package org.lanlario.SimpleFileEncrypter.ui;

import javax.swing.JPanel;

/**
 * Base panel linked to the main frame.
 */
public class BasePanel extends JPanel {
	
	private MainFrame mainFrame = null;
	
	public BasePanel(MainFrame mainFrame) {
		// Rejected up front so getMainFrame never returns null.
		if (mainFrame == null)
			throw new NullPointerException("Main frame is null.");
		this.mainFrame = mainFrame;
	}
	
	/**
	 * Get the main frame application window linked to this panel.
	 */
	public final MainFrame getMainFrame() {
		return mainFrame;
	}
}
