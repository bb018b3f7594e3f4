// Replacement for the outside elvenia rpg library: item ids with their counts and weights, index by index.
package com.elvenia.rpg.template.ability;

import java.io.Serializable;
import java.util.Vector;

public class ItemRateCollection implements Serializable {
	private static final long serialVersionUID = 1L;

	public Vector<Integer> item_ids_ = new Vector<Integer>();

	public Vector<Integer> item_counts_ = new Vector<Integer>();

	public Vector<Integer> item_rates_ = new Vector<Integer>();
}
