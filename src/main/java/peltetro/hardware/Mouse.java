/*
 * Reads the window's last known mouse position and appends each read, with the current stardate,
 * to a list for that axis. Each list is trimmed to just over a second, and the stardate overloads
 * search it. Both list operations are synchronized on the class, so the sound thread and the
 * window can read at the same time.
 */
package peltetro.hardware;

import peltetro.SpaceTime;
import peltetro.ui.PeltetroWindowUi;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Where the mouse is in the main window, from -1 to 1, +1 at the right and at the top.
 * Each read is kept with its stardate for about a second, so callers can ask where the mouse was.
 */
public class Mouse {
	/**
	 * A stardate of 1.0 is one day, so this is 1/86400.
	 */
	private static final double second = 1.1574074074074073E-5; //in stardate units
	private static LinkedList historyX = new LinkedList(), historyY = new LinkedList();
	public static double getX() {
		return record(historyX, PeltetroWindowUi.ui().lastKnownMousePositionX());
	}
	public static double getY() {
		return record(historyY, PeltetroWindowUi.ui().lastKnownMousePositionY());
	}
	/**
	 * The position read last at or before that stardate, or the oldest one kept when none is that old.
	 */
	public static double getX(double stardate) {
		return recorded(historyX, stardate);
	}
	public static double getY(double stardate) {
		return recorded(historyY, stardate);
	}
	private static synchronized double record(LinkedList history, double position) {
		double stardate = SpaceTime.stardate();
		history.add(new double[]{stardate, position});
		// One record a second old or older stays, so every stardate in the last second has its record.
		while(history.size() > 1 && ((double[]) history.get(1))[0] <= stardate - second) history.removeFirst();
		return position;
	}
	private static synchronized double recorded(LinkedList history, double stardate) {
		// The list is empty until the first read on that axis, and getFirst then throws. Because
		// records are appended in time order, the loop ends on the latest one that qualifies.
		double[] found = (double[]) history.getFirst();
		for(Iterator i = history.iterator(); i.hasNext();) {
			double[] record = (double[]) i.next();
			if(record[0] <= stardate) found = record;
		}
		return found[1];
	}
}
