/*
 * Assigns a numeric type code to each class the serialization factory handles. Concrete, non-enum
 * classes that implement MutualMessage are instantiated, and their own getID() supplies the code.
 * Every other class gets a BKDR hash of its canonical name.
 */
package com.elvenia.net.io;

import java.lang.reflect.Modifier;

public class ShenExternalizableFactory extends ExternalizableFactory
{
	public ShenExternalizableFactory(Class<?>... datatypes)
	{
		super(datatypes);
	}
	
	@Override
	protected int typeHash(Class<?> _claz) 
	{
		if (!_claz.isInterface() && !Modifier.isAbstract(_claz.getModifiers()) && !_claz.isEnum())
		{
			// The class needs a public no-argument constructor. A zero id or any construction
			// failure prints the class name and stack trace, then ends the process.
			if (MutualMessage.class.isAssignableFrom(_claz))
			try {
				MutualMessage netDatagram = (MutualMessage) (_claz.newInstance());
				if (netDatagram.getID() == 0) {
					throw new Exception("Not define id：" + _claz.getName());
				}
				return netDatagram.getID();
			} catch (Exception e) {
				System.out.println(_claz.getName());
				e.printStackTrace();
				System.exit(0);
				return 0;
			}
		}
		return HashFunction.bkdrHash(_claz.getCanonicalName());
	}

	/**
	 * Recursive search up the interface hierarchy and the superclass chain.
	 */
	public boolean isMutualMessage(Class<?> _claz) {
		Class<?>[] superInterfaces = _claz.getInterfaces();
		for (Class<?> clz : superInterfaces) {
			if (clz.equals(MutualMessage.class)) {
				return true;
			}
			Class<?>[] grandpaInterfaces = clz.getInterfaces();
			if (grandpaInterfaces != null) {
				for (Class<?> grandpaClz : grandpaInterfaces) {
					if (isMutualMessage(grandpaClz)) {
						return true;
					}
				}
			}
		}
		Class<?> superClz = _claz.getSuperclass();
		if (superClz != null && isMutualMessage(superClz)) {
			return true;
		}
		return false;
	}
}
