package eu.ixnoria.tjesgames;

/**
 * App-wide switches. engine: the computer answers the moves of the game on screen.
 */
public class Global {
	public static boolean engine = false;
}
