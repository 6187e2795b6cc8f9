/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): Foundation-style string calls.
 */
package eu.ixnoria.lib.foundation;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import eu.ixnoria.lib.mnkit.MNPath;

public class NSString {

	public static final int NSUTF8StringEncoding = 4;
	public static final int NSISOLatin1StringEncoding = 5;

	/* The leading integer of s, 0 when there is none. */
	public static int intValue(String s) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*[-+]?\\d+").matcher(s);
		return m.find() ? Integer.parseInt(m.group().trim()) : 0;
	}

	public static String substringToIndex(String s, int index) {
		return s.substring(0, index);
	}

	public static String stringByAppendingPathComponent(String path, String component) {
		return new File(path, component).getPath();
	}

	public static Charset charset(int encoding) {
		return encoding == NSISOLatin1StringEncoding ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8;
	}

	/* The file's text, null when it can't be read. */
	public static String initWithContentsOfFile_encoding_error(MNPath path, int encoding, NSError error) {
		NSData data = NSData.dataWithContentsOfFile(path);
		return data == null ? null : new String(data.bytes, charset(encoding));
	}
}
