// Replacement for the outside elvenia rpg library: an item template, naming its icon and its ItemProperties.
package com.elvenia.rpg.template;

import java.io.Serializable;

public class TItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;

	public int item_properties_id;

	public String icon_index;

	public int getIntID() {
		return Integer.parseInt(id);
	}
}
