/*
 * Lists the .pdn files found directly in the app's external files folder, one row per file name
 * under a User databases header. A tap parses the chosen file into a Database and opens the games
 * list on it. The file list is read only in onCreate, so a file added later shows once the screen
 * is created again.
 */
package eu.ixnoria.tjesgames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.File;

import eu.ixnoria.lib.foundation.NSIndexPath;
import eu.ixnoria.lib.foundation.NSMutableArray;
import eu.ixnoria.lib.mnkit.MNKit;
import eu.ixnoria.lib.mnkit.MNPath;
import eu.ixnoria.lib.uikit.UITableView;
import eu.ixnoria.lib.uikit.UITableViewCell;
import eu.ixnoria.lib.uikit.UITableViewDataSource;
import eu.ixnoria.lib.uikit.UITableViewDefaultCell;
import eu.ixnoria.lib.uikit.UITableViewDelegate;
import eu.ixnoria.tjesgamesfries.R;

/**
 * Lists the user's own .pdn files, those in the app's external files folder; choosing one opens its
 * games.
 */
public class UserDatabasesViewController extends DatabasesViewController {

	private NSMutableArray<File> files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setSubtitle(R.string.kLoc_User_databases);
		files = new NSMutableArray<File>();
		// listFiles gives null when the folder is missing or cannot be read; the list then stays
		// empty and the table has no rows.
		File[] list = getExternalFilesDir(null).listFiles();
		if (list != null) {
			for (File file : list) {
				// The suffix must match exactly, so a name such as notes.txt, or one ending in
				// .PDN, is left out.
				if (file.getName().endsWith(".pdn")) {
					files.addObject(file);
				}
			}
		}
		tableView.setDataSource(new UITableViewDataSource() {
			@Override
			public int numberOfSectionsInTableView() {
				return 1;
			}
			@Override
			public int numberOfRowsInSection(int section) {
				return files.count();
			}
			@Override
			public String titleForHeaderInSection(int section) {
				return MNKit.getString(R.string.kLoc_User_databases);
			}
			@Override
			public View cellForRowAtIndexPath(NSIndexPath indexPath) {
				UITableViewCell cell = new UITableViewDefaultCell(UserDatabasesViewController.this);
				cell.textLabel.setText(files.objectAtIndex(indexPath.row()).getName());
				return cell;
			}
		});
		tableView.setDelegate(new UITableViewDelegate() {
			@Override
			public void didSelectRowAtIndexPath(UITableView table, View view, NSIndexPath indexPath) {
				File file = files.objectAtIndex(indexPath.row());
				// GamesViewController reads these static fields in its onCreate, so they are set
				// before the intent is pushed; the delegate passed on is this screen's own
				// gamesDelegate.
				GamesViewController.static_database = new Database(new MNPath(file.getPath()));
				GamesViewController.static_gamesDelegate = gamesDelegate;
				Intent intent = new Intent(UserDatabasesViewController.this, GamesViewController.class);
				pushIntent(intent);
			}
		});
		toolbar.setVisibility(View.GONE);
	}
}
