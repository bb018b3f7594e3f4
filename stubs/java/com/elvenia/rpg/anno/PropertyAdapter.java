// Replacement for the outside elvenia rpg library: marks an ability field with the kind of id it holds.
package com.elvenia.rpg.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PropertyAdapter {
	PropertyType value();
}
