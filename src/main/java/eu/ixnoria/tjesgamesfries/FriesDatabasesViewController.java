/*
 * Lists the bundled game databases as a table grouped by year and opens the one the user taps in a
 * games screen. onCreate reads databases/databases.xml and turns each child node into a
 * FriesTournament, taking its year from the first four characters of its id. It then records in
 * ind where each new year starts. The data source and the delegate both map a section and row back
 * to a tournament through ind. On a tap the delegate loads that tournament's .pdn file as a
 * Database, hands it to GamesViewController through static fields, and pushes that screen.
 */
package eu.ixnoria.tjesgamesfries;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;

import eu.ixnoria.lib.foundation.NSFileHandle;
import eu.ixnoria.lib.foundation.NSIndexPath;
import eu.ixnoria.lib.foundation.NSMutableArray;
import eu.ixnoria.lib.foundation.NSString;
import eu.ixnoria.lib.mnkit.MNExceptionHandler;
import eu.ixnoria.lib.mnkit.MNPath;
import eu.ixnoria.lib.mnkit.MNXMLDOM;
import eu.ixnoria.lib.mnkit.MNXMLNode;
import eu.ixnoria.lib.uikit.UITableView;
import eu.ixnoria.lib.uikit.UITableViewCell;
import eu.ixnoria.lib.uikit.UITableViewDataSource;
import eu.ixnoria.lib.uikit.UITableViewDefaultCell;
import eu.ixnoria.lib.uikit.UITableViewDelegate;
import eu.ixnoria.tjesgames.Database;
import eu.ixnoria.tjesgames.DatabasesViewController;
import eu.ixnoria.tjesgames.GamesViewController;

public class FriesDatabasesViewController extends DatabasesViewController {
	
	/**
	 * Kept in the order the XML lists them, and the year grouping depends on that order: a new
	 * section starts whenever the year differs from the previous entry's, so tournaments of one
	 * year must be adjacent or that year shows up as several sections.
	 */
	public NSMutableArray<FriesTournament> tournaments;
	
	// Index of the first tournament of each year section; ind[indi] marks the end
	private int ind[] = new int[100];
	/**
	 * Number of year sections once onCreate has built them; ind has 100 slots and needs one extra
	 * for the end marker, so at most 99 sections fit.
	 */
	private int indi;
	
	/**
	 * Holds one year string per section, at the same index as the section's start in ind.
	 */
	private NSMutableArray<String> years;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Installed before the rest of the setup, so any later failure on any thread goes to this
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(new MNExceptionHandler(this, FriesDatabasesViewController.class));

		view.setBackgroundColor(0xffdddddd);
	    
	    setContentView();
	    
	    ActionBar actionBar = getActionBar();
	    actionBar.setDisplayHomeAsUpEnabled(false);
	    actionBar.setDisplayShowHomeEnabled(true);
	    actionBar.setDisplayShowTitleEnabled(true);
	    actionBar.setSubtitle("PK");		
	    
	    String st = NSFileHandle.readAsString(this, "databases/databases.xml");
	    
	    MNXMLNode tree = MNXMLDOM.loadFromString(st);
	    tournaments = new NSMutableArray<FriesTournament>();
	    int n = tree.children.size();
	    for(int i=0; i<n; i++) {
	    	MNXMLNode node = tree.children.objectAtIndex(i);
	    	String ident = node.att("id");
	    	String name = node.att("name");
	    	// For example, an id beginning "2012" gives year 2012.
	    	int year = NSString.intValue(NSString.substringToIndex(ident,4));
	    	FriesTournament tournament = new FriesTournament();
	    	tournament.ident = ident;
	    	tournament.name = name;
	    	tournament.year = year;
	    	tournaments.addObject(tournament);
	    }
	    
	    years = new NSMutableArray<String>();	    
	    // y starts at -1 so that the first tournament opens section 0.
	    int y = -1; indi = 0;
	    int i;
	    for(i=0; i<tournaments.count(); i++) {
	    	FriesTournament tournament = tournaments.objectAtIndex(i);
	    	int yy = tournament.year;
	    	if(y!=yy) {
	    		y = yy;
	    		years.addObject(""+y);
	    		ind[indi++] = i;
	    	}	    	
	    }
	    // After the loop i equals the tournament count, so the end marker lets the last section's
	    // row count be computed the same way as the others.
	    ind[indi] = i;
	    
	    tableView.setBackgroundColor(Color.TRANSPARENT);
	    
	    tableView.setDataSource(new UITableViewDataSource() {

			@Override
			public int numberOfRowsInSection(int section) {
				// For the years 2012, 2012, 2013, ind is [0, 2, 3], giving 2 rows for section 0
				// and 1 row for section 1.
				return ind[section+1]-ind[section];
			}

			@Override
			public String titleForHeaderInSection(int section) {
				String s = years.objectAtIndex(section);
				int y = NSString.intValue(s);
				// For "2012", (2012+1)%100 is 13 and the header is "2012/13"; for "1999", the
				// result 0 is padded by %02d to give "1999/00".
				y = (y+1)%100;
				return String.format("%s/%02d",s,y);
			}

			@Override
			public View cellForRowAtIndexPath(NSIndexPath indexPath) {
				int section = indexPath.section();
				int row = indexPath.row();
				// Turns the section and row into an index in tournaments; for example, section 1,
				// row 0 gives ind[1]+0.
				int ii = ind[section]+row;
				// A new cell is built on every call and no cell is reused.
				UITableViewCell cell = new UITableViewDefaultCell(FriesDatabasesViewController.this);
				FriesTournament tournament = tournaments.objectAtIndex(ii);
				cell.textLabel.setText(tournament.name);
				return cell;
			}

			@Override
			public int numberOfSectionsInTableView() {
				return years.count();
			}
	    	
	    });
 	    
	    tableView.setDelegate(new UITableViewDelegate() {

			@Override
			public void didSelectRowAtIndexPath(UITableView tableView, View view, NSIndexPath indexPath) {
				
				int section = indexPath.section();
				int row = indexPath.row();
				int ii = ind[section]+row;
				FriesTournament tournament = tournaments.objectAtIndex(ii);
				String ident = tournament.ident;
				// Each tournament's games are read from databases/<ident>.pdn, so every id in the
				// XML needs a matching file.
				MNPath mnpath = MNPath.assetsPath("databases/"+ident+".pdn");
				Database database = new Database(mnpath);
				
				// The database and the delegate pass to the next screen through static fields and
				// not through the Intent, so they are assigned before pushIntent.
				GamesViewController.static_database = database;
				GamesViewController.static_gamesDelegate = gamesDelegate;
				Intent intent = new Intent(FriesDatabasesViewController.this, GamesViewController.class);
				pushIntent(intent);				
			}	    	
	    });
	    
	    toolbar.setVisibility(View.GONE);
	    
	}
	
    /**
     * Only the home item is handled here, by navigating up; every other item falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
            	NavUtils.navigateUpFromSameTask(this);
                handled = true;
                break;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }	

}
