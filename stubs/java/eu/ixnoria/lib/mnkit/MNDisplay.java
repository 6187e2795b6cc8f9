/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): display facts.
 */
package eu.ixnoria.lib.mnkit;

import android.content.res.Configuration;

public class MNDisplay {

	/* Large screens and up. */
	public static boolean isTablet() {
		int size = MNKit.context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
