// Stand-in for the editor's side of the outside elvenia rpg library: the ability classes an item's properties may hold.
package com.elvenia.rpg.item;

public abstract class ItemPropertyManager {

	/** The item property types the editor offers, each marked with its @ItemType. */
	public abstract Class<?>[] getItemPropertyTypes();
}
