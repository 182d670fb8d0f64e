/*
 * Gives the current time as days since the epoch, as a double.
 */
package peltetro;

public class SpaceTime {
	/**
	 * The number of 24-hour time periods since 1970-01-01 UTC, with decimal point.
	 */
	public static double stardate() {
		return System.currentTimeMillis() / 86400000d;
	}
}
