package eu.ixnoria.tjesgames;

import eu.ixnoria.tjesgamesfries.JNI;
import eu.ixnoria.tjesgamesfries.R;

/**
 * Gives the drawable of a piece: color 0 white, 1 black; kind JNI.SCHIJF (man) or JNI.DAM (king).
 * There is one set of images, whatever the font.
 */
public class PiecesFonts {

	public static int imageWithFont(int font, int color, int kind, int style) {
		if (color == 0) {
			return kind == JNI.DAM ? R.drawable.white_king : R.drawable.white_man;
		}
		return kind == JNI.DAM ? R.drawable.black_king : R.drawable.black_man;
	}
}
