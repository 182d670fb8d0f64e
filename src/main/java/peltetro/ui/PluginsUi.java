/*
 * Shows each entry of root as one HTML line in a scrolling label. The text is built once, when the
 * UI is made, so later mounts do not appear.
 */
package peltetro.ui;

import peltetro.Peltetro;
import peltetro.UiHome;

import java.awt.Color;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JScrollPane;

/**
 * Lists what is mounted in Peltetro.root: one path and what is there a line.
 */
public class PluginsUi extends JavaAwtComponentUi {
	public PluginsUi(Color backgroundColor, Color textColor, String displayName) {
		super(displayName, new JScrollPane(UiHome.newJLabel(backgroundColor, textColor, mounted())));
	}
	private static String mounted() {
		String lines = "<html>";
		for(Iterator i = Peltetro.root.entrySet().iterator(); i.hasNext();) {
			Map.Entry mount = (Map.Entry) i.next();
			// TreeMap iterates in key order, so /dir comes before /log.
			lines += mount.getKey()+" "+mount.getValue()+"<br>";
		}
		return lines+"</html>";
	}
}
