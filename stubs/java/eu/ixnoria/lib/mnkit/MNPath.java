/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): names a file either among the
 * app's assets or on the file system.
 */
package eu.ixnoria.lib.mnkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MNPath {

	private String path;
	private boolean asset;

	public MNPath(String path) {
		this.path = path;
	}

	public static MNPath assetsPath(String name) {
		MNPath rc = new MNPath(name);
		rc.asset = true;
		return rc;
	}

	/* A file in the app's files folder. */
	public static MNPath internalPath(String name) {
		return new MNPath(new File(MNKit.context.getFilesDir(), name).getPath());
	}

	public InputStream open() throws IOException {
		return asset ? MNKit.context.getAssets().open(path) : new FileInputStream(path);
	}

	public File file() {
		return new File(path);
	}
}
