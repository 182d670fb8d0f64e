/*
 * Shared building helpers: an empty Ui array for toArray calls, and a factory for colored labels.
 */
package peltetro;

import java.awt.Color;

import javax.swing.JLabel;

public class UiHome {
	public static final Ui[] UIEMPTY = new Ui[0];
	/**
	 * An opaque JLabel, so its background color shows.
	 */
	public static JLabel newJLabel(Color backgroundColor, Color textColor, String text) {
		JLabel jlabel = new JLabel(text);
		jlabel.setOpaque(true);
		jlabel.setBackground(backgroundColor);
		jlabel.setForeground(textColor);
		return jlabel;
	}
}
