// Stand-in for Vitamio's LibsChecker (not its real code): there are no native libraries to unpack.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
