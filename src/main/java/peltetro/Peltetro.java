/*
 * Holds the program's shared state and its sound actions. The static block makes a new temp
 * directory when the class is first used and puts it and the log file into root, and log appends
 * to that file. startSound opens an audio line and hands it to a thread that writes a tone until
 * stopSound clears soundThread and waits for that thread to close the line.
 */
package peltetro;

import peltetro.hardware.Mouse;
import peltetro.ui.AdvancedAudioOptionsUi;
import peltetro.ui.PeltetroWindowUi;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

public class Peltetro {
	public static final float[] FLOEMPTY = new float[0];
	public static final Object[] OBEMPTY = new Object[0];
	/**
	 * What is mounted at each Peltetro path: "/dir" is a new dir created at each start, and
	 * "/log" is the main log file in it.
	 */
	public static final Map root = new TreeMap();
	static {
		try {
			File dir = Files.createTempDirectory("peltetro").toFile();
			root.put("/dir", dir);
			root.put("/log", new File(dir, "log.txt"));
		} catch(Exception e) {
			// A failure here makes the class fail to initialize, so nothing in Peltetro can run
			// without its directory.
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) {
		PeltetroWindowUi.ui();
	}

	public static synchronized void log(String line) {
		try {
			// The file is opened in append mode and closed on every call, so each line is on disk
			// when log returns. The method is synchronized, so lines from two threads never mix.
			FileWriter writer = new FileWriter((File) root.get("/log"), true);
			writer.write(line+System.lineSeparator());
			writer.close();
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The tone thread polls this field and stops once it no longer points to that thread.
	 */
	private static volatile Thread soundThread;
	/**
	 * Plays a tone whose pitch follows Mouse.getX() and whose loudness is the volume slider, on
	 * the speakers and at the frames per second chosen in the Advanced Options tab. Throws when
	 * no such line can be had.
	 */
	public static final Command startSound = new Command() {
		public void run(float[] floats, int floatsIndex, Object[] obs, int obsIndex) throws Exception {
			final float framesPerSecond = AdvancedAudioOptionsUi.framesPerSecond;
			AudioFormat format = new AudioFormat(framesPerSecond, 16, 1, true, false);
			final SourceDataLine line = AudioSystem.getSourceDataLine(format, AdvancedAudioOptionsUi.speakers);
			// At two bytes a frame this buffer holds a tenth of a second: 8820 bytes at 44100.
			line.open(format, 2*(int)(framesPerSecond/10)); //a tenth of a second, so the tone follows the mouse soon
			line.start();
			soundThread = new Thread() {
				public void run() {
					// The thread writes a hundredth of a second at a time (882 bytes at 44100),
					// reading the mouse and the volume again for each chunk.
					byte[] bytes = new byte[2*(int)(framesPerSecond/100)];
					double cycles = 0;
					// The loop also ends when a later startSound replaces soundThread, so that
					// earlier tone stops and closes its own line.
					while(soundThread == this) {
						double x = Mouse.getX();
						// Before the first mouse movement the position is NaN: play the middle pitch.
						double hz = 440*Math.pow(2, Double.isNaN(x) ? 0 : x), volume = PeltetroWindowUi.ui().volume();
						for(int i=0; i<bytes.length; i+=2) {
							// Keeping only the phase within a cycle stops a pitch change from
							// making a click, and keeps the number small.
							cycles = (cycles + hz/framesPerSecond) % 1;
							double sample = volume*Math.sin(2*Math.PI*cycles); //between -1.0 and 1.0
							int pcm = (int) (sample*32767);
							// The low byte goes first to match the little-endian format above.
							bytes[i] = (byte) pcm;
							bytes[i+1] = (byte) (pcm >> 8);
						}
						// write blocks until the line has room, which paces this loop to the
						// playback rate.
						line.write(bytes, 0, bytes.length);
					}
					line.close();
				}
			};
			soundThread.start();
		}
	};
	/**
	 * Ends the thread that startSound started, which closes its line.
	 */
	public static final Command stopSound = new Command() {
		public void run(float[] floats, int floatsIndex, Object[] obs, int obsIndex) throws Exception {
			// Taking and clearing the field first lets run return only after the line has been
			// closed. When nothing is playing, it does nothing.
			Thread thread = soundThread;
			soundThread = null;
			if(thread != null) thread.join();
		}
	};
}
