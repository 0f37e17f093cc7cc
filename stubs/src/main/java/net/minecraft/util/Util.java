// Stand-in of the game's Util: the game clock in milliseconds.
package net.minecraft.util;

public final class Util {
	/**
	 * The stand-in's clock moves on by client ticks alone, so what a frame shows depends on the
	 * actions taken and not on the speed of the machine.
	 */
	private static long millis = 1_000_000L;

	private Util() {}

	public static long getMillis() {
		// The game reads the system's monotonic clock here instead.
		return millis;
	}

	/** Stand-in only: one client tick's worth of time passes. */
	public static void advanceMillis(long ms) {
		millis += ms;
	}
}
