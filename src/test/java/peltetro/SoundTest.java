/*
 * Plays through the Play sound and Stop buttons and listens on the default capture device. It
 * estimates each tone's pitch and loudness from zero crossings and peaks, checking that they
 * follow the mouse, the volume and the Advanced Options choices.
 */
package peltetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import peltetro.ui.AdvancedAudioOptionsUi;

import java.awt.Component;
import java.awt.EventQueue;
import java.lang.reflect.InvocationTargetException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.swing.JComboBox;
import javax.swing.JSlider;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Needs the speakers' stand-in (see README): it hears what is played on the default capture device.
 */
public class SoundTest {
	private static TargetDataLine microphone;
	@BeforeClass
	public static void start() throws Exception {
		TestWindow.start();
		// Same layout that hear decodes: 44100 frames a second, 16-bit signed mono, little-endian.
		AudioFormat format = new AudioFormat(44100, 16, 1, true, false);
		microphone = AudioSystem.getTargetDataLine(format);
		microphone.open(format);
		microphone.start();
	}
	@After
	public void stop() throws Exception {
		// Stops only when Stop is enabled, so a test that never started or already stopped is left
		// alone.
		if(TestWindow.button("Stop").isEnabled()) TestWindow.click("Stop");
	}
	/** A quarter of a second of what plays now: {peak, tone in hz}. */
	private static int[] hear() throws Exception {
		// The wait lets the line's tenth of a second of old sound drain. flush then drops captured
		// audio from before the change.
		Thread.sleep(700);
		microphone.flush();
		// 2 bytes × 11025 frames is a quarter of a second.
		byte[] bytes = new byte[2*44100/4];
		microphone.read(bytes, 0, bytes.length);
		int peak = 0, crossings = 0, last = 0;
		for(int i=0; i<bytes.length; i+=2) {
			// The low byte is masked, and the high byte brings the sign.
			int sample = (short) ((bytes[i] & 0xff) | bytes[i+1] << 8);
			peak = Math.max(peak, Math.abs(sample));
			// A sine crosses zero twice a cycle, so 0.25 s at 880 Hz gives 440 crossings, and 440
			// × 2 gives back 880.
			if(sample >= 0 != last >= 0) crossings++;
			last = sample;
		}
		return new int[]{peak, crossings*2};
	}

	@Test
	public void playSoundPlaysAToneThatFollowsTheMouseAndTheVolumeUntilStop() throws Exception {
		Component empty = TestWindow.center();
		JSlider volume = TestWindow.find(TestWindow.frame(), JSlider.class, null);
		TestWindow.click("Play sound");
		assertFalse(TestWindow.button("Play sound").isEnabled());
		assertTrue(TestWindow.button("Stop").isEnabled());
		// Near the left edge x is about -1 (220 Hz), and near the right edge about +1 (880 Hz).
		TestWindow.move(empty, 5, 100);
		int[] left = hear();
		TestWindow.move(empty, empty.getWidth() - 5, 100);
		int[] right = hear();
		assertEquals(223, left[1], 30);
		assertEquals(870, right[1], 60);
		// The peak is volume × 32767, so this checks the slider's starting volume of about .42.
		assertEquals(.42*32767, right[0], 1000);
		EventQueue.invokeAndWait(() -> volume.setValue(100000));
		assertEquals(.1*32767, hear()[0], 500);
		TestWindow.click("Stop");
		assertTrue(TestWindow.button("Play sound").isEnabled());
		assertFalse(TestWindow.button("Stop").isEnabled());
		// Below 100 of 32767 counts as silence.
		assertTrue(hear()[0] < 100);
	}

	@Test
	public void theLineOpensOnTheDeviceAndAtTheFramesPerSecondChosenInAdvancedOptions() throws Exception {
		// Options is opened so the advanced panel is in the window to be found.
		TestWindow.click("Options");
		JComboBox speakers = TestWindow.find(TestWindow.frame(), JComboBox.class, null);
		// Item 0 is the "Default device" string, so item 1 is the first real mixer.
		Mixer.Info chosen = (Mixer.Info) speakers.getItemAt(1);
		// The panel holds label, device combo, label, rate combo, so the rate combo is index 3.
		JComboBox framesPerSecond = (JComboBox) speakers.getParent().getComponent(3);
		EventQueue.invokeAndWait(() -> {
			speakers.setSelectedItem(chosen);
			framesPerSecond.setSelectedItem(22050);
		});
		TestWindow.click("Options");
		TestWindow.click("Play sound");
		// Exactly one playback line must be open on the chosen mixer.
		Line[] lines = AudioSystem.getMixer(chosen).getSourceLines();
		assertEquals(1, lines.length);
		assertEquals(22050, ((DataLine) lines[0]).getFormat().getSampleRate(), 0);
		// 440 Hz is the pitch for an x of 0 or for no position yet.
		assertEquals(440, hear()[1], 40);
	}

	@Test
	public void playSoundLeavesTheButtonsAsTheyWereWhenNoLineCanBeHad() throws Exception {
		// No installed mixer matches this Info, so getSourceDataLine throws.
		AdvancedAudioOptionsUi.speakers = new Mixer.Info("no such device", "", "", "") {};
		try {
			TestWindow.click("Play sound");
			fail();
		} catch(InvocationTargetException e) {
			assertTrue(TestWindow.button("Play sound").isEnabled());
		} finally {
			// The field is shared, so it is reset for the tests that follow.
			AdvancedAudioOptionsUi.speakers = null;
		}
	}
}
