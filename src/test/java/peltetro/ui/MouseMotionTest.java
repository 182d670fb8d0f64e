/*
 * Drives the center view with made-up mouse moves and checks what the moves leave behind. It
 * covers the line drawn between successive positions, the disposal of the Graphics used to draw
 * it, Mouse's one-second history, how often the colors change and that they stay bright.
 */
package peltetro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import peltetro.SpaceTime;
import peltetro.TestWindow;
import peltetro.hardware.Mouse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DebugGraphics;
import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

public class MouseMotionTest {
	@BeforeClass
	public static void start() throws Exception {
		TestWindow.start();
	}

	@Test
	public void aMouseMoveDrawsALineFromWhereTheMouseWasBefore() throws Exception {
		Component empty = TestWindow.center(), top = TestWindow.button("Options").getParent();
		// Moves until the colors have changed and are painted, so that no repaint wipes the line below.
		Color before = top.getBackground();
		// Moves along the diagonal until the top bar's color changes.
		for(int i=0; before.equals(top.getBackground()); i++) TestWindow.move(empty, i, i);
		Thread.sleep(300);
		int w = empty.getWidth(), h = empty.getHeight();
		// The two moves are 300 ms apart, with beforeTheMove taken halfway between them.
		TestWindow.move(empty, w/4, h/4);
		Thread.sleep(150);
		double beforeTheMove = SpaceTime.stardate();
		Thread.sleep(150);
		TestWindow.move(empty, 3*w/4, 3*h/4);
		// x runs left to right and y top to bottom from +1 to -1, so (w/4, h/4) is (-.5, .5) and
		// (3w/4, 3h/4) is (.5, -.5).
		assertEquals(-.5, Mouse.getX(beforeTheMove), .01);
		assertEquals(.5, Mouse.getY(beforeTheMove), .01);
		assertEquals(.5, Mouse.getX(), .01);
		assertEquals(-.5, Mouse.getY(), .01);
		Thread.sleep(300);
		Robot robot = new Robot();
		Point at = empty.getLocationOnScreen();
		// This point is off the diagonal between the two positions, so it must keep the background
		// color.
		assertEquals(empty.getBackground(), robot.getPixelColor(at.x + w/4, at.y + 3*h/4));
		boolean drawn = false;
		// The middle pixel and its two horizontal neighbors are checked, to allow for rounding.
		for(int d=-1; d<=1; d++) drawn |= !empty.getBackground().equals(robot.getPixelColor(at.x + w/2 + d, at.y + h/2));
		assertTrue("no line through the middle", drawn);
	}

	@Test
	public void eachMoveDisposesTheGraphicsItDrawsTheLineWith() throws Exception {
		List<Graphics> undisposed = new ArrayList<>();
		// Each Graphics this panel hands out removes itself from the list when disposed.
		JPanel tab = new JPanel() { public Graphics getGraphics() {
			Graphics g = new DebugGraphics(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).getGraphics()) {
				public void dispose() { undisposed.remove(this); }
			};
			undisposed.add(g);
			return g;
		}};
		tab.setSize(100, 100);
		// Borrows the center view's motion listener, so the same drawing code draws on this panel.
		tab.addMouseMotionListener(TestWindow.center().getMouseMotionListeners()[0]);
		for(int i=0; i<3; i++) TestWindow.move(tab, 10 + i, 10);
		assertEquals(0, undisposed.size());
	}

	@Test
	public void mouseKeepsOneOlderPositionThanASecondAndGivesTheOldestForEarlierTimes() throws Exception {
		Component empty = TestWindow.center();
		TestWindow.move(empty, 0, 0);
		Thread.sleep(1100);
		TestWindow.move(empty, empty.getWidth()/2, 0);
		// Stardate 0 is before every record, so the oldest kept is returned: the left-edge read,
		// as the only one older than a second.
		assertEquals(-1, Mouse.getX(0), .01);
		Thread.sleep(1100);
		TestWindow.move(empty, empty.getWidth(), 0);
		// Now the middle read is more than a second old, so the left-edge read has been dropped.
		assertEquals(0, Mouse.getX(0), .01);
	}

	@Test
	public void colorsChangeEveryRepaintIntervalMoves() throws Exception {
		Component empty = TestWindow.center(), top = TestWindow.button("Options").getParent();
		List<Integer> changes = new ArrayList<>();
		for(int i=0; i<100; i++) {
			Color before = top.getBackground();
			TestWindow.move(empty, 10 + i, 10);
			if(!before.equals(top.getBackground())) changes.add(i);
		}
		assertTrue(changes.size() >= 4);
		// Exactly 20 moves must pass between color changes, and 100 moves give at least 4 changes.
		for(int i=1; i<changes.size(); i++) assertEquals(20, changes.get(i) - changes.get(i-1));
	}

	@Test
	public void theEmptyViewDriftsFromColorToColorWithoutSinkingToBlack() throws Exception {
		Component empty = TestWindow.center();
		List<Color> colors = new ArrayList<>();
		// 1200 moves, with x cycling through 10 to 309.
		for(int i=0; i<20*60; i++) {
			TestWindow.move(empty, 10 + i % 300, 10);
			if(!colors.contains(empty.getBackground())) colors.add(empty.getBackground());
		}
		int sum = 0;
		for(Color c : colors.subList(colors.size() - 30, colors.size())) sum += c.getRed() + c.getGreen() + c.getBlue();
		// 30 colors × 3 channels make 90, so the mean channel of the last colors must be above 80
		// of 255.
		assertTrue("mean channel "+sum/90, sum / 90 > 80);
	}
}
