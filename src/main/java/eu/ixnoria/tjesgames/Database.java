package eu.ixnoria.tjesgames;

import eu.ixnoria.lib.foundation.NSData;
import eu.ixnoria.lib.foundation.NSString;
import eu.ixnoria.lib.mnkit.MNPath;
import eu.ixnoria.tjesgamesfries.JNI;

/**
 * The games of a PDN file, an asset or a file, parsed by the native library.
 */
public class Database {

	public long games;

	public Database(MNPath path) {
		NSData data = NSData.dataWithContentsOfFile(path);
		games = JNI.gamesReadGameFromString(data.bytes, NSString.NSUTF8StringEncoding);
	}

	public int count() {
		return JNI.gamesSize(games);
	}

	public long gameAtIndex(int index) {
		return JNI.gamesGame(games, index);
	}
}
