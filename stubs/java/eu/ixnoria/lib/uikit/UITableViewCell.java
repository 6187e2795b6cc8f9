/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): a table row with its text.
 */
package eu.ixnoria.lib.uikit;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UITableViewCell extends LinearLayout {

	public TextView textLabel;

	public UITableViewCell(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
		textLabel = new TextView(context);
		textLabel.setTextColor(Color.BLACK);
		textLabel.setTextSize(18);
		textLabel.setPadding(32, 24, 32, 24);
		addView(textLabel);
	}
}
