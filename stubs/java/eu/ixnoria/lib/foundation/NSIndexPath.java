/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): a section and a row of a table.
 */
package eu.ixnoria.lib.foundation;

public class NSIndexPath {

	private int section;
	private int row;

	public NSIndexPath(int section, int row) {
		this.section = section;
		this.row = row;
	}

	public int section() {
		return section;
	}

	public int row() {
		return row;
	}
}
