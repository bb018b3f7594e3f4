/*
 * Lists the classes of a package tree by asking the class loader for every class-path root that
 * holds its path. It gathers .class names from jar entries or by walking directories, then loads
 * each name without running static initialisers. NetFrameCodec.factory scans com.evrabex and
 * com.garvinex this way to find message types.
 */
package com.evrabex.util;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** Finds the classes of a package and its sub-packages on the class path, without initialising them. */
public final class ClassScanner {
	private ClassScanner() {
	}

	public static List<Class<?>> scan(String packageName) {
		List<Class<?>> found = new ArrayList<>();
		ClassLoader cl = ClassScanner.class.getClassLoader();
		String path = packageName.replace('.', '/');
		try {
			// Each root holding the package yields one URL, so a package split over several jars
			// or folders is gathered from all of them. A class found in two roots is added twice.
			Enumeration<URL> roots = cl.getResources(path);
			while (roots.hasMoreElements()) {
				URL url = roots.nextElement();
				List<String> names = new ArrayList<>();
				if ("jar".equals(url.getProtocol())) {
					JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
					for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
						String n = e.nextElement().getName();
						// The trailing slash keeps out sibling packages whose names merely start
						// with the same text.
						if (n.startsWith(path + "/") && n.endsWith(".class")) names.add(n);
					}
				} else {
					walk(new File(url.toURI()), path, names);
				}
				for (String n : names) {
					try {
						// Dropping the six characters of ".class" and turning slashes into dots
						// gives the binary name. For example, com/evrabex/util/NetDataInput.class
						// becomes com.evrabex.util.NetDataInput.
						found.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, cl));
					} catch (Throwable notLoadable) {
						// a class whose outside dependencies are absent is passed over
					}
				}
			}
		} catch (IOException | java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		return found;
	}

	private static void walk(File dir, String path, List<String> names) {
		File[] files = dir.listFiles();
		// listFiles returns null for a path it cannot list, which ends that branch quietly.
		if (files == null) return;
		for (File f : files) {
			// The path grows with each directory, so names stay relative to the class-path root,
			// just as jar entry names are.
			if (f.isDirectory()) walk(f, path + "/" + f.getName(), names);
			else if (f.getName().endsWith(".class")) names.add(path + "/" + f.getName());
		}
	}
}
