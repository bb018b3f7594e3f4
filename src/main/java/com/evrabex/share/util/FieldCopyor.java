package com.evrabex.share.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 利用反射将数据复制到另一个相同数据结构的类中
 */
public class FieldCopyor {

	public final static <T> T copy(Object _src, Class<T> _desClass) {
		try {
			// Only non-static fields declared by the source's own class are copied, not inherited ones. The
			// target class needs a no-arg constructor and must be the source class or a subclass
			// of it, or set fails.
			Field[] fields = _src.getClass().getDeclaredFields();
			if (fields != null && fields.length > 0) {
				T des = _desClass.newInstance();
				for (Field field : fields) {
					if (Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					if (!Modifier.isPublic(field.getModifiers())
							|| !Modifier.isPublic(field.getDeclaringClass()
									.getModifiers())) {
						field.setAccessible(true);
					}
					field.set(des, field.get(_src));
				}
				return des;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null on any failure, or when the source class declares no fields.
		return null;
	}

}
