/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): told of a tap on a row.
 */
package eu.ixnoria.lib.uikit;

import android.view.View;

import eu.ixnoria.lib.foundation.NSIndexPath;

public interface UITableViewDelegate {

	void didSelectRowAtIndexPath(UITableView tableView, View view, NSIndexPath indexPath);
}
