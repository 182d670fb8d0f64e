/*
 * Checks that an energy of -1 ends the window for good.
 */
package peltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import peltetro.ui.PeltetroWindowUi;

import java.awt.EventQueue;
import java.awt.Window;

import org.junit.Test;

/** Releasing ends the window for the rest of the JVM, so this runs in a JVM of its own. */
public class ReleaseTest {
	@Test
	public void releaseDisposesTheWindowEndsTheStardateThreadAndLaterCallsDoNothing() throws Exception {
		PeltetroWindowUi ui = TestWindow.start();
		Window frame = TestWindow.frame();
		// At -1 the frame is disposed, not just hidden.
		EventQueue.invokeAndWait(() -> ui.setEnergy(-1));
		assertFalse(frame.isDisplayable());
		EventQueue.invokeAndWait(() -> ui.setEnergy(.5));
		// A later positive value is ignored, and the energy stays -1.
		assertEquals(-1, ui.getEnergy(), 0);
		Thread.sleep(1500);
		// After 1.5 s, no live thread may belong to a class nested in PeltetroWindowUi.
		for(Thread t : Thread.getAllStackTraces().keySet()) assertNotEquals(PeltetroWindowUi.class, t.getClass().getEnclosingClass());
	}
}
