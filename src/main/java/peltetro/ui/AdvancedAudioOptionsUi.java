/*
 * Builds a panel with two combo boxes whose listeners write the chosen device and rate into static
 * fields. startSound reads those fields each time it runs, so a choice applies at the next Play,
 * not to a tone already playing.
 */
package peltetro.ui;

import peltetro.UiHome;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Chooses the speakers and the frames per second that Peltetro.startSound opens its line with.
 */
public class AdvancedAudioOptionsUi extends JavaAwtComponentUi {
	public static Mixer.Info speakers; //null is Java Sound's default device
	public static float framesPerSecond = 44100;
	public AdvancedAudioOptionsUi(String displayName, Color backgroundColor, Color textColor) {
		super(displayName, new JPanel(new FlowLayout()));
		JPanel panel = (JPanel) javaAwtComponent();
		panel.setBackground(backgroundColor);
		final JComboBox speakersChoice = new JComboBox();
		speakersChoice.addItem("Default device");
		Mixer.Info[] mixers = AudioSystem.getMixerInfo();
		for(int i=0; i<mixers.length; i++) {
			// Only mixers that can give a playback line are listed, so capture-only devices never
			// appear after the string in slot 0.
			if(AudioSystem.getMixer(mixers[i]).isLineSupported(new Line.Info(SourceDataLine.class))) speakersChoice.addItem(mixers[i]);
		}
		speakersChoice.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
			Object chosen = speakersChoice.getSelectedItem();
			// The string item is not a Mixer.Info, so choosing it sets null.
			speakers = chosen instanceof Mixer.Info ? (Mixer.Info) chosen : null;
		}});
		final JComboBox framesPerSecondChoice = new JComboBox(new Integer[]{8000, 11025, 16000, 22050, 44100, 48000});
		// The cast makes an Integer equal to the 44100 item, so that item shows as selected.
		framesPerSecondChoice.setSelectedItem((int) framesPerSecond);
		framesPerSecondChoice.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
			// The Integer is unboxed and widened to float.
			framesPerSecond = (Integer) framesPerSecondChoice.getSelectedItem();
		}});
		panel.add(UiHome.newJLabel(backgroundColor, textColor, "Speakers:"));
		panel.add(speakersChoice);
		panel.add(UiHome.newJLabel(backgroundColor, textColor, "Frames per second:"));
		panel.add(framesPerSecondChoice);
	}
}
