// Replacement for the outside elvenia rpg library: the item type number of an item ability class.
package com.elvenia.rpg.item.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ItemType {
	int value();
}
