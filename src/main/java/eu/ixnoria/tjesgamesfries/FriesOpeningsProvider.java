/*
 * Builds the list of opening moves from the native move list, keeping only moves whose
 * readBookHash count is non-zero. update gathers those moves with their strings and counts, sums
 * the counts into total, and sorts the list by count, highest first.
 */
package eu.ixnoria.tjesgamesfries;

import eu.ixnoria.lib.foundation.NSMutableArray;
import eu.ixnoria.lib.foundation.NSSortDescriptor;
import eu.ixnoria.tjesgames.OpeningsMove;

public class FriesOpeningsProvider {
	
	public NSMutableArray<OpeningsMove> moves;
	
	public int total;
	
	private NSSortDescriptor sortDescriptor;

	public FriesOpeningsProvider() {
		
		moves = new NSMutableArray<OpeningsMove>();
		total = 0;		
		// Sorts on the num key in descending order.
		sortDescriptor = NSSortDescriptor.sortDescriptorWithKey_ascending("num", false);

	}
	
	public void update() {
		clear();
		// Both the list and total are reset, so calling update again replaces the earlier results
		// and does not add to them.
		total = 0;
		
		int i0 = JNI.firstMove();
	    int i1 = JNI.lastMove();
	    
 	    for(int i=i0; i<i1; i++) {
 	    	long m = JNI.movelist(i);
 	    	int num = JNI.readBookHash(m);
 	    	// Moves with a count of zero are left out of both the list and total.
 	    	if(num==0) continue;
 	    	String s = JNI.movestr(m);
 	    	OpeningsMove openingsMove = new OpeningsMove();
 	    	openingsMove.m = m;
 	    	openingsMove.s = s;
 	    	openingsMove.num = num;
 	    	this.moves.addObject(openingsMove); 	    	
 	    	total += num;
 	    }		

	    this.moves.sortUsingDescriptor(sortDescriptor);
	}

	public int count() {
		return this.moves.count();
	}	  
	
	public void clear() {
		this.moves.clear();
	}
}
