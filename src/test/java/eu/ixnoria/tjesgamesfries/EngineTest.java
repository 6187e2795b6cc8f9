/*
 * Sets positions in the native library's current game through gameReset and checks the move list
 * that JNI builds. moves() reads the entries from firstMove up to lastMove, exclusive, as text,
 * and move and play find and play a move by that text. The later tests cover reading and writing
 * PDN, the book counts and the search.
 */
package eu.ixnoria.tjesgamesfries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eu.ixnoria.lib.foundation.NSString;
import eu.ixnoria.tjesgames.GameController;

/**
 * The native engine through JNI, a test for each rule.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	/** Sets up a position: side "w" or "b", pieces such as "w28" or "B19" (kind, square). */
	private static void setUp(String side, String... pieces) {
		// Each square starts as '1', and each piece's letter replaces the square it names: "w28"
		// sets b[27] to 'w'. The 50 characters are then cut into ten groups of five, joined by
		// '/', one group per row.
		char[] b = new char[50];
		Arrays.fill(b, '1');
		for (String p : pieces) {
			b[Integer.parseInt(p.substring(1)) - 1] = p.charAt(0);
		}
		StringBuilder fen = new StringBuilder();
		for (int r = 0; r < 10; r++) {
			fen.append(r > 0 ? "/" : "").append(b, r * 5, 5);
		}
		JNI.gameReset(JNI.ourGame(), fen + " " + side + " 1 - -");
	}

	private static List<String> moves() {
		List<String> l = new ArrayList<String>();
		for (int i = JNI.firstMove(); i < JNI.lastMove(); i++) {
			l.add(JNI.movestr(JNI.movelist(i)));
		}
		return l;
	}

	private static long move(String m) {
		// The text must be one of moves(); its position in that list is its offset from firstMove.
		return JNI.movelist(JNI.firstMove() + moves().indexOf(m));
	}

	private static void play(String... ms) {
		for (String m : ms) {
			JNI.playmove(move(m));
		}
	}

	private static String line(long game) {
		String s = "";
		// Only the first child of each node is followed, so a variation such as (1... 18-23) stays
		// out of the line.
		for (long n = JNI.nodeChild(JNI.gameRoot(game)); n != 0; n = JNI.nodeChild(n)) {
			s += JNI.nodeStr(n) + " ";
		}
		return s;
	}

	@Test
	public void whiteHasNineMovesAtTheStart() {
		JNI.gameReset(JNI.ourGame(), GameController.getInitialPosition());
		assertEquals(9, JNI.lastMove() - JNI.firstMove());
	}

	@Test
	public void manCapturesAlongRowAndColumn() {
		setUp("w", "w28", "b29", "b1");
		assertEquals(Arrays.asList("28x30"), moves());
		setUp("w", "w38", "b28", "b1");
		assertEquals(Arrays.asList("38x18"), moves());
	}

	@Test
	public void captureOfHighestValueIsForced() {
		// two men (2 + 2) over one king (3)
		setUp("w", "w33", "B28", "b29", "b19");
		assertEquals(Arrays.asList("33x13"), moves());
		// a king and a man (3 + 2) over two men
		setUp("w", "w33", "B28", "b17", "b29", "b19");
		assertEquals(Arrays.asList("33x11"), moves());
	}

	@Test
	public void kingFliesAndCapturesAtADistance() {
		setUp("w", "W46", "b1");
		// With nothing in its way, the king on 46 may stop on any square of its diagonal, 41 to 5,
		// which makes nine moves.
		assertEquals(9, moves().size());
		setUp("w", "W46", "b23", "b1");
		// After jumping 23, the king may land on any free square beyond it, so there are four
		// captures.
		assertEquals(Arrays.asList("46x19", "46x14", "46x10", "46x5"), moves());
	}

	@Test
	public void manOnTheFarRowIsCrowned() {
		setUp("w", "w7", "b3");
		play("7-1");
		assertEquals(1, JNI.nQ(0));
		assertEquals(0, JNI.nP(0));
	}

	@Test
	public void atMostThreePlainKingMovesWhileMenRemain() {
		setUp("w", "W46", "w45", "B3");
		play("46-41", "3-9", "41-46", "9-3", "46-41", "3-9");
		// After three plain king moves by white, only the man may move; once it has moved, 41-46
		// is offered again.
		assertEquals(Arrays.asList("45-40"), moves());
		play("45-40", "9-3");
		assertTrue(moves().contains("41-46"));
	}

	@Test
	public void sideWithoutMovesLoses() {
		setUp("w", "w45", "b40", "b34");
		// White to move has no move, so checkEndOfGame ends the game as a black win.
		assertTrue(GameController.checkEndOfGame());
		assertEquals(GameController.RESULT_WIN_BLACK, GameController.result);
	}

	@Test
	public void pdnParsesAndSavedGameReadsBack() throws Exception {
		String pdn = "[Event \"PK 2010\"]\n[White \"Sjoerd\"]\n[Result \"1-0\"]\n\n"
				+ "1. 32-28 {opening} 19-23 (1... 18-23) 2. 28x19 14x23 1-0\n\n"
				+ "[White \"Hylke\"]\n1. 33-28 18-22 *\n";
		long games = JNI.gamesReadGameFromString(pdn.getBytes("UTF-8"), NSString.NSUTF8StringEncoding);
		assertEquals(2, JNI.gamesSize(games));
		long g = JNI.gamesGame(games, 0);
		assertEquals("Sjoerd", JNI.gameGetFieldValue(g, JNI.PGN_FIELD_WHITE));
		assertEquals("32-28 19-23 28x19 14x23 ", line(g));
		assertEquals("Hylke", JNI.gameGetFieldValue(JNI.gamesGame(games, 1), JNI.PGN_FIELD_WHITE));
		assertEquals("33-28 18-22 ", line(JNI.gamesGame(games, 1)));

		// The parsed game is made the current game and written to the file; reading it back must
		// give the same tags and main line.
		File f = File.createTempFile("game", ".pdn");
		JNI.ourGameSet(g);
		JNI.ourPtrNew();
		JNI.ourPtrSave(f.getPath());
		long back = JNI.gameRead(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		assertEquals("PK 2010", JNI.gameGetFieldValue(back, JNI.PGN_FIELD_EVENT));
		assertEquals("1-0", JNI.gameGetFieldValue(back, JNI.PGN_FIELD_RESULT));
		assertEquals(line(g), line(back));
	}

	@Test
	public void bookCountsMoves() throws Exception {
		File f = File.createTempFile("book", ".pdn");
		Files.write(f.toPath(), "1. 32-28 19-23 *\n1. 32-28 18-23 *\n1. 33-28 *\n".getBytes("UTF-8"));
		JNI.loadBookVirtually(f.getPath());
		JNI.gameReset(JNI.ourGame(), GameController.getInitialPosition());
		// 32-28 opens two of the book's games and 33-28 one; a move that opens none counts 0.
		assertEquals(2, JNI.readBookHash(move("32-28")));
		assertEquals(1, JNI.readBookHash(move("33-28")));
		assertEquals(0, JNI.readBookHash(move("31-26")));
	}

	@Test
	public void searchTakesTheHangingPiece() {
		// 36x27 is answered by 22x31; the man on 34 is not defended
		setUp("w", "w36", "w39", "b31", "b34", "b22", "b18");
		JNI.setAllowedTime();
		// bruteForceSearch returns an index into the move list, which is read the same way moves()
		// reads it.
		int i = JNI.bruteForceSearch();
		assertEquals("39x30", JNI.movestr(JNI.movelist(i)));
		// Both captures are legal, so the test checks a real choice of 39x30 over 36x27.
		assertEquals(Arrays.asList("36x27", "39x30"), moves());
	}
}
