/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): a screen with a table that
 * fills it and a toolbar below.
 */
package eu.ixnoria.lib.uikit;

import android.os.Bundle;
import android.widget.LinearLayout;

public class UITableViewController extends UIViewController {

	public UITableView tableView;
	public LinearLayout toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tableView = new UITableView(this);
		toolbar = new LinearLayout(this);
		view.addView(tableView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		view.addView(toolbar);
	}
}
