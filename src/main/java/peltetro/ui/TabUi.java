/*
 * Keeps child Uis in insertion order and shows them as tabs. Adding a child rebuilds every tab.
 */
package peltetro.ui;

import peltetro.Ui;
import peltetro.UiHome;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * A JTabbedPane with one tab per child Ui.
 */
public class TabUi extends JavaAwtComponentUi {
	private List childUis = new ArrayList();
	public TabUi(String displayName) {
		super(displayName, new JTabbedPane());
	}
	public void addUi(Ui ui) {
		// A Ui equal to one already present is ignored, so it never gets two tabs.
		if(childUis.contains(ui)) return;
		childUis.add(ui);
		refresh();
	}
	public Ui[] childUis() {
		// The zero-length array only sets the type, so toArray allocates a new Ui[] of the right
		// size.
		return (Ui[]) childUis.toArray(UiHome.UIEMPTY);
	}
	/**
	 * Tabs are rebuilt from scratch each time.
	 */
	public void refresh() {
		JTabbedPane jtabbedpane = (JTabbedPane) javaAwtComponent();
		jtabbedpane.removeAll();
		for(int i=0;i<childUis.size();i++) {
			Ui ui = (Ui) childUis.get(i);
			jtabbedpane.add(ui.displayName(), ui.javaAwtComponent());
		}
		jtabbedpane.validate();
	}
}
