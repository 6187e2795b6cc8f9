package eu.ixnoria.tjesgames;

/**
 * One book move: the move handle m, its text s and how often it was played.
 */
public class OpeningsMove {
	public long m;
	public String s;
	public int num;
}
