package eu.ixnoria.tjesgames;

/**
 * User settings: the piece images and whether the board is seen from black's side.
 */
public class Settings {
	public static int piecesFont = 0;
	public static boolean flip = false;
}
