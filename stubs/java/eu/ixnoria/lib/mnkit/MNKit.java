/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): the application context and
 * its strings.
 */
package eu.ixnoria.lib.mnkit;

import android.content.Context;

public class MNKit {

	public static Context context;

	public static String getString(int id) {
		return context.getString(id);
	}
}
