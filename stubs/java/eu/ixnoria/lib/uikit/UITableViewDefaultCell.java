/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): the plain table row.
 */
package eu.ixnoria.lib.uikit;

import android.content.Context;

public class UITableViewDefaultCell extends UITableViewCell {

	public UITableViewDefaultCell(Context context) {
		super(context);
	}
}
