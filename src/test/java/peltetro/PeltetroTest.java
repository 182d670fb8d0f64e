/*
 * Starts the window once for the class and checks it as a user sees it. The tests cover the
 * opening empty view and its controls, a log line written on each swap between views, and how
 * setEnergy values hide or show the frame.
 */
package peltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import peltetro.ui.PeltetroWindowUi;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

public class PeltetroTest {
	@BeforeClass
	public static void start() throws Exception {
		TestWindow.start();
	}

	@Test
	public void startOpensTheWindowOnTheEmptyView() {
		JFrame frame = TestWindow.frame();
		assertEquals("Peltetro 0.1.1 - where Instruments Play The Musicians", frame.getTitle());
		assertTrue(frame.isShowing());
		assertEquals(JPanel.class, TestWindow.center().getClass());
		assertNotNull(TestWindow.button("Options"));
		assertNotNull(TestWindow.button("Stop"));
		// The label beside the Play sound button shows the stardate.
		assertNotNull(TestWindow.find(TestWindow.button("Play sound").getParent(), JLabel.class, null));
		assertNotNull(TestWindow.find(frame, JSlider.class, null));
	}

	@Test
	public void eachSwapOfTheViewAddsALineToTheLogThatTheFileTabNames() throws Exception {
		TestWindow.click("Options");
		String fileTab = TestWindow.find(TestWindow.frame(), JTextArea.class, "Main log").getText();
		// The File tab's text gives the log path on the line after "is in file:" and uses CRLF
		// line breaks.
		Path log = Path.of(fileTab.split("is in file:\r\n")[1].split("\r\n")[0]);
		int lines = Files.readAllLines(log).size();
		// The second click swaps back, so one swap must add exactly one line.
		TestWindow.click("Options");
		assertEquals(lines + 1, Files.readAllLines(log).size());
		assertTrue(Files.readString(log).contains("to the opposite (empty vs options views)"));
	}

	@Test
	public void setEnergyShowsAndHidesTheWindowInBandsThatGetEnergyGivesBack() throws Exception {
		PeltetroWindowUi ui = PeltetroWindowUi.ui();
		// Runs on the event thread and waits, so the frame state has settled before the asserts
		// read it.
		EventQueue.invokeAndWait(() -> ui.setEnergy(-.5));
		assertFalse(TestWindow.frame().isVisible());
		assertEquals(-.5, ui.getEnergy(), 0);
		// Setting the energy to the value getEnergy returned must keep the window hidden.
		EventQueue.invokeAndWait(() -> ui.setEnergy(ui.getEnergy()));
		assertFalse(TestWindow.frame().isVisible());
		// Positive values show the window, and the reported energy is then not negative.
		EventQueue.invokeAndWait(() -> ui.setEnergy(1));
		assertTrue(TestWindow.frame().isVisible());
		assertTrue(ui.getEnergy() >= 0);
		EventQueue.invokeAndWait(() -> ui.setEnergy(.1));
		assertTrue(TestWindow.frame().isVisible());
	}
}
