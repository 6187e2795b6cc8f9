package eu.ixnoria.tjesgames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import eu.ixnoria.lib.uikit.UIView;
import eu.ixnoria.tjesgamesfries.JNI;

/**
 * The 10x10 board of GameController.p_posdata. A tap on a square and a tap on a second one play the
 * legal move between them through notationViewController.
 */
public class PlayBoardView extends UIView {

	/* size of a square in pixels */
	public int d;

	public NotationViewController notationViewController;

	private int selected = -1;
	private Paint paint = new Paint();
	private Rect rect = new Rect();

	public PlayBoardView(Context context) {
		super(context);
		paint.setAntiAlias(true);
	}

	public boolean isFlipped() {
		return Settings.flip;
	}

	/* Square 0-49 (notation 1-50, five a row from the top left) to its row and column. */
	private void squareRect(int sq, Rect r) {
		int y = sq / 5;
		int x = 2 * (sq % 5) + (y % 2 == 0 ? 1 : 0);
		if (isFlipped()) {
			x = 9 - x;
			y = 9 - y;
		}
		r.set(x * d, y * d, x * d + d, y * d + d);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(0xfff0d9b5);
		canvas.drawRect(0, 0, 10 * d, 10 * d, paint);
		long p = GameController.p_posdata;
		long[] boards = {JNI.posdataBoardWp(p), JNI.posdataBoardWq(p), JNI.posdataBoardBp(p), JNI.posdataBoardBq(p)};
		for (int sq = 0; sq < JNI.N; sq++) {
			squareRect(sq, rect);
			paint.setColor(sq == selected ? 0xff4a8c3f : 0xff946f51);
			canvas.drawRect(rect, paint);
			for (int k = 0; k < 4; k++) {
				if ((boards[k] >> sq & 1) != 0) {
					int n = PiecesFonts.imageWithFont(Settings.piecesFont, k / 2, k % 2 == 0 ? JNI.SCHIJF : JNI.DAM, 0);
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), n);
					canvas.drawBitmap(bitmap, null, rect, paint);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int sq = 0; sq < JNI.N; sq++) {
				squareRect(sq, rect);
				if (rect.contains((int) event.getX(), (int) event.getY())) {
					tapSquare(sq);
				}
			}
		}
		return true;
	}

	/* The first tap chooses the square to move from, the second plays the move, if legal. */
	public void tapSquare(int sq) {
		// No move is taken while the engine thinks or once the game is over.
		if (Engine.sharedInstance().engineIsLocked() || GameController.phase == GameController.PHASE_DONE) {
			return;
		}
		if (selected < 0) {
			selected = sq;
		} else {
			long m = findMove(selected, sq);
			selected = -1;
			if (m != JNI.NIL_MOVE) {
				notationViewController.playMove(m);
			}
		}
		invalidate();
	}

	private long findMove(int from, int to) {
		for (int i = JNI.firstMove(); i < JNI.lastMove(); i++) {
			long m = JNI.movelist(i);
			if (JNI.SQFR(m) == from && JNI.SQTO(m) == to) {
				return m;
			}
		}
		return JNI.NIL_MOVE;
	}
}
