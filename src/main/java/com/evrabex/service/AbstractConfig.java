package com.evrabex.service;

import com.elvenia.reflect.Parser;

import org.dom4j.Element;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/** A service's settings: its public fields, filled from the service's element of conf/server.xml. */
public class AbstractConfig {

	/** Each child element whose name is a public field's sets that field from its text. */
	public void init(Element _xmlNode) throws Exception {
		fill(_xmlNode, this);
	}

	/**
	 * Sets the fields of the target (of its class's statics when the target is a Class) whose modifiers are
	 * exactly public (public static for statics) from the child elements of the same name, as
	 * NoticeService.init does: the text is trimmed, converted to the field's type, and a text that does not
	 * convert leaves the field as it is.
	 */
	public static void fill(Element _xmlNode, Object target) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		for (Element element : _xmlNode.elements()) {
			values.put(element.getName().trim(), element.getTextTrim());
		}
		boolean statics = target instanceof Class;
		Class<?> type = statics ? (Class<?>) target : target.getClass();
		int modifiers = statics ? Modifier.PUBLIC | Modifier.STATIC : Modifier.PUBLIC;
		for (Field field : type.getFields()) {
			String text = values.get(field.getName());
			if (field.getModifiers() == modifiers && text != null) {
				Object value = Parser.stringToObject(text, field.getType());
				if (value != null) {
					field.set(statics ? null : target, value);
				}
			}
		}
	}
}
