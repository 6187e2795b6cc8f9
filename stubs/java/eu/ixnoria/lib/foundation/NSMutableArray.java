/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): a growable array with the
 * Foundation-style names that the app calls.
 */
package eu.ixnoria.lib.foundation;

import java.util.ArrayList;

public class NSMutableArray<T> extends ArrayList<T> {

	public void addObject(T object) {
		add(object);
	}

	public T objectAtIndex(int index) {
		return get(index);
	}

	public int count() {
		return size();
	}

	public void sortUsingDescriptor(NSSortDescriptor descriptor) {
		sort(descriptor);
	}
}
