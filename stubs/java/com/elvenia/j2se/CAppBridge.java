// Stand-in for the outside elvenia library, as the editor uses it: readies the library on the desktop JVM.
package com.elvenia.j2se;

public class CAppBridge {

	/** The replacement library already runs on plain J2SE (CIO opens plain files), so there is nothing more to set up. */
	public static void init() {
		System.out.println("CAppBridge: elvenia library ready on J2SE");
	}
}
