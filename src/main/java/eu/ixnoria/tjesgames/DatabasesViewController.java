/*
 * Presents a two-section table that routes the user either to user databases or to system
 * databases, each section holding a single row. The active GamesDelegate is chosen in onCreate
 * from a static slot that the launching code fills before pushing this screen. That delegate is
 * handed on the same way to whichever child controller is opened, so a game picked further down
 * the flow reaches it. When the slot is empty, this controller is its own delegate: it starts a
 * two-player game with the chosen game and then shows the notation screen.
 */
package eu.ixnoria.tjesgames;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import eu.ixnoria.lib.foundation.NSIndexPath;
import eu.ixnoria.lib.mnkit.MNKit;
import eu.ixnoria.lib.uikit.UITableView;
import eu.ixnoria.lib.uikit.UITableViewCell;
import eu.ixnoria.lib.uikit.UITableViewController;
import eu.ixnoria.lib.uikit.UITableViewDataSource;
import eu.ixnoria.lib.uikit.UITableViewDefaultCell;
import eu.ixnoria.lib.uikit.UITableViewDelegate;
import eu.ixnoria.lib.uikit.UIViewController;
import eu.ixnoria.tjesgamesfries.FriesDatabasesViewController;
import eu.ixnoria.tjesgamesfries.JNI;
import eu.ixnoria.tjesgamesfries.R;

public class DatabasesViewController extends UITableViewController
                                     implements
                                        GamesDelegate
{
	/**
	 * Receiver of game selection and cancellation; chosen in onCreate and copied into each child
	 * controller's static slot before that child is pushed.
	 */
	public GamesDelegate gamesDelegate;
	/**
	 * Read once in onCreate; a value left here applies to every later instance until it is
	 * reassigned.
	 */
	public static GamesDelegate static_gamesDelegate;

	private MenuItem menuItem_Cancel;

	private String intentType;
	{	
		intentType = "*/*";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gamesDelegate = this;
		if (static_gamesDelegate != null) {
			gamesDelegate = static_gamesDelegate;
		}
		view.setBackgroundColor(0xffdddddd);
		setContentView();
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);				
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setSubtitle(R.string.kLoc_Databases);		
		tableView.setBackgroundColor(Color.TRANSPARENT);
		tableView.setDataSource(new UITableViewDataSource() {
			@Override
			public int numberOfSectionsInTableView() {
				// Section 0 lists user databases and section 1 system databases; the stepping
				// tests below depend on this count.
				return 2; /* User + System Databases */
			}
			@Override
			public int numberOfRowsInSection(int section) {
				int rc = 0;
				// The post-decrement lets each if test one section in turn. Section 0 matches the
				// first test; section 1 only becomes 0 for the second. So each of the two sections
				// has one row, and any other index yields 0.
				if (section-- == 0) {
					/* "User Databases" */
					rc++;
				}
				if (section-- == 0) {
					/* "System Databases" */
					rc++;
				}
				return rc;
			}
			@Override
			public String titleForHeaderInSection(int section) {
				String rc = "";
				// Same stepping as numberOfRowsInSection: an index other than 0 or 1 leaves the
				// empty title.
				boolean first = section-- == 0;
				if (first) {
					/* User Databases */
					rc = MNKit.getString(R.string.kLoc_User_databases);
				}
				boolean second = section-- == 0;
				if (second) {
					/* "System Databases" */
					rc = MNKit.getString(R.string.kLoc_System_databases);
				}
				return rc;
			}
			@Override
			public View cellForRowAtIndexPath(NSIndexPath indexPath) {
				int section = indexPath.section(), row = indexPath.row();
				// A new cell is built for every request; a row other than row 0 keeps the default
				// cell's text.
				UITableViewCell cell = new UITableViewDefaultCell(DatabasesViewController.this);				
				if (section-- == 0) {
					if (row == 0) {
						cell.textLabel.setText(R.string.kLoc_User_databases);
					}
				}
				if (section-- == 0) {					
					if (row == 0) {
						cell.textLabel.setText("PK");
					}
				}
				
				return cell;
			}
		});
		tableView.setDelegate(new UITableViewDelegate() {
			@Override
			public void didSelectRowAtIndexPath(UITableView table, View view,
					NSIndexPath indexPath) {
				int section = indexPath.section(), row = indexPath.row();
				if (section-- == 0) {
					if (row == 0) {
						/* "User Databases" */
						UserDatabasesViewController.static_gamesDelegate = gamesDelegate;
						Intent intent = new Intent(
								DatabasesViewController.this,
								UserDatabasesViewController.class);
						pushIntent(intent);
					}
				}
				if (section-- == 0) {					
					if (row == 0) {
						/* "System Databases" */
						FriesDatabasesViewController.static_gamesDelegate = gamesDelegate;
						Intent intent = new Intent(
								DatabasesViewController.this,
								FriesDatabasesViewController.class);
						pushIntent(intent);
					}
				}
			}
		});
	}

	private void handleCancel() {
		gamesDelegate.selectGameCancelled(this);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// The Cancel action is added only in modal presentation. Its MenuItem is kept so that
		// onOptionsItemSelected can recognise it by identity.
		if (isModal) {
			menuItem_Cancel = menu.add(R.string.kLoc_APPLE_Cancel);
			menuItem_Cancel.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS
									| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rc;
		// Assignment inside the test: true when Cancel was tapped, otherwise the superclass
		// handler's result.
		if (rc = (item == menuItem_Cancel)) {
			handleCancel();		
		} else {
			rc = super.onOptionsItemSelected(item);
		}
		return rc;
	}

	/**
	 * While modal, the back key is swallowed, leaving the Cancel action as the way out.
	 */
	public void onBackPressed() {
		if (!isModal) {
			super.onBackPressed();
		}
	}

	/**
	 * Used when this controller is its own delegate. It turns engine play off and sets up a
	 * two-player human-versus-human game on the chosen game handle. It then builds a fresh move
	 * pointer, sets up the game's starting position and pushes the notation screen from the
	 * controller that made the selection.
	 */
	@Override
	public void selectGame(UIViewController vc, long game) {
		Global.engine = false;
		GameController.players = 2;
		JNI.setPlayerTypeHumanHuman();
		JNI.ourGameSet(game);
		JNI.ourPtrNew();
		JNI.setupInitialPositionForGame(JNI.ourGame());
		Intent intent = new Intent(vc, NotationViewController.class);
		vc.pushIntent(intent);		
	}

	@Override
	public void selectGameCancelled(UIViewController vc) {		
	}
}
