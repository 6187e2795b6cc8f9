/*
 * Application subclass whose onCreate only calls the UIApplication base.
 */
package eu.ixnoria.tjesgamesfries;

import eu.ixnoria.lib.uikit.UIApplication;

public class MyApplication extends UIApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		
	}
}
