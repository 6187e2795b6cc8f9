/*
 * Builds the game screen and keeps it in step with the shared GameController. Moves come from
 * board taps through playMove, from the menu, or from the engine through doneThinking. Each path
 * updates the game, checks for its end and calls update, which makes handleGameChanged redraw the
 * board and rewrite the text. The book is loaded into the native library behind a static flag, and
 * the game is saved on pause and read back when a saved state is given.
 */
package eu.ixnoria.tjesgames;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import eu.ixnoria.lib.foundation.NSData;
import eu.ixnoria.lib.mnkit.MNPath;
import eu.ixnoria.lib.uikit.UIViewController;
import eu.ixnoria.tjesgamesfries.FriesOpeningsProvider;
import eu.ixnoria.tjesgamesfries.JNI;
import eu.ixnoria.tjesgamesfries.R;

/**
 * The game screen: the board between the two captured-piece rows, then the game's tags, its moves,
 * the result once it is over and the book moves of the position.
 */
public class NotationViewController extends UIViewController
                                    implements GameControllerListener, EngineDelegate
{
	/**
	 * The flag is static, so the book is copied and loaded once, however often the screen is
	 * created again.
	 */
	private static boolean bookLoaded = false;

	private PlayBoardView boardView;
	private FigurinesView topFigurinesView;
	private FigurinesView bottomFigurinesView;
	private TextView textView;
	private FriesOpeningsProvider openingsProvider = new FriesOpeningsProvider();

	private MenuItem menuItem_Back;
	private MenuItem menuItem_Forward;
	private MenuItem menuItem_NewGame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means Android is recreating the screen, so the game saved in onPause
		// is read back before anything is drawn.
		if (savedInstanceState != null) {
			GameController.loadStateGame();
		}
		if (!bookLoaded) {
			// The book is read from a file, so the asset is copied to the files folder first.
			MNPath book = MNPath.internalPath("book.pdn");
			NSData.dataWithContentsOfFile(MNPath.assetsPath("book.pdn")).writeToFile_atomically(book, true);
			JNI.loadBookVirtually(book.file().getPath());
			bookLoaded = true;
		}
		view.setBackgroundColor(0xffdddddd);
		// A square is a tenth of the screen width, so the board spans the screen: at 480 pixels d
		// is 48 and each captured-piece row is 24 pixels high.
		int d = getResources().getDisplayMetrics().widthPixels / 10;
		boardView = new PlayBoardView(this);
		boardView.d = d;
		boardView.notationViewController = this;
		topFigurinesView = new FigurinesView(this);
		bottomFigurinesView = new FigurinesView(this);
		bottomFigurinesView.bottom = true;
		textView = new TextView(this);
		textView.setTextColor(0xff000000);
		textView.setPadding(16, 8, 16, 8);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(textView);
		for (FigurinesView figurinesView : new FigurinesView[] {topFigurinesView, bottomFigurinesView}) {
			figurinesView.boardView = boardView;
			figurinesView.linear = true;
		}
		view.addView(topFigurinesView, new LinearLayout.LayoutParams(10 * d, d / 2));
		view.addView(boardView, new LinearLayout.LayoutParams(10 * d, 10 * d));
		view.addView(bottomFigurinesView, new LinearLayout.LayoutParams(10 * d, d / 2));
		// Height 0 with weight 1 gives the scroll view whatever height the three fixed rows leave.
		view.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView();
		GameController.checkEndOfGame();
		// The listener is added before update(null), so the first fill of the board and text goes
		// through handleGameChanged.
		GameController.sharedInstance().addListener(this);
		GameController.sharedInstance().update(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GameController.saveStateGame();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menuItem_Back = menu.add(R.string.kLoc_Back);
		menuItem_Forward = menu.add(R.string.kLoc_Forward);
		menuItem_NewGame = menu.add(R.string.kLoc_New_game);
		for (MenuItem mi : new MenuItem[] {menuItem_Back, menuItem_Forward, menuItem_NewGame}) {
			mi.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}
		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// While the engine is locked, menu taps are consumed but do nothing, so the game cannot
		// change under a running search.
		if (Engine.sharedInstance().engineIsLocked()) {
			return true;
		}
		if (item == menuItem_Back) {
			JNI.ourPtrMoveBackward();
		} else if (item == menuItem_Forward) {
			JNI.ourPtrMoveForward();
		} else if (item == menuItem_NewGame) {
			// New game switches the engine on for one human player; after the reset,
			// startEngineIfComputerToMove below starts a search if the computer is to move.
			Global.engine = true;
			GameController.players = 1;
			GameController.startNewGame(null);
		} else {
			return super.onOptionsItemSelected(item);
		}
		GameController.checkEndOfGame();
		GameController.sharedInstance().update(null);
		startEngineIfComputerToMove();
		return true;
	}

	/* Plays m, a legal move of the position; then the game may end or the computer answer. */
	public void playMove(long m) {
		GameController.sharedInstance().playMove(m, true);
		boardView.setContentDescription(GameController.acc_move_string(m));
		if (GameController.checkEndOfGame()) {
			// GameController.result is used as an index here, so it must be 0, 1 or 2 in the order
			// of these strings.
			String[] results = {"1-0", "0-1", "1/2-1/2"};
			JNI.gameFieldSet(JNI.ourGame(), JNI.PGN_FIELD_RESULT, results[GameController.result]);
		}
		GameController.sharedInstance().update(null);
		startEngineIfComputerToMove();
	}

	private void startEngineIfComputerToMove() {
		// The search starts only during play, with the engine switched on and the side to move set
		// to computer; its answer comes back through doneThinking.
		if (GameController.phase == GameController.PHASE_PLAY && Global.engine
				&& JNI.playerType(JNI.side()) == JNI.TJ_COMPUTER) {
			Engine.engine(this, this).startThink();
		}
	}

	@Override
	public void startThinking() {
	}

	@Override
	public void doneThinking() {
		Engine engine = Engine.sharedInstance();
		// The lock is released before the reply is played, so the board and menu, which ignore
		// input while it is locked, take input again.
		engine.unlockEngine();
		GameController.act = GameController.ACT_WAIT;
		playMove(engine.move_());
	}

	@Override
	public void handleGameChanged() {
		boardView.invalidate();
		topFigurinesView.invalidate();
		bottomFigurinesView.invalidate();
		GameController gameController = GameController.sharedInstance();
		StringBuilder text = new StringBuilder();
		// Every field number from EVENT to RESULT is written; the tests show this gives Event,
		// Site, Date, Round, White, Black and Result.
		for (int i = JNI.PGN_FIELD_EVENT; i <= JNI.PGN_FIELD_RESULT; i++) {
			text.append(GameController.pgnLocalizedFieldName(i)).append(": ")
				.append(gameController.pgnFieldValueOrDefault(i)).append('\n');
		}
		text.append('\n');
		int ply = 0;
		// Only the main line is walked, child to child from the root until nodeChild returns 0. A
		// move number precedes each even ply, so plies 0 and 1 give "1. 31-26 17-22" and ply 2
		// begins "2. ".
		for (long node = JNI.nodeChild(JNI.gameRoot(JNI.ourGame())); node != 0; node = JNI.nodeChild(node), ply++) {
			if (ply % 2 == 0) {
				text.append(ply / 2 + 1).append(". ");
			}
			text.append(JNI.nodeStr(node)).append(' ');
		}
		if (GameController.phase == GameController.PHASE_DONE) {
			text.append(gameController.formattedStringResult());
		}
		text.append("\n\n");
		// The book moves are those of the current position, each shown with how often it was
		// played, as in "32-28 (2)".
		openingsProvider.update();
		for (OpeningsMove move : openingsProvider.moves) {
			text.append(move.s).append(" (").append(move.num).append(")  ");
		}
		textView.setText(text);
	}
}
