/*
 * Log/Debug tab with a button row (logging toggle, top, bottom, clear) above a read-only text
 * area, with all application logging routed into that area. Each button's listener reaches into
 * the package-private fields below.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

import org.lanlario.SimpleFileEncrypter.logging.AppLog;
import org.lanlario.SimpleFileEncrypter.logging.TextAreaHandler;

public final class LogPanel extends BasePanel {
	
	/**
	 * Package-private so the top, bottom and clear listeners can move the view or empty the text.
	 */
	JScrollPane logScrollPane = null;
	JTextArea logArea = null;
	
	/**
	 * Read by LoggingToggleListener to pick the level and relabel the button.
	 */
	JToggleButton loggingToggle = null;
	
	public LogPanel(MainFrame mainFrame) {
		super(mainFrame);
		
		setLayout(new GridBagLayout());
		GridBagConstraints c = null;

		loggingToggle = new JToggleButton("logging off");
		c = new GridBagConstraints();
		add(loggingToggle, c);
		loggingToggle.addActionListener(new LoggingToggleListener(this));
		
		JButton topButton = new JButton("top");
		c = new GridBagConstraints();
		add(topButton, c);
		topButton.addActionListener(new TopListener(this));
		
		JButton bottomButton = new JButton("bottom");
		c = new GridBagConstraints();
		add(bottomButton, c);
		bottomButton.addActionListener(new BottomListener(this));
		
		JButton clearButton = new JButton("clear");
		c = new GridBagConstraints();
		// Giving only the last button horizontal weight, anchored west, absorbs the row's spare
		// width so the four buttons stay packed on the left.
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(clearButton, c);
		clearButton.addActionListener(new ClearLogListener(this));
		
		logArea = new JTextArea();
		logArea.setEditable(false);
		
		logScrollPane = new JScrollPane(logArea);
		logScrollPane.setPreferredSize(new Dimension(600, 400));
		
		c = new GridBagConstraints();
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(logScrollPane, c);
		
		// direct all log messages to the log text area
		ArrayList handlers = new ArrayList();
		handlers.add(new TextAreaHandler(logArea));
		AppLog.init(handlers);
		// Starts switched off to match the toggle's initial unselected state and its "logging off"
		// label.
		AppLog.setLevel(Level.OFF);
	}
}
