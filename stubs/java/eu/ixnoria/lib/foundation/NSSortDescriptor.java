/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): orders objects on the value of
 * the public field named by key.
 */
package eu.ixnoria.lib.foundation;

import java.util.Comparator;

public class NSSortDescriptor implements Comparator<Object> {

	private String key;
	private boolean ascending;

	public static NSSortDescriptor sortDescriptorWithKey_ascending(String key, boolean ascending) {
		NSSortDescriptor rc = new NSSortDescriptor();
		rc.key = key;
		rc.ascending = ascending;
		return rc;
	}

	@Override
	@SuppressWarnings("unchecked")
	public int compare(Object a, Object b) {
		try {
			Comparable<Object> va = (Comparable<Object>) a.getClass().getField(key).get(a);
			Object vb = b.getClass().getField(key).get(b);
			int rc = va.compareTo(vb);
			return ascending ? rc : -rc;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(key, e);
		}
	}
}
