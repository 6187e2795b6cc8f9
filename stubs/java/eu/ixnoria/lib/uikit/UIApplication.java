/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): the application, which hands
 * its context to MNKit.
 */
package eu.ixnoria.lib.uikit;

import android.app.Application;

import eu.ixnoria.lib.mnkit.MNKit;

public class UIApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		MNKit.context = this;
	}
}
