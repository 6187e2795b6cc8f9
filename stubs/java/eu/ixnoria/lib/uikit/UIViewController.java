/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): a screen whose content is the
 * vertical layout in view.
 */
package eu.ixnoria.lib.uikit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

public class UIViewController extends Activity {

	public LinearLayout view;

	/* A modal screen is left only through its own Cancel. */
	public boolean isModal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = new LinearLayout(this);
		view.setOrientation(LinearLayout.VERTICAL);
	}

	public void setContentView() {
		setContentView(view);
	}

	/* Opens the screen of the intent on top of this one. */
	public void pushIntent(Intent intent) {
		startActivity(intent);
	}
}
