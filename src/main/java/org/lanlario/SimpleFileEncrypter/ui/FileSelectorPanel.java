/*
 * File tab that holds the chosen path, an encrypt or decrypt choice and a progress bar.
 * BrowseListener fills the path field and sets the bar's range. getSelectedFile and getOperation
 * read the user's choices. onProgress accepts progress values from any thread and moves the bar on
 * the event dispatch thread through ProgressUpdater.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.lanlario.SimpleFileEncrypter.util.ProgressListener;
import org.lanlario.SimpleFileEncrypter.util.TextUtil;

public final class FileSelectorPanel extends BasePanel implements ProgressListener {
	
	/**
	 * Package-private so BrowseListener can write the chosen path into it.
	 */
	JTextField fileField = null;
	private JButton browseButton = null;
	
	private JRadioButton encryptRadio = null;
	private JRadioButton decryptRadio = null;
	
	/**
	 * Package-private so BrowseListener can set its range for the chosen file.
	 */
	JProgressBar progressBar = null;
	
	public FileSelectorPanel(MainFrame mainFrame) {
		super(mainFrame);
		
		fileField = new JTextField();
		encryptRadio = new JRadioButton("encrypt");
		decryptRadio = new JRadioButton("decrypt");
		progressBar = new JProgressBar();
		browseButton = new JButton("...");
		
		// The group makes the radios exclusive, and selecting encrypt up front means getOperation
		// returns 1 until the user changes it.
		ButtonGroup bg = new ButtonGroup();
		bg.add(encryptRadio);
		bg.add(decryptRadio);
		encryptRadio.setSelected(true);
		
		JPanel fileFieldPanel = new JPanel();
		
		JPanel options = new JPanel();
		
		setLayout(new GridBagLayout());
		
		fileFieldPanel.setLayout(new GridBagLayout());
		options.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(fileFieldPanel, c);
		
		c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(options, c);
		
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		fileFieldPanel.add(fileField, c);
		
		c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		fileFieldPanel.add(browseButton, c);
		
		c = new GridBagConstraints();
		options.add(encryptRadio, c);
		
		c = new GridBagConstraints();
		options.add(decryptRadio, c);
		
		c = new GridBagConstraints();
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		options.add(progressBar, c);
		
		// button for selecting a file
		browseButton.addActionListener(new BrowseListener(this));
	}
	
	/**
	 * Get the selected file.
	 */
	public final File getSelectedFile() {
		String filePath = fileField.getText();
		
		File file = null;
		// Text that TextUtil.isEmpty rejects yields null instead of a File.
		if (! TextUtil.isEmpty(filePath))
			file = new File(filePath);
		
		return file;
	}
	
	/**
	 * Get the selected operation (encrypt or decrypt).
	 * 
	 * @return 1 if "encrypt" is selected, 2 if "decrypt" is
	 * selected; otherwise -1.
	 */
	public final int getOperation() {
		// Stays -1 only if neither radio is selected.
		int value = -1;
		
		if (encryptRadio.isSelected())
			value = 1;
		else if (decryptRadio.isSelected())
			value = 2;
		
		return value;
	}
	
	/**
	 * Set the progress displayed to the value specified.
	 */
	public final void setProgress(int value) {
		progressBar.setValue(value);
	}
	
	// interface ProgressListener 
	@Override
	public final void onProgress(final int value) {
		Runnable r = new ProgressUpdater(this, value);
		
		// invokeAndWait may not be called on the event dispatch thread, so on that thread the
		// update runs directly.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			try {
				// Blocks the calling worker until the bar is updated; an interruption or a failure
				// in the update only skips this value.
				SwingUtilities.invokeAndWait(r);
			} catch (Exception e) {
				// the progress update is skipped
			}
		}
	}
	
	/**
	 * Set the genuine user inputs in this panel (i.e. not including the buttons)
	 * enabled or disabled.
	 */
	public final void setInputsEnabled(boolean value) {
		// The progress bar is left as it is.
		fileField.setEnabled(value);
		browseButton.setEnabled(value);
		encryptRadio.setEnabled(value);
		decryptRadio.setEnabled(value);
	}
}
