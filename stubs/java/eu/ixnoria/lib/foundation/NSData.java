/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): the bytes of a file.
 */
package eu.ixnoria.lib.foundation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import eu.ixnoria.lib.mnkit.MNPath;

public class NSData {

	public byte[] bytes;

	/* null when the file can't be read */
	public static NSData dataWithContentsOfFile(MNPath path) {
		try (InputStream in = path.open()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			NSData rc = new NSData();
			rc.bytes = out.toByteArray();
			return rc;
		} catch (IOException e) {
			return null;
		}
	}

	/* Atomically: written to a temporary file first, then renamed over the target. */
	public boolean writeToFile_atomically(MNPath path, boolean atomically) {
		File file = path.file();
		File tmp = atomically ? new File(file.getPath() + ".tmp") : file;
		try (FileOutputStream out = new FileOutputStream(tmp)) {
			out.write(bytes);
		} catch (IOException e) {
			return false;
		}
		return tmp.equals(file) || tmp.renameTo(file);
	}
}
