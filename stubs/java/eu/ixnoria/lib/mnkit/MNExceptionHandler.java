/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): logs an uncaught exception under
 * the class's name and hands it on to the handler that was in place before.
 */
package eu.ixnoria.lib.mnkit;

import android.app.Activity;
import android.util.Log;

public class MNExceptionHandler implements Thread.UncaughtExceptionHandler {

	private String tag;
	private Thread.UncaughtExceptionHandler previous;

	public MNExceptionHandler(Activity activity, Class<?> cls) {
		tag = cls.getSimpleName();
		previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		Log.e(tag, "uncaught exception", e);
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
