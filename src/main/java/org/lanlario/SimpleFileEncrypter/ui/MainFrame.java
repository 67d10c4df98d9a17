/*
 * Main application window: a fixed-size frame with File and Help menus and three tabs for file
 * selection, configuration and the log. Its key file, password, method and key size accessors all
 * delegate to the configuration tab, so other code can reach those settings through the frame
 * alone.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import org.lanlario.SimpleFileEncrypter.components.Dialogs;

public final class MainFrame extends JFrame {
	
	private MainPanel fileSelector = null;
	private EncryptionPanel encryptionPanel = null;
	private LogPanel logPanel = null;

	/**
	 * Package-private so AboutListener can give its dialog the same icon.
	 */
	static String windowIconPath = "/images/icons/32x32/lock.png";
	
	/**
	 * These paths are handed to Dialogs helpers to load the menu and tab icons.
	 */
	private static String removeIconPath = "/images/icons/16x16/remove.png";
	private static String infoIconPath = "/images/icons/16x16/info.png";
	private static String helpIconPath = "/images/icons/16x16/help.png";
	private static String processIconPath = "/images/icons/24x24/process.png";
	private static String noteLockIconPath = "/images/icons/24x24/note_lock.png";
	private static String noteEditIconPath = "/images/icons/24x24/note_edit.png";
	
	public MainFrame() {
		setTitle("Simple File Encrypter");
		// Closing the window ends the process, as the Close menu item does.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		JMenu fileMenu = new JMenu("File");
		menuBar.add(fileMenu);
		JMenu helpMenu = new JMenu("Help");
		menuBar.add(helpMenu);

		JMenuItem menuItem = new JMenuItem("Close");
        Dialogs.setMenuIcon(menuItem, removeIconPath);
        fileMenu.add(menuItem);
        menuItem.addActionListener(new CloseListener(this));
		
		menuItem = new JMenuItem("About");
        Dialogs.setMenuIcon(menuItem, infoIconPath);
		helpMenu.add(menuItem);
        menuItem.addActionListener(new AboutListener(this));

		menuItem = new JMenuItem("Help");
        Dialogs.setMenuIcon(menuItem, helpIconPath);
		helpMenu.add(menuItem);
        menuItem.addActionListener(new HelpListener(this));
		
		//-------------------------------------------------------------------
		
		Dialogs.setWindowIcon(this, windowIconPath);
        
        // One cell spanning the row and filling in both directions, so the tab pane takes the
        // whole content area.
        GridBagConstraints c = new GridBagConstraints();
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;

		setLayout(new GridBagLayout());
		JTabbedPane tabs = new JTabbedPane();
		add(tabs, c);
		
		fileSelector = new MainPanel(this);
		tabs.addTab("File Selector", Dialogs.loadIcon(noteLockIconPath), fileSelector);
		
		// The delegating accessors below use encryptionPanel, which stays null until this line
		// runs.
		encryptionPanel = new EncryptionPanel(this);
		tabs.addTab("Configuration", Dialogs.loadIcon(processIconPath), encryptionPanel);
		
		logPanel = new LogPanel(this);
		tabs.addTab("Log/Debug", Dialogs.loadIcon(noteEditIconPath), logPanel);
		
		// pack sizes the frame from the tabs' preferred sizes, and passing null to
		// setLocationRelativeTo centres it on the screen.
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Get the encryption method selected in this frame.
	 * This method returns one of the following values:
	 * Password, PKI 
	 */
	public final String getEncryptionMethod() {
		return encryptionPanel.getSelectedMethod();
	}
	
	public final void setKeyFile(File file) {
		encryptionPanel.setKeyFile(file);
	}
	
	public final File getKeyFile() {
		return encryptionPanel.getKeyFile();
	}
	
	public final void setPassword(char[] password) {
		// Passes the password to the panel of the currently selected method.
		encryptionPanel.setPassword(password);
	}
	
	public final char[] getPassword() {
		return encryptionPanel.getPassword();
	}

	/**
	 * Get the encryption key size.
	 */
	public final int getKeySize() {
		return encryptionPanel.getKeySize();
	}
}
