/*
 * Test helpers that start the app on the event thread and reach its Swing parts by type and text.
 * Clicks and mouse moves are run on that thread and waited for, so a test sees their effects at
 * once.
 */
package peltetro;

import peltetro.ui.PeltetroWindowUi;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.text.JTextComponent;

/**
 * Starts Peltetro as its main does, and finds and uses the window's parts as a user would.
 */
public class TestWindow {
	public static PeltetroWindowUi start() throws Exception {
		// Runs main on the event thread and waits, so the window exists before ui() is read.
		EventQueue.invokeAndWait(() -> Peltetro.main(new String[0]));
		return PeltetroWindowUi.ui();
	}
	public static JFrame frame() {
		return (JFrame) PeltetroWindowUi.ui().javaAwtComponent();
	}
	/**
	 * Searches depth-first in component order and returns the first match. A null text matches any
	 * component, and otherwise the text need only be contained.
	 */
	public static <T extends Component> T find(Container in, Class<T> type, String text) {
		for(Component c : in.getComponents()) {
			if(type.isInstance(c) && (text == null || text(c).contains(text))) return type.cast(c);
			T found = c instanceof Container ? find((Container) c, type, text) : null;
			if(found != null) return found;
		}
		return null;
	}
	public static String text(Component c) {
		if(c instanceof AbstractButton) return ((AbstractButton) c).getText();
		if(c instanceof JLabel) return ((JLabel) c).getText();
		// Other components have "" as their text, so with a non-null text they only match when it
		// is "".
		return c instanceof JTextComponent ? ((JTextComponent) c).getText() : "";
	}
	/** The center component: the empty view or the tabs. */
	public static Component center() {
		// The slider's parent is the BorderLayout panel whose center holds the view being swapped.
		Container main = find(frame(), JSlider.class, null).getParent();
		return ((BorderLayout) main.getLayout()).getLayoutComponent(BorderLayout.CENTER);
	}
	public static JButton button(String text) {
		return find(frame(), JButton.class, text);
	}
	public static void click(String text) throws Exception {
		JButton button = button(text);
		// invokeAndWait returns once the handler has finished, and passes its exceptions back
		// wrapped.
		EventQueue.invokeAndWait(() -> button.doClick());
	}
	public static void move(Component c, int x, int y) throws Exception {
		// Sends a made-up MOUSE_MOVED straight to the component's listeners, with no real pointer
		// movement.
		EventQueue.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false)));
	}
}
