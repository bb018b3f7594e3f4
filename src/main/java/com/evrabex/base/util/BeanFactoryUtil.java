package com.evrabex.base.util;

/** Hands out the DAO of an IT*Service interface: the same one Db.getServiceInterface gives. */
public class BeanFactoryUtil {

	public static <T> T getBean(Class<T> type) {
		return Db.getServiceInterface(type);
	}
}
