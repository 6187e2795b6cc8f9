/*
 * Holds one tournament entry as read from databases.xml.
 */
package eu.ixnoria.tjesgamesfries;

public class FriesTournament {
	
	public String ident;
	
	public String name;
	
	public int year;
	
}
