// Stand-in for the outside g2d editor: an editor of one kind of property value.
package com.g2d.editor.property;

public interface PropertyEditor<T> {
}
