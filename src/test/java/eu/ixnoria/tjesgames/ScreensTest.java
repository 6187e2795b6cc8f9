/*
 * Drives the screens under Robolectric as a user would. texts collects every non-empty TextView,
 * tap clicks the row that holds a text, and next checks which screen was started and builds it
 * from that intent. menu and tapBoard stand in for the options menu and a finger. The game screen
 * shares the static GameController and JNI state, so each game test first sets the game and
 * players itself.
 */
package eu.ixnoria.tjesgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import eu.ixnoria.tjesgamesfries.FriesDatabasesViewController;
import eu.ixnoria.tjesgamesfries.JNI;

/**
 * The screens as a user goes through them, each from its first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The walk is depth first in child order, so texts come in the order the views are nested, and
	 * a row adds one entry per text view it holds.
	 */
	private static void texts(View view, List<String> out) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), out);
		}
	}

	private static List<String> texts(Activity activity) {
		List<String> rc = new ArrayList<String>();
		texts(activity.findViewById(android.R.id.content), rc);
		return rc;
	}

	/* Taps the table row that shows text. */
	private static void tap(View view, String text) {
		// The click goes to the parent of the matching text, the row that carries the listener. A
		// matching text whose parent has no listener, such as the "User databases" section header,
		// is passed over.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)
				&& ((View) view.getParent()).hasOnClickListeners()) {
			((View) view.getParent()).performClick();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			tap(((ViewGroup) view).getChildAt(i), text);
		}
	}

	/**
	 * getNextStartedActivity takes the intent off the queue, so each call sees the next start. The
	 * new screen is built from that same intent.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/* Chooses item index of the screen's menu: 0 back, 1 forward, 2 new game on the game screen. */
	private static void menu(Activity activity, int index) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.getItem(index));
	}

	/* Taps square n (1-50) of the game screen's board, as a finger would. */
	private static void tapBoard(NotationViewController game, int n) {
		PlayBoardView board = (PlayBoardView) game.view.getChildAt(1);
		// This is the squareRect mapping without flipping. For n = 28, r = 27 / 5 = 5 and c = 2 *
		// 2 + 0 = 4, so the touch lands in the middle of column 4, row 5.
		int r = (n - 1) / 5, c = 2 * ((n - 1) % 5) + (r % 2 == 0 ? 1 : 0);
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, c * board.d + board.d / 2, r * board.d + board.d / 2, 0));
	}

	/**
	 * With the engine off and two players, no search is started and both sides are moved by taps.
	 */
	private static NotationViewController twoPlayerGame(String fen) {
		Global.engine = false;
		GameController.players = 2;
		GameController.startNewGame(fen);
		return Robolectric.setupActivity(NotationViewController.class);
	}

	@Test
	public void databasesScreenOpensBothLists() {
		DatabasesViewController databases = Robolectric.setupActivity(DatabasesViewController.class);
		// "User databases" appears twice, once as a header and once as a row; only the row opens a
		// screen.
		assertEquals(Arrays.asList("User databases", "User databases", "System databases", "PK"), texts(databases));
		tap(databases.view, "PK");
		next(databases, FriesDatabasesViewController.class);
		tap(databases.view, "User databases");
		next(databases, UserDatabasesViewController.class);
	}

	@Test
	public void pkListsTournamentsBySeasonOpensOneAndGoesUp() {
		FriesDatabasesViewController pk = Robolectric.setupActivity(FriesDatabasesViewController.class);
		assertEquals(Arrays.asList("2010/11", "PK 2010 Leeuwarden", "PK 2010 Dokkum", "2011/12", "PK 2011 Franeker"),
				texts(pk));
		tap(pk.view, "PK 2011 Franeker");
		GamesViewController games = next(pk, GamesViewController.class);
		assertTrue(games.database.count() >= 2);
		// One row per game, so the number of texts equals the number of games.
		assertEquals(games.database.count(), texts(games).size());
		// Up is handled through NavUtils, which finds the Databases screen as the parent.
		assertTrue(shadowOf(pk).clickMenuItem(android.R.id.home));
		assertEquals(DatabasesViewController.class.getName(),
				NavUtils.getParentActivityIntent(pk).getComponent().getClassName());
	}

	@Test
	public void userDatabaseFilesAreListedAndOpen() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		try (FileWriter out = new FileWriter(new File(dir, "club.pdn"))) {
			out.write("[White \"Anne\"]\n[Black \"Bauke\"]\n[Result \"1-0\"]\n\n1. 32-28 19-23 1-0\n");
		}
		new File(dir, "notes.txt").createNewFile();
		UserDatabasesViewController user = Robolectric.setupActivity(UserDatabasesViewController.class);
		assertEquals(Arrays.asList("User databases", "club.pdn"), texts(user));
		tap(user.view, "club.pdn");
		GamesViewController games = next(user, GamesViewController.class);
		assertEquals(Arrays.asList("Anne \u2013 Bauke   1-0"), texts(games));
	}

	@Test
	public void gameFromAListOpensTheGameScreenAndStepsThroughIt() {
		FriesDatabasesViewController pk = Robolectric.setupActivity(FriesDatabasesViewController.class);
		tap(pk.view, "PK 2010 Leeuwarden");
		GamesViewController games = next(pk, GamesViewController.class);
		tap(games.view, "Sjoerd Hoekstra \u2013 Hylke Wiersma   1-0");
		NotationViewController game = next(games, NotationViewController.class);
		String text = texts(game).get(0);
		assertTrue(text, text.startsWith("Event: PK 2010\nSite: Leeuwarden\nDate: 2010.04.17\nRound: 1\n"
				+ "White: Sjoerd Hoekstra\nBlack: Hylke Wiersma\nResult: 1-0\n\n1. 31-26 17-22 2. 32-27 22x31 3. 41x21 "));
		long start = JNI.posdataBoardWp(GameController.p_posdata);
		// 0xfffff is twenty set bits; shifted by 30, they mark squares 31 to 50.
		assertEquals(0xfffffL << 30, start);
		// Four steps forward reach ply 4, after 22x31 and before the recapture 41x21.
		for (int i = 0; i < 4; i++) {
			menu(game, 1);
		}
		// after 22x31 black is a man up, on the board and in the figurines
		assertEquals(1, JNI.posdataBoardBp(GameController.p_posdata) >> 30 & 1);
		assertEquals(-1, FigurinesModel.sharedInstance().d[1]);
		// One step back takes 22x31 off again, but 31-26 and 32-27 stay played, so white's men
		// still differ from the start.
		menu(game, 0);
		assertEquals(0, FigurinesModel.sharedInstance().d[1]);
		assertNotEquals(start, JNI.posdataBoardWp(GameController.p_posdata));
	}

	@Test
	public void tapsPlayOnlyLegalMovesAndTheLastMoveEndsTheGame() {
		NotationViewController game = twoPlayerGame("////2b2/2w2//// w 1 - -");
		tapBoard(game, 28);
		// findMove finds no move from 28 to 22, so nothing is played and white, side 0, is still
		// to move.
		tapBoard(game, 22);
		assertEquals(0, JNI.side());
		tapBoard(game, 28);
		tapBoard(game, 19);
		// playMove sets the board's content description from the move, and the capture ends the
		// game, giving 1-0 both in the text and in the Result tag.
		assertEquals("28 takes 19", ((View) game.view.getChildAt(1)).getContentDescription());
		assertTrue(texts(game).get(0).contains("\n1. 28x19 1-0"));
		assertEquals("1-0", JNI.gameGetFieldValue(JNI.ourGame(), JNI.PGN_FIELD_RESULT));
	}

	@Test
	public void newGameShowsTheBookAndTheComputerAnswers() throws Exception {
		NotationViewController game = twoPlayerGame(null);
		menu(game, 2);
		// After New game, the text ends with the book moves of the start position, each with a
		// one-digit count.
		assertTrue(texts(game).get(0).matches("(?s).*\n32-28 \\(\\d\\)  33-28 \\(\\d\\)  $"));
		tapBoard(game, 32);
		tapBoard(game, 28);
		// doneThinking runs on the UI thread, so the main looper is idled until the lock is
		// released, for at most 100 rounds of 50 ms, which is 5 seconds.
		for (int i = 0; i < 100 && Engine.sharedInstance().engineIsLocked(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Side 0 to move again shows that the computer has replied.
		assertEquals(0, JNI.side());
		assertTrue(texts(game).get(0).matches("(?s).*\n1\\. 32-28 \\d+[-x]\\d+ \n.*"));
	}

	@Test
	public void gameComesBackWhenAndroidRecreatesTheScreen() {
		twoPlayerGame(null);
		ActivityController<NotationViewController> controller = Robolectric.buildActivity(NotationViewController.class).setup();
		tapBoard(controller.get(), 32);
		tapBoard(controller.get(), 28);
		Bundle state = new Bundle();
		// pause saves the game through onPause, and the filled bundle makes the next creation a
		// recreation.
		controller.pause().saveInstanceState(state).stop().destroy();
		// the game in memory is lost, as when Android ends the process
		GameController.startNewGame(null);
		// setup(state) hands the bundle to onCreate, which reloads the saved game over the fresh
		// one.
		NotationViewController game = Robolectric.buildActivity(NotationViewController.class).setup(state).get();
		assertTrue(texts(game).get(0).contains("\n1. 32-28 \n"));
	}
}
