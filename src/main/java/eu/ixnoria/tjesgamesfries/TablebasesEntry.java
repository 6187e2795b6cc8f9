/*
 * Plain holder of four public fields with no methods.
 */
package eu.ixnoria.tjesgamesfries;

public class TablebasesEntry {
	public long m;
	public int result;
	public int sdist;
	public String s;
}
