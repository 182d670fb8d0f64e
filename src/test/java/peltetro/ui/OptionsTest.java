/*
 * Swaps between the empty view and the options tabs with the Options button and checks what the
 * tabs hold. The tests cover every tab's title and inner tab count, the paths shown in the File
 * and Plugins tabs, the kept selection and the stardate label. Each test ends back on the empty
 * view with Plugins selected.
 */
package peltetro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import peltetro.Peltetro;
import peltetro.TestWindow;

import java.awt.EventQueue;
import java.time.Instant;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class OptionsTest {
	@BeforeClass
	public static void start() throws Exception {
		TestWindow.start();
	}
	/** Leaves the Plugins tab selected and the empty view shown, as the window starts. */
	@After
	public void backToTheEmptyView() throws Exception {
		// The tabs pane is the parent of the first child's component, so it is found even while
		// the empty view shows.
		JTabbedPane tabs = (JTabbedPane) PeltetroWindowUi.ui().childUis()[0].javaAwtComponent().getParent();
		EventQueue.invokeAndWait(() -> tabs.setSelectedIndex(tabs.getTabCount() - 1));
		// The button toggles the view, so it is clicked only when the tabs are showing.
		if(TestWindow.center() == tabs) TestWindow.click("Options");
	}

	@Test
	public void optionsSwapsToTheTabsAndBackAndEveryTabOpens() throws Exception {
		TestWindow.click("Options");
		JTabbedPane tabs = (JTabbedPane) TestWindow.center();
		String[] titles = {"Help", "Internet", "File", "Speakers, Headphones, etc", "Mouse, Joystick, etc", "Microphone, Guitar, etc",
			"Graphics", "Artificial Intelligence", "<html>Write Code</html>", "Plugins"};
		// A count of 0 stands for a tab whose component is not a JTabbedPane.
		int[] innerTabs = {4, 2, 0, 2, 0, 0, 0, 0, 3, 0};
		assertEquals(titles.length, tabs.getTabCount());
		for(int i=0; i<titles.length; i++) {
			int tab = i;
			EventQueue.invokeAndWait(() -> tabs.setSelectedIndex(tab));
			assertEquals(titles[i], tabs.getTitleAt(i));
			assertTrue(titles[i], tabs.getComponentAt(i).isShowing());
			assertEquals(titles[i], innerTabs[i], tabs.getComponentAt(i) instanceof JTabbedPane ? ((JTabbedPane) tabs.getComponentAt(i)).getTabCount() : 0);
		}
		String dir = Peltetro.root.get("/dir").toString(), log = Peltetro.root.get("/log").toString();
		String fileTab = TestWindow.find(tabs, JTextArea.class, null).getText();
		// The File tab lists the directory, then a blank CRLF line, then "Main log" and the log
		// path.
		assertTrue(fileTab.contains(dir+"\r\n\r\nMain log") && fileTab.contains(log));
		// The Plugins label has one "path value<br>" line per mount.
		assertTrue(TestWindow.find(tabs, JLabel.class, "/dir ").getText().contains("/log "+log+"<br>"));
		TestWindow.click("Options");
		assertEquals(JPanel.class, TestWindow.center().getClass());
	}

	@Test
	public void swappingTheViewKeepsTheSelectedTab() throws Exception {
		TestWindow.click("Options");
		JTabbedPane tabs = (JTabbedPane) TestWindow.center();
		assertEquals("Plugins", tabs.getTitleAt(tabs.getSelectedIndex()));
		EventQueue.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab("Graphics")));
		TestWindow.click("Options");
		// Two clicks go to the empty view and back again.
		TestWindow.click("Options");
		assertEquals("Graphics", tabs.getTitleAt(tabs.getSelectedIndex()));
	}

	@Test
	public void theStardateLabelShowsTheStardateInTheTabsViewOnly() throws Exception {
		JLabel stardate = TestWindow.find(TestWindow.button("Play sound").getParent(), JLabel.class, null);
		TestWindow.click("Options");
		// Waits a second so the label has been updated.
		Thread.sleep(1000);
		// Splitting on <br> or </html> leaves the prefix, then the number.
		String[] shown = stardate.getText().split("<br>|</html>");
		assertEquals("<html>Stardate ", shown[0]);
		assertTrue(shown[1], shown[1].matches("\\d+\\.\\d{4}"));
		// 0.0002 of a day is about 17 seconds.
		assertEquals(Instant.now().getEpochSecond() / 86400d, Double.parseDouble(shown[1]), .0002); //days since 1970
		TestWindow.click("Options");
		Thread.sleep(1000);
		assertEquals("", stardate.getText());
	}
}
