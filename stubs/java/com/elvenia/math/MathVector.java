// Replacement for the outside math library: stepping a position toward a point.
package com.elvenia.math;

public final class MathVector {
	private MathVector() {
	}

	/** Moves pos at most step toward (tx, ty); true when it stands exactly on the point. */
	public static boolean moveTo(TVector pos, double tx, double ty, double step) {
		double dx = tx - pos.x, dy = ty - pos.y;
		double d = Math.sqrt(dx * dx + dy * dy);
		if (d <= step) {
			pos.x = tx;
			pos.y = ty;
			return true;
		}
		pos.x += dx * step / d;
		pos.y += dy * step / d;
		return false;
	}

	/** The distance covered in one interval (ms) at speed (units a second). */
	public static double getDistance(double speed, double interval) {
		return speed * interval / 1000;
	}
}
