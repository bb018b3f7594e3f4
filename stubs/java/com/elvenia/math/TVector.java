// Replacement for the outside math library: a 2D position.
package com.elvenia.math;

public class TVector {
	public double x, y;

	public TVector() {
	}
}
