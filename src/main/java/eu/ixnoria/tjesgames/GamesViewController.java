/*
 * Shows the games of a Database as a one-section table. Each row gives the white player, an en
 * dash, the black player and the result, all read through JNI. onCreate copies the database and
 * delegate from the static fields before it builds the table. A tap looks the game up again by its
 * row index and passes that game's handle to the delegate.
 */
package eu.ixnoria.tjesgames;

import android.os.Bundle;
import android.view.View;

import eu.ixnoria.lib.foundation.NSIndexPath;
import eu.ixnoria.lib.uikit.UITableView;
import eu.ixnoria.lib.uikit.UITableViewCell;
import eu.ixnoria.lib.uikit.UITableViewController;
import eu.ixnoria.lib.uikit.UITableViewDataSource;
import eu.ixnoria.lib.uikit.UITableViewDefaultCell;
import eu.ixnoria.lib.uikit.UITableViewDelegate;
import eu.ixnoria.tjesgamesfries.JNI;

/**
 * Lists the games of static_database, a row a game; choosing one hands it to the games delegate.
 */
public class GamesViewController extends UITableViewController {

	// Set by the screen that pushes this one, before the push.
	public static Database static_database;
	public static GamesDelegate static_gamesDelegate;

	public Database database;
	public GamesDelegate gamesDelegate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static fields are copied once here, so if another screen assigns them later, this
		// screen keeps its own list and delegate.
		database = static_database;
		gamesDelegate = static_gamesDelegate;
		view.setBackgroundColor(0xffdddddd);
		setContentView();
		tableView.setDataSource(new UITableViewDataSource() {
			@Override
			public int numberOfSectionsInTableView() {
				return 1;
			}
			@Override
			public int numberOfRowsInSection(int section) {
				return database.count();
			}
			@Override
			public String titleForHeaderInSection(int section) {
				return "";
			}
			@Override
			public View cellForRowAtIndexPath(NSIndexPath indexPath) {
				// Rows map one to one onto game indexes 0 to count() - 1, so the row number goes
				// straight to gameAtIndex, as it does again on selection.
				long game = database.gameAtIndex(indexPath.row());
				UITableViewCell cell = new UITableViewDefaultCell(GamesViewController.this);
				cell.textLabel.setText(JNI.gameGetFieldValue(game, JNI.PGN_FIELD_WHITE) + " \u2013 "
						+ JNI.gameGetFieldValue(game, JNI.PGN_FIELD_BLACK) + "   "
						+ JNI.gameGetFieldValue(game, JNI.PGN_FIELD_RESULT));
				return cell;
			}
		});
		tableView.setDelegate(new UITableViewDelegate() {
			@Override
			public void didSelectRowAtIndexPath(UITableView table, View view, NSIndexPath indexPath) {
				gamesDelegate.selectGame(GamesViewController.this, database.gameAtIndex(indexPath.row()));
			}
		});
		toolbar.setVisibility(View.GONE);
	}
}
