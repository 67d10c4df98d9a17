/*
 * Configuration tab holding the encryption method choice, an options area for that method, and the
 * algorithm and key size combos. Choosing a method swaps a password panel or a key file panel into
 * the options area through MethodChangeListener and updateMethodPanel. Choosing an algorithm
 * refills the sizes through AlgorithmChangeListener, which reads the package-private combos
 * directly. The key file, password and key size accessors read the current widgets, and the
 * password calls go to whichever method panel is selected.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.lanlario.SimpleFileEncrypter.components.Dialogs;
import org.lanlario.SimpleFileEncrypter.components.KeyFilePanel;
import org.lanlario.SimpleFileEncrypter.components.PasswordPanel;

public final class EncryptionPanel extends BasePanel {
	
	private JPanel methodOptionsPanel = null;
	
	private PasswordPanel passwordPanel = null;
	private KeyFilePanel pkiPanel = null;
	
	private JComboBox methodCombo = null;
	
	/**
	 * Package-private so AlgorithmChangeListener can read the algorithm and rewrite the key size
	 * list.
	 */
	JComboBox algorithmCombo = null;
	JComboBox keySizeCombo = null;
	
	/**
	 * Shared with AlgorithmChangeListener, which reloads these same values when AES is chosen; the
	 * first, 128, is the default selection.
	 */
	static final Integer[] keySizes = new Integer[] {
		128,
		192,
		256
	};
	
	/**
	 * Matched case-insensitively by updateMethodPanel, setPassword and getPassword, so renaming an
	 * entry means changing those comparisons too.
	 */
	private static final String[] methodNames = new String[] {
		"Password",
		"PKI"
	};
	
	
	public EncryptionPanel(MainFrame mainFrame) {
		super(mainFrame);
		
		setLayout(new GridBagLayout());
		
		JPanel encryptionMethodPanel = new JPanel();
		encryptionMethodPanel.setLayout(new GridBagLayout());
		encryptionMethodPanel.setBorder(Dialogs.createTitledBorder("Encryption Method:"));
		
		GridBagConstraints cEncryptionMethod = new GridBagConstraints();
		cEncryptionMethod.gridwidth = GridBagConstraints.REMAINDER;
		cEncryptionMethod.weightx = 1.0;
		cEncryptionMethod.fill = GridBagConstraints.HORIZONTAL;
		add(encryptionMethodPanel, cEncryptionMethod);
		
		// A combo built from an array selects its first item, so the Password method is active at
		// start.
		methodCombo = new JComboBox(methodNames);
		
		cEncryptionMethod = new GridBagConstraints();
		cEncryptionMethod.gridwidth = GridBagConstraints.REMAINDER;
		cEncryptionMethod.weightx = 1.0;
		cEncryptionMethod.fill = GridBagConstraints.HORIZONTAL;
		encryptionMethodPanel.add(methodCombo, cEncryptionMethod);
		
		methodCombo.addActionListener(new MethodChangeListener(this));
		
		//--------------------------------------------------------------------------
		
        methodOptionsPanel = new JPanel();
		methodOptionsPanel.setLayout(new GridBagLayout());
		methodOptionsPanel.setBorder(Dialogs.createTitledBorder("Encryption Method Options:"));
		
		GridBagConstraints cMethodPanel = new GridBagConstraints();
		cMethodPanel.gridwidth = GridBagConstraints.REMAINDER;
		cMethodPanel.weightx = 1.0;
		cMethodPanel.fill = GridBagConstraints.HORIZONTAL;
		add(methodOptionsPanel, cMethodPanel);
		
		// create the panels for each encryption method
        pkiPanel = new KeyFilePanel();
        passwordPanel = new PasswordPanel();
        
        // Needs methodCombo and both method panels to exist already; with the default selection
        // this shows the password panel.
        updateMethodPanel();
        
		//---------------------------------------------------------------------------
		
		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new GridBagLayout());
		optionsPanel.setBorder(Dialogs.createTitledBorder("Encryption Options:"));
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		// Only this section takes extra vertical space, and the NORTH anchor keeps it pinned under
		// the method panels.
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(optionsPanel, c);
		
		JLabel algLabel = new JLabel("Algorithm:");
		c = new GridBagConstraints();
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		optionsPanel.add(algLabel, c);
		
		JLabel keySizeLabel = new JLabel("Key Size:");
		c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		optionsPanel.add(keySizeLabel, c);
		
		algorithmCombo = new JComboBox(new String[] {"AES"});
		c = new GridBagConstraints();
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		optionsPanel.add(algorithmCombo, c);
		
		keySizeCombo = new JComboBox(keySizes);
		keySizeCombo.setSelectedIndex(0);
		c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		optionsPanel.add(keySizeCombo, c);
		
		algorithmCombo.addActionListener(new AlgorithmChangeListener(this));
	}
	

	/**
	 * Update the selected encryption method panel based on the current method selection.
	 */
	final void updateMethodPanel() {
		String method = getSelectedMethod();
		
		// The match ignores case; a name that matches neither entry clears the options area.
		if (method.equalsIgnoreCase("Password")) {
			showMethodPanel(passwordPanel);
		} else if (method.equalsIgnoreCase("PKI")) {
			showMethodPanel(pkiPanel);
		} else {
			// unrecognized method
			showMethodPanel(null);
		}
	}
	
	/**
	 * Show the sub panel specified in the encryption method panel.
	 * The panel value specified may be {@code null}, though in practice
	 * it will be one of the following: {@code passwordPanel},
	 * {@code pkiPanel}.
	 */
	private void showMethodPanel(JPanel panel) {
		// clear the method panel; detach all components
        methodOptionsPanel.removeAll();
		
		// A null panel leaves the options area empty.
		if (panel != null) {
		    GridBagConstraints c = new GridBagConstraints();
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.weightx = 1.0;
            c.fill = GridBagConstraints.HORIZONTAL;
            methodOptionsPanel.add(panel, c);
		}

		// force the panel components to resize according to the selected method
		methodOptionsPanel.repaint();
		// updateComponentTreeUI re-applies the look and feel to the whole tab and revalidates it,
		// so the area resizes to the newly attached panel.
		SwingUtilities.updateComponentTreeUI(this);
	}
	
	/**
	 * Set the key file associated with this panel.
	 */
	public final void setKeyFile(File file) {
		// Always goes to the key file panel, whichever method is selected.
		pkiPanel.setKeyFile(file);
	}
	
	/**
	 * Get the key file associated with this panel.
	 */
	public final File getKeyFile() {
		return pkiPanel.getKeyFile();
	}
	
	/**
	 * Set the password currently in use.
	 */
	public final void setPassword(char[] password) {
		String method = getSelectedMethod();
		
		// Writes only to the panel of the current method; with an unrecognized method the password
		// goes nowhere.
		if (method.equalsIgnoreCase("PKI")) {
			pkiPanel.setPassword(password);
		} else if (method.equalsIgnoreCase("Password")) {
			passwordPanel.setPassword(password);
		}
	}
	
	/**
	 * Get the encryption method field associated with this panel.
	 */
	public final String getSelectedMethod() {
		// Returns the selected name as shown, such as "Password" or "PKI".
		return (String)methodCombo.getSelectedItem();
	}
	
	/**
	 * Get the password.
	 */
	public final char[] getPassword() {
		// Stays null when the selected method matches neither name.
		char[] password = null;
		String method = getSelectedMethod();
		
		if (method.equalsIgnoreCase("PKI")) {
			password = pkiPanel.getPassword();
		} else if (method.equalsIgnoreCase("Password")) {
			password = passwordPanel.getPassword();
		}
		
		return password;
	}
	
	/**
	 * Get the encryption key size
	 */
	public final int getKeySize() {
		// Unboxes the selected Integer, giving 192 when the second entry is chosen.
		return (Integer)keySizeCombo.getSelectedItem();
	}
}
