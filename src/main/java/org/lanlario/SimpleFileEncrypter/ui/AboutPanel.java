/*
 * Builds a read-only HTML view of the program's about text inside a scroll pane that fills the
 * panel, and lets callers reset the view to the top.
 */
package org.lanlario.SimpleFileEncrypter.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.lanlario.SimpleFileEncrypter.AboutText;

public final class AboutPanel extends JPanel {
	
	private JScrollPane scrollPane = null;
	private JEditorPane editorPane = null;
	
	public AboutPanel() {
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		editorPane = new JEditorPane();
		editorPane.setContentType("text/html");
		// The page joins a fixed heading, AboutText.content and icon credits, separated by
		// horizontal rules.
		editorPane.setText(
				"<html><body style=\"font-family:verdana, arial, sans;\">"
			+	"<h1>Simple File Encrypter v0.5b</h1>"
			+	"<p>http://encrypter.example/SimpleFileEncrypter/</p>"
			+   "<hr>"
			+	AboutText.content
			+   "<hr>"
			+	"<p>Icons used in this program are the work of dryicons:</p>"
			+	"<p>http://dryicons.com</p>"
			+   "<hr>"
			+	"</body></html>"
		);
		editorPane.setEditable(false);
		
		scrollPane = new JScrollPane(editorPane);
		scrollPane.setPreferredSize(new Dimension(600, 400));
		
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.gridheight = GridBagConstraints.REMAINDER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(scrollPane, c);
	}

	public final void scrollToTop() {
		// Moving the caret to 0 stops the editor from scrolling back to wherever setText left it;
		// the scroll bar value then puts the view at the top.
		editorPane.setCaretPosition(0);
		scrollPane.getVerticalScrollBar().setValue(0);
	}
}
