/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): reads an asset as text.
 */
package eu.ixnoria.lib.foundation;

import android.content.Context;

import eu.ixnoria.lib.mnkit.MNPath;

public class NSFileHandle {

	/* The asset's UTF-8 text, null when it can't be read. */
	public static String readAsString(Context context, String assetPath) {
		NSData data = NSData.dataWithContentsOfFile(MNPath.assetsPath(assetPath));
		return data == null ? null : new String(data.bytes, NSString.charset(NSString.NSUTF8StringEncoding));
	}
}
