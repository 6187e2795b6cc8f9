package eu.ixnoria.tjesgamesfries;

import eu.ixnoria.lib.foundation.NSMutableArray;
import eu.ixnoria.lib.foundation.NSSortDescriptor;

/**
 * Knows the exact result of positions that JNI.exactEval can settle, and then rates every legal
 * move by the exact result for the side that plays it, best first.
 */
public class TablebasesProvider {

	private static TablebasesProvider _instance = null;

	public Object delegate;

	public NSMutableArray<TablebasesEntry> moves = new NSMutableArray<TablebasesEntry>();

	public static TablebasesProvider sharedInstance() {
		if (_instance == null) {
			_instance = new TablebasesProvider();
		}
		return _instance;
	}

	public boolean isKnownPosition() {
		int[] value = {0};
		return JNI.exactEval(value);
	}

	public void update() {
		moves.clear();
		int i0 = JNI.firstMove();
		int i1 = JNI.lastMove();
		for (int i = i0; i < i1; i++) {
			TablebasesEntry entry = new TablebasesEntry();
			entry.m = JNI.movelist(i);
			entry.s = JNI.movestr(entry.m);
			moves.addObject(entry);
		}
		for (TablebasesEntry entry : moves) {
			JNI.playmove(entry.m);
			int[] value = {0};
			// exactEval speaks for the side to move after the move, the opponent.
			if (JNI.exactEval(value)) {
				entry.result = -value[0];
			}
			JNI.undomove();
		}
		JNI.legalMovegen();
		moves.sortUsingDescriptor(NSSortDescriptor.sortDescriptorWithKey_ascending("result", false));
	}
}
