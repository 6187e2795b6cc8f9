/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): a scrolling table of sections,
 * each a header title and its rows, built from the data source; a tap on a row goes to the
 * delegate.
 */
package eu.ixnoria.lib.uikit;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import eu.ixnoria.lib.foundation.NSIndexPath;

public class UITableView extends ScrollView {

	private LinearLayout rows;
	private UITableViewDataSource dataSource;
	private UITableViewDelegate delegate;

	public UITableView(Context context) {
		super(context);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
	}

	public void setDataSource(UITableViewDataSource dataSource) {
		this.dataSource = dataSource;
		reloadData();
	}

	public void setDelegate(UITableViewDelegate delegate) {
		this.delegate = delegate;
	}

	public void reloadData() {
		rows.removeAllViews();
		int sections = dataSource.numberOfSectionsInTableView();
		for (int section = 0; section < sections; section++) {
			TextView header = new TextView(getContext());
			header.setText(dataSource.titleForHeaderInSection(section));
			header.setTextColor(Color.DKGRAY);
			header.setPadding(16, 24, 16, 8);
			rows.addView(header);
			int n = dataSource.numberOfRowsInSection(section);
			for (int row = 0; row < n; row++) {
				final NSIndexPath indexPath = new NSIndexPath(section, row);
				View cell = dataSource.cellForRowAtIndexPath(indexPath);
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (delegate != null) {
							delegate.didSelectRowAtIndexPath(UITableView.this, v, indexPath);
						}
					}
				});
				rows.addView(cell);
			}
		}
	}
}
