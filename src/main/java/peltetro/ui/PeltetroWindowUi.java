/*
 * Builds the program's main Swing frame once, through ui(), and exposes it as the root Ui. The
 * constructor lays out the top bar of sound and options buttons, a volume slider and a stardate
 * label, adds every options tab through addUi, starts a thread that hands stardate text to the
 * event thread, and ends by showing the plain panel. One shared mouse motion listener, attached to
 * the plain panel and to the tab components, draws XOR lines along recent mouse movement and
 * shifts the top bar's colors. setEnergy and getEnergy translate numbers into frame visibility,
 * focus and disposal, and back.
 */
package peltetro.ui;

import peltetro.Peltetro;
import peltetro.SpaceTime;
import peltetro.Ui;
import peltetro.UiHome;
import peltetro.hardware.Mouse;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;

/**
 * The single main window. Its center area swaps between jpanelSimple, the empty color-changing
 * view, and jtabbedpane, which holds one tab per child Ui. Every change to the tabs rebuilds
 * them through refresh().
 */
public class PeltetroWindowUi implements Ui {
	/**
	 * Used both as the frame title and as this Ui's displayName.
	 */
	public static final String titlePrefix = "Peltetro 0.1.1 - where Instruments Play The Musicians";
	
	private static PeltetroWindowUi instance;
	/**
	 * The first call runs the whole constructor, which also starts the stardate thread; later
	 * calls return the same instance. If the constructor throws, instance stays null and the next
	 * call builds again.
	 */
	public static PeltetroWindowUi ui() {
		if(instance == null) instance = new PeltetroWindowUi();
		return instance;
	}
	
	/**
	 * Read in the stardate thread's loop condition; volatile so that setEnergy setting it to null
	 * is seen by that thread, which then ends.
	 */
	private volatile JFrame jframe;
	private JPanel jpanelMain; //contains jpanelTop, the center component, and jsliderVolume. contained in jframe.
	private JPanel jpanelTop;
	private JTabbedPane jtabbedpane;
	private JSlider jsliderVolume;
	private JLabel jlabelStardate;
	private JComponent startSoundButton, optionsButton, stopSoundButton;
	/**
	 * Top-level tab Uis in insertion order; refresh rebuilds the tabbed pane from this list, and
	 * addUi skips an entry already contained, as judged by equals.
	 */
	private List childUis = new ArrayList();
	private static Random rand = new Random();
	private Color defaultBackgroundColor, defaultTextColor;
	private JPanel jpanelSimple; //center component while the options are hidden
	private MouseMotionListener mouseMotionListener;
	/**
	 * Written by the motion listener: the last pointer position and the size of the component that
	 * reported it, both in pixels.
	 */
	private int mouseMotionEventsSinceRepaint, mouseX, mouseY, sizeX, sizeY;
	private Color randColor = Color.BLACK; //for jpanelTop and jpanelSimple
	private Color randColorOpposite = Color.WHITE; //for foreground color, on top of randColor
	private Color randColorForMouseXor = Color.ORANGE; //XOR color of the lines drawn along mouse movements
	private int repaintInterval = 20;
	
	/**
	 * swapCenterComponent and the stardate updater compare this field with jpanelSimple and
	 * jtabbedpane to tell which view is showing.
	 */
	private Component lastKnownCenterComponent;
	private Component getCenterComponent() {
		return lastKnownCenterComponent;
	}
	/**
	 * BorderLayout keeps only one component in "Center", so the old one is removed first.
	 */
	private void setCenterComponent(Component c) {
		// Null only on the first call, from the constructor, when nothing is in the center yet.
		if(lastKnownCenterComponent != null) {
			this.jpanelMain.remove(lastKnownCenterComponent);
		}
		this.jpanelMain.add("Center", lastKnownCenterComponent = c);
		// Validating the new component and the panel recomputes the layout, and the repaint
		// redraws the swapped area at once.
		c.validate();
		this.jpanelMain.validate();
		this.jpanelMain.repaint();
	}
	
	private PeltetroWindowUi() {
		try {
			jframe = new JFrame(titlePrefix);
			jframe.add(jpanelMain = new JPanel(new BorderLayout()));
			jpanelMain.add("North", jpanelTop = new JPanel(new FlowLayout(), true));
			// The tabbed pane starts as the center only so that the swapCenterComponent call at
			// the end of the constructor has one of its two allowed components to flip from.
			this.setCenterComponent(jtabbedpane = new JTabbedPane());
			// Range 0 to 1,000,000 with a start of 420,000; volume() scales these integers down to
			// a fraction.
			jpanelMain.add("West", jsliderVolume = new JSlider(JSlider.VERTICAL, 0, 1000000, 420000));
			jsliderVolume.setToolTipText("Volume");
			defaultBackgroundColor = new Color(.1f, .2f, .5f);
			defaultTextColor = Color.WHITE;
			jframe.setBackground(defaultBackgroundColor);
			jpanelTop.setBackground(defaultBackgroundColor);
			jpanelMain.setBackground(defaultBackgroundColor);
			jpanelSimple = new JPanel(true);
			jpanelSimple.setBackground(defaultBackgroundColor);
			// Wrapping text in these HTML tags lets JLabel and JButton text break onto a new line
			// at each br.
			final String start = "<html>", br = "<br>", end = "</html>";
			mouseMotionListener = new MouseMotionListener() {
				// Drag events are ignored, so moving with a button held draws nothing and changes
				// no colors.
				public void mouseDragged(MouseEvent e) {}
				public void mouseMoved(MouseEvent e) { handleMouseMotion(e); }
				public void handleMouseMotion(MouseEvent e) {
					mouseX = e.getX();
					mouseY = e.getY();
					Component c = (Component) e.getSource();
					Dimension d = c.getSize();
					// Clamped to at least 1 so a zero-sized source never leaves a zero divisor for
					// lastKnownMousePositionX and lastKnownMousePositionY.
					sizeX = Math.max(1,d.width);
					sizeY = Math.max(1,d.height);
					double newXFlo = Mouse.getX(), newYFlo = Mouse.getY();
					// Drawing goes straight onto the component outside its paint method, so each
					// line stays only until that component is next repainted.
					Graphics g = c.getGraphics();
					// The top bar takes the current colors on every event, and jpanelSimple does
					// too when it is the source; tab components keep their own colors.
					jpanelTop.setBackground(randColor);
					jpanelTop.setForeground(randColorOpposite);
					if(c == jpanelSimple) {
						c.setBackground(randColor);
						c.setForeground(randColorOpposite);
					}
					// In XOR mode a line drawn again over the same pixels restores them, so
					// crossing lines invert rather than hide each other.
					g.setXORMode(randColorForMouseXor);
					double stardate = SpaceTime.stardate();
					//line starts where the mouse was about a tenth of a second ago (in stardate units)
					int pixelXStart = (int) (sizeX * (.5 * Mouse.getX(stardate - 1.1574074074074074e-06) + .5));
					int pixelYStart = (int) (sizeY * (-.5 * Mouse.getY(stardate - 1.1574074074074074e-06) + .5));
					// Mouse coordinates run from -1 to 1 and map linearly to pixels; y is negated
					// so 1 is the top row. With sizeX 600, x 0.5 gives 600 * (0.25 + 0.5) = 450.
					int pixelXEnd = (int) (sizeX * (.5 * newXFlo + .5));
					int pixelYEnd = (int) (sizeY * (-.5 * newYFlo + .5));
					g.drawLine(pixelXStart, pixelYStart, pixelXEnd, pixelYEnd);
					// Releases the Graphics taken for this single line.
					g.dispose();
					// The count reaches repaintInterval when this is true, so colors change every
					// repaintInterval motion events.
					if(repaintInterval <= ++mouseMotionEventsSinceRepaint) {
						// Color(int) reads only the low 24 bits as RGB and makes the color opaque,
						// so any random int is a valid color.
						Color newRandColor = new Color(rand.nextInt());
						// On the plain panel the old color keeps 80% weight, so colors drift
						// slowly; on tabs the new color takes 90%, so they nearly jump. Old red
						// 100 and new red 200 give 120 on the plain panel and 190 on a tab.
						randColor = c == jpanelSimple ? weightedAverage(randColor, .8, newRandColor, .2) : weightedAverage(randColor, .1, newRandColor, .9);
						// Each channel is mirrored within 0 to 255 so text stays readable on the
						// background, for example (120, 30, 250) becomes (135, 225, 5).
						randColorOpposite = new Color(255 - randColor.getRed(), 255 - randColor.getGreen(), 255 - randColor.getBlue());
						// The plain panel gets an unrelated random XOR color; tabs use the
						// background color itself.
						randColorForMouseXor = c == jpanelSimple ? new Color(rand.nextInt()) : randColor;
						jpanelTop.repaint();
						c.repaint();
						// Resetting the count starts the next run of repaintInterval events.
						mouseMotionEventsSinceRepaint = 0;
					}
				}
			};
			final Action startSoundAction = new AbstractAction() { public void actionPerformed(ActionEvent e) {
				clickStartSound();
			}};
			startSoundButton = new JButton(startSoundAction);
			// The name is set after the button was built; a JButton follows property changes of
			// its Action, so the label still appears.
			startSoundAction.putValue(Action.NAME, 
					start+
					"Play sound that reacts to mouse"+br+
					"(This does not work yet."+br+
					"It will in the next Peltetro version)"+
					end
			);           
			startSoundButton.setBackground(new Color(.1f,.5f,.1f));
			startSoundButton.setForeground(defaultTextColor);
			startSoundButton.setToolTipText("Start playing sound that reacts to your mouse movements in this window");
			jpanelTop.add(startSoundButton);
			final Action optionsAction = new AbstractAction() { public void actionPerformed(ActionEvent e) {
				swapCenterComponent();
			}};
			optionsButton = new JButton(optionsAction);
			optionsAction.putValue(Action.NAME, start+"Options"+br+"and Help"+end);
			optionsButton.setBackground(new Color(.1f,.1f,.5f));
			optionsButton.setForeground(defaultTextColor);
			optionsButton.setToolTipText("Show options, help, and other things below. Click again to stop displaying them.");
			jpanelTop.add(optionsButton);
			final Action stopSoundAction = new AbstractAction() { public void actionPerformed(ActionEvent e) {
				clickStopSound();
			}};
			stopSoundAction.putValue(Action.NAME, start+"Stop"+br+"sound"+end);
			stopSoundButton = new JButton(stopSoundAction);
			stopSoundButton.setBackground(Color.RED);
			stopSoundButton.setForeground(defaultTextColor);
			stopSoundButton.setToolTipText("Stop playing sound. In later versions of Peltetro, this will allow more CPU time for Artificial-Intelligence to think about previous audio and mouse movements.");
			jpanelTop.add(stopSoundButton);
			jpanelTop.add(jlabelStardate = UiHome.newJLabel(defaultBackgroundColor, defaultTextColor, "Loading current Stardate..."));
			jlabelStardate.setToolTipText(start+
					"Stardate is the number of 24-hour time periods since year 1970, with decimal point.<br>"+
					"Peltetro uses Albert Einstein's ideas to simplify its distance and<br>"+
					"time calculations. A LIGHTDAY is a unit of time and a unit of distance.<br>"+
					"When used as time, its exactly 24 hours. When used as distance,<br>"+
					"its how how far light moves through empty space in 24 hours.<br>"+
					"Using this system, a day is 1, an hour is "+(1/24d)+", a second is 1.1574074074074073E-5,<br>"+
					"a high sound is 7.716049382716049E-10, blue is 1.814526906749207E-20,<br>"+
					"a meter is 3.860695546274908E-14, a year and a lightyear are 365.25"+
					end
			);
			jframe.setSize(new Dimension(650, 530));
			jframe.setLocation(200, 120);
			// Closing the frame ends the whole JVM instead of only hiding the window.
			jframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			{
				// Each addUi call on this window runs refresh, so during construction the tabbed
				// pane is fully rebuilt once for every top-level tab added.
				Ui helpTabs = new TabUi("Help");
				helpTabs.addUi(newTextOnlyTab("System Requirements", 
					start+"For Peltetro to work, it needs at least:"+br+
					"Java 1.5, mouse, speakers"+br+
					br+
					"but it will not hurt anything to try to run Peltetro without those things."+
					end));
				helpTabs.addUi(newTextOnlyTab("Source Code - Anyone Can Create Modified Versions Of Peltetro", 
					start+"Peltetro is a Jar file. Rename it to Peltetro.zip and unzip it."+br+
					"Read build.xml for more instructions."+
					end));
				helpTabs.addUi(newTextOnlyTab("Open-Source license - GNU GPL version 2 or higher", 
					start+
					"If you do not create new versions of "+
					"Peltetro or distribute it,"+br+
					"then you can do anything you want with "+
					"Peltetro and do not have to read this."+br+
					br+
					"You can choose GNU GPL version 2 or any higher version."+br+
					"In summary, it means if you modify and/or distribute "+
					"Peltetro,"+br+
					"then you have to give (or make it easy to get) the source-code."+
					br+br+
					"As Morgan T Ellery designed Peltetro,"+br+
					"it always contains its own source-code,"+br+
					"so you do not have to do anything unless somebody changed that."+br+
					br+
					"The GNU GPL license, versions 2 and 3, are in this "+
					"Peltetro Jar file."+br+
					"Rename this Jar file to Peltetro.zip and unzip it to get those licenses."+br+
					"They are probably in the anyfiles/license dir, but they may be moved."+
					end
				));
				helpTabs.addUi(newTextOnlyTab("About Peltetro",
					start+
					"Click the \"Play sound\" button above to start playing"+br+
					"audio with your mouse. When you open Peltetro, it should already be playing."+br+
					"In later versions of Peltetro, it will become an INTELLIGENT MUSICAL INSTRUMENT"+br+
					"that plays your hand on the mouse as much as your hand on the mouse plays it."+br+ 
					"The VOLUME control is on the left of this window."+br+ 
					"Click the Options button again to get back to the empty window that changes colors."+br+
					br+ 
					"Peltetro means AUDIo eVOLVe."+br+
					"* Artificial Intelligence (AI) synthesizes music"+br+
					" and learns to control Human's hand on mouse."+br+
					"* Human moves mouse and learns to control synthesized music."+br+
					"* AI translates music problems to programming problems,"+br+
					"organizing Humans unconsciously through internet to build AI."+br+
					br+
					"The main way to control Peltetro is with the mouse and speakers/headphones."+br+
					"You should NOT need the screen or keyboard except to set a few options here."+br+
					"This is an early version of Peltetro not all of that can be done yet."+br+
					br+
					"Websites: tonelab.example mirror.tonelab.example"+br+
					"License: freeware and open-source: GNU GPL version 2 or higher (your choice)"+br+
					"Creator: Morgan T Ellery"+
					end
				));
				addUi(helpTabs);
			}
			{
				Ui internetTabs = new TabUi("Internet");
				internetTabs.addUi(newTextOnlyTab("Websites", 
						start+
						"http://tonelab.example"+br+
						"http://wavegarden.example"+br+
						"http://mirror.tonelab.example"+
						end));
				internetTabs.addUi(newTextOnlyTab("Connect to the Peltetro Network", 
						start+"TODO: Peltetro should connect to other Peltetro's on the internet"+br+
						"to combine Artificial-Intelligence and music."+
						end));
				addUi(internetTabs);
			}

			{
				String fileTabName = "File";
				addUi(new TextEditUi(defaultBackgroundColor, defaultTextColor, fileTabName, "TODO: add file options here. TODO: make the colored lines work with the mouse here too.",
					"\r\n\r\nCreated new dir (Mounted at Peltetro path: /dir):\r\n"+Peltetro.root.get("/dir")+"\r\n"+
					"\r\n"+
					"Main log (Mounted at Peltetro path: /log) is in file:\r\n"+Peltetro.root.get("/log")+"\r\n"+
					"\r\n"+
					"TODO: Mount this window (and all tabs recursively) at Peltetro path: /window"+"\r\n"+
					"This tab would be /window/"+fileTabName+" and you could type that to control this tab"+"\r\n"+
					"\r\n"+
					"Unix paths are similar. You can mount anything at a path.\r\n"+
					"I am currently building Peltetro on MicrosoftWindows but plan to verify its compatible,"+"\r\n"+
					" and make sure it stays compatible,"+"\r\n"+
					" with most operating systems by using only platform-independent parts of Java."+"\r\n"+
					"\r\n"+
					" The long form of the integer 355 in Peltetro is /int/355"+"\r\n"+
					" and the long form of 'a string' is /str/'a string'"+"\r\n"+
					"\r\n"+
					" Other things will be mounted,"+"\r\n"+
					"like /internet/fsf.org/index.html could mean http://fsf.org/index.html"
				, 20));
			}
			{
				Ui speakersTabs = new TabUi("Speakers, Headphones, etc");
				speakersTabs.addUi(newTextOnlyTab("Options", 
						start+
						"TODO: Create simple options here that control the advanced options"+br+
						"Until then, use the advanced options."+
						end));
				speakersTabs.addUi(new AdvancedAudioOptionsUi("<html>Advanced Options</html>", defaultBackgroundColor, defaultTextColor));
				addUi(speakersTabs);
			}
			addUi(newTextOnlyTab("Mouse, Joystick, etc", start+"TODO"+end));
			addUi(newTextOnlyTab("Microphone, Guitar, etc", start+"TODO Add a way to connect audio input devices, and put options here"+end));
			addUi(newTextOnlyTab("Graphics", start+"TODO add options about this window, colors, visual effects, etc"+end));
			addUi(newTextOnlyTab("Artificial Intelligence",
				start+"Peltetro will be a mix of Human unconscious Intelligence"+br+
				"(accessed through your speakers and mouse movements)"+br+
				" and normal Artificial-Intelligence algorithms applied to audio (AUDIo eVOLVe)."+br+
				" In a later version of Peltetro, when that is working, the \"Peltetro Network\""+br+
				" will have the combined Intelligence of thousands of Humans and computers."+
				end));
			Ui writeCode = new TabUi(start+"Write Code"+end);
			writeCode.addUi(newTextOnlyTab("Open-Source GNU GPL 2+", 
				start+
				"Peltetro is free and open-source: GNU GPL license(s) version 2 or higher (your choice)."+br+
				"TODO: put text of GNU GPL 2 and 3 licenses here."+
				end)); 
			// Held in a variable so the next tab's text can quote its displayName, keeping the two
			// in step if the title changes.
			Ui createAudioFunctions = newTextOnlyTab("Create Audio Functions", 
				start+
				"TODO put a text editor here that uses Javassist"+br+
				" to compile Java code and a simpler type of Peltetro code"+
				end);
			writeCode.addUi(createAudioFunctions);
			writeCode.addUi(newTextOnlyTab("What Audio Functions Do",
				start+
				"TODO write code to create new audio functions,"+br+
				"and add simpler ways to create new audio also"+br+ 
				br+
				"Think of how the needle of a record-player makes sound."+br+
				"Thousands of changes in the height of the record surface"+br+ 
				"are in a wave shape like your speakers should vibrate."+br+
				"If you were very small, you could cut sounds into that surface,"+br+
				"but it would take too long."+br+
				"Thats how Peltetro works, and you have complete freedom of which"+br+ 
				"patterns to cut into the \"record surface\"."+br+
				"Write code that creates thousands of numbers per second,"+br+ 
				"and for each number, your speakers will move to that position."+br+
				"Each number must be between -1.0 and 1.0, which is 2 times as loud"+br+
				"as the range -0.5 to 0.5."+br+
				br+
				"Click \""+createAudioFunctions.displayName()+"\" to write that code."+
				end));
			addUi(writeCode);
			addUi(new PluginsUi(defaultBackgroundColor, defaultTextColor, "Plugins"));
			// Selects the tab added last, Plugins, so it is the one shown when the options view is
			// first opened.
			jtabbedpane.setSelectedIndex(jtabbedpane.getTabCount()-1); //last
			// 0.5 falls in the band from 0.25 to 0.75, so the frame is made visible and brought to
			// the front.
			setEnergy(.5);
			// Blanks the label while the plain view is showing; otherwise it writes the stardate
			// to four decimals, so 12345.678912 appears as 12345.6789.
			Runnable stardateUpdater = new Runnable() {
				public void run() {
					if(getCenterComponent() == jpanelSimple)
						jlabelStardate.setText("");
					else {
						jlabelStardate.setText(start+"Stardate "+br+new DecimalFormat("0.0000").format(SpaceTime.stardate())+end);
					}
				}
			};
			// Every 700 ms the label update is passed to the Swing event thread, because Swing
			// components are only changed there. The thread ends once the frame is released. An
			// interrupt ends it with a RuntimeException, and the label stops updating.
			Thread windowUpdater = new Thread() {
				public void run() {
					while(jframe != null) {
						try {
							Thread.sleep(700);
						} catch (InterruptedException e) {
							throw new RuntimeException(e);
						}
						EventQueue.invokeLater(stardateUpdater);
					}
				}
			};
			windowUpdater.start();
			// refresh attaches the listener only to tab components, and jpanelSimple is never a
			// tab, so it is attached here.
			jpanelSimple.addMouseMotionListener(mouseMotionListener);
			// The center is still the tabbed pane, so this swap leaves the plain colored panel
			// showing at startup.
			swapCenterComponent();
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	public double volume() {
		// Turns the slider's integer into a fraction from 0 to 1; the starting 420,000 gives 0.42.
		return jsliderVolume.getValue() * 1e-6;
	}

	/**
	 * The scroll pane, not the inner panel, becomes the tab component, so long help text can
	 * scroll, and refresh attaches the motion listener to the scroll pane.
	 */
	private Ui newTextOnlyTab(String title, String text) {
		JPanel panel = new JPanel(new FlowLayout());
		panel.add(UiHome.newJLabel(defaultBackgroundColor, defaultTextColor, text));
		panel.setBackground(defaultBackgroundColor);
		return new JavaAwtComponentUi(title, new JScrollPane(panel));
	}

	/**
	 * Returns null once setEnergy has disposed the frame, which setEnergy checks before changing
	 * visibility.
	 */
	public Component javaAwtComponent() {
		return jframe;
	}
	/**
	 * The bands are: below -0.75 the frame is disposed and released, and later calls then do
	 * nothing. From -0.75 to -0.25 it is hidden. From -0.25 to 0.25 it is shown behind other
	 * windows. From 0.25 to 0.75 it is shown in front. At 0.75 and above it is toggled several
	 * times and left visible.
	 */
	public void setEnergy(double energyAmount) {
		if(energyAmount < -.75) {
			// A second disposing call finds the field already null and does nothing.
			if(jframe == null) return;
			jframe.setVisible(false);
			jframe.dispose();
			jframe = null;
		} else {
			if(javaAwtComponent() == null) return;
			if(energyAmount < -.25) {
				jframe.setVisible(false);
			} else if(energyAmount < +.25) {
				jframe.setVisible(true);
				jframe.toBack();
			} else if(energyAmount < +.75) {
				jframe.setVisible(true);
				jframe.toFront();
			} else {
				jframe.setVisible(true);
				jframe.setVisible(false);
				jframe.setVisible(true);
				jframe.setVisible(false);
				jframe.setVisible(true);
			}
		}
	}
	/**
	 * Returns a value inside each band that setEnergy uses, so passing it back keeps the same
	 * state: -1 released, -0.5 hidden, 0 visible but unfocused, 0.5 focused.
	 */
	public double getEnergy() {
		if(jframe == null) return -1;
		if(!jframe.isVisible()) return -.5;
		if(!jframe.isFocused()) return 0;
		return +.5;
	}
	public void refresh() {
		// All tabs are removed and re-added from childUis in list order, so tab order always
		// matches the order of addUi calls.
		jtabbedpane.removeAll();
		for(int i=0;i<childUis.size();i++) {
			Ui ui = (Ui) childUis.get(i);
			Component c = ui.javaAwtComponent();
			jtabbedpane.add(ui.displayName(), c);
			// The contains checks keep repeated refreshes from attaching the shared listener twice
			// to the same component.
			if(!Arrays.asList(c.getMouseMotionListeners()).contains(mouseMotionListener)) {
				c.addMouseMotionListener(mouseMotionListener);
			}
			// Only the direct children of each tab Ui get the listener; components further down
			// are not visited.
			for(Ui childUi : Arrays.asList(ui.childUis())) {
				Component childComponent = childUi.javaAwtComponent();
				if(!Arrays.asList(childComponent.getMouseMotionListeners()).contains(mouseMotionListener))
					childComponent.addMouseMotionListener(mouseMotionListener);
			}
		}
		// Revalidates the frame so the rebuilt tabs are laid out.
		javaAwtComponent().validate();
	}
	public void addUi(Ui ui) {
		// A Ui already in the list is ignored, so adding it again neither duplicates its tab nor
		// runs refresh.
		if(childUis.contains(ui)) return;
		childUis.add(ui);
		refresh();
	}
	public Ui[] childUis() {
		// Passing a typed Ui array makes toArray return a Ui[], so the cast succeeds.
		return (Ui[]) childUis.toArray(UiHome.UIEMPTY);
	}
	public String displayName() {
		return titlePrefix;
	}
	public double lastKnownMousePositionX() {
		// Maps the last x to -1 at the left edge and 1 at the right: mouseX 450 of sizeX 600 gives
		// 2 * (0.75 - 0.5) = 0.5.
		return 2*((double) mouseX / sizeX - .5d);
	}
	public double lastKnownMousePositionY() {
		// Negated so the top edge is 1 and the bottom -1: mouseY 150 of sizeY 600 gives -2 * (0.25
		// - 0.5) = 0.5.
		return -2*((double) mouseY / sizeY - .5d);
	}
	private void swapCenterComponent() {
		Component c = getCenterComponent();
		Peltetro.log("Changing window contents from "+c+" to the opposite (empty vs options views)");
		if(c == jpanelSimple) {
			setCenterComponent(jtabbedpane);
		} else {
			if(c == jtabbedpane) {
				setCenterComponent(jpanelSimple);
			} else {
				// Reached only if the center holds something other than the two panels this class
				// installs.
				throw new RuntimeException("This is not 1 of the 2 allowed center components in the main window: "+c);
			}
		}
	}
	/**
	 * Mixes each channel by the given weights without clamping; weights that sum to 1, as the
	 * motion listener passes, keep every channel within 0 to 255, which the Color constructor
	 * requires.
	 */
	static Color weightedAverage(Color a, double weightA, Color b, double weightB) {
		return new Color(
			(int) Math.round(a.getRed() * weightA + weightB * b.getRed()), 
			(int) Math.round(a.getGreen() * weightA + weightB * b.getGreen()), 
			(int) Math.round(a.getBlue() * weightA + weightB * b.getBlue())
		);
	}
	
	public void clickStartSound() {
		try {
			// Both buttons start enabled; they are switched only after startSound returns without
			// an exception, so a failure leaves them as they were.
			Peltetro.startSound.run(Peltetro.FLOEMPTY, 0, Peltetro.OBEMPTY, 0);
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
		stopSoundButton.setEnabled(true);
		startSoundButton.setEnabled(false);
	}
	/**
	 * Mirrors clickStartSound: start is re-enabled and stop disabled only after stopSound returns
	 * normally.
	 */
	public void clickStopSound() {
		try {
			Peltetro.stopSound.run(Peltetro.FLOEMPTY, 0, Peltetro.OBEMPTY, 0);
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
		startSoundButton.setEnabled(true);
		stopSoundButton.setEnabled(false);
	}
}
