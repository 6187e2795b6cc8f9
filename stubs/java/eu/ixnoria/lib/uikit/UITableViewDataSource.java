/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): what a table shows.
 */
package eu.ixnoria.lib.uikit;

import android.view.View;

import eu.ixnoria.lib.foundation.NSIndexPath;

public interface UITableViewDataSource {

	int numberOfSectionsInTableView();

	int numberOfRowsInSection(int section);

	String titleForHeaderInSection(int section);

	View cellForRowAtIndexPath(NSIndexPath indexPath);
}
