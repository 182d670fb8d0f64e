/*
 * Wraps a JTextArea in a scroll pane and colors its text, background and caret.
 */
package peltetro.ui;

import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Editable text of that many rows. moreText follows text directly, so it begins with the line
 * breaks between them.
 */
public class TextEditUi extends JavaAwtComponentUi {
	public TextEditUi(Color backgroundColor, Color textColor, String displayName, String text, String moreText, int rows) {
		super(displayName, new JScrollPane(new JTextArea(text+moreText, rows, 0)));
		// The area is fetched back from the viewport because the super call must come first, which
		// leaves no local to hold it. Columns of 0 leave the width to the layout.
		JTextArea jtextarea = (JTextArea) ((JScrollPane) javaAwtComponent()).getViewport().getView();
		jtextarea.setBackground(backgroundColor);
		jtextarea.setForeground(textColor);
		jtextarea.setCaretColor(textColor);
	}
}
