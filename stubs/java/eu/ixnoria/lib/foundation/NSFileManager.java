/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): file operations.
 */
package eu.ixnoria.lib.foundation;

import eu.ixnoria.lib.mnkit.MNPath;

public class NSFileManager {

	private static NSFileManager _defaultManager;

	public static NSFileManager defaultManager() {
		if (_defaultManager == null) {
			_defaultManager = new NSFileManager();
		}
		return _defaultManager;
	}

	public boolean removeItemAtPath_error(MNPath path, NSError error) {
		return path.file().delete();
	}
}
