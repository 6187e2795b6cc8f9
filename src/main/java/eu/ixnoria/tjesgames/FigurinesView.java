/*
 * Draws the surplus pieces recorded in FigurinesModel, each scaled to half of the linked
 * PlayBoardView's d. Whether this view draws the positive or the negated differences depends on
 * bottom XOR the board's flip state. The same test also picks the image color passed to drawPiece.
 * Pieces are laid out either in a five-column grid or in a single row, depending on linear.
 * boardView must be assigned before the first draw.
 */
package eu.ixnoria.tjesgames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import eu.ixnoria.lib.coregraphics.CGContextRef;
import eu.ixnoria.lib.uikit.UIImageView;
import eu.ixnoria.lib.uikit.UIView;

public class FigurinesView extends UIView {

    private UIImageView[][] imageView;

    public boolean linear;
    public boolean bottom;
    public PlayBoardView boardView;


    public FigurinesView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint();
        paint.setAntiAlias(true);
        src = new Rect(0, 0, 0, 0);
        dst = new Rect(0, 0, 0, 0);
    }

    /**
     * Decodes the piece bitmap on every call and scales the whole image into a square of side
     * boardView.d / 2 at (x, y). The src and dst rectangles are reused across calls.
     */
    private void drawPiece(Canvas canvas, int color, int kind, int x, int y) {
        int n;
        n = PiecesFonts.imageWithFont(Settings.piecesFont, color, kind, 0);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), n);
        src.right = bitmap.getWidth();
        src.bottom = bitmap.getHeight();
        n = boardView.d / 2;
        dst.left = x;
        dst.top = y;
        dst.right = x + n;
        dst.bottom = y + n;
        canvas.drawBitmap(bitmap, src, dst, paint);
    }

    protected void onDraw(Canvas canvas) {
        context = new CGContextRef(canvas, paint);
        int d = boardView.d / 2;
        FigurinesModel figurinesModel = FigurinesModel.sharedInstance();
        boolean flipped = boardView.isFlipped();
        if (linear == false) {
            // When bottom XOR flipped is true, positive differences are drawn with color 1 images;
            // otherwise the differences are negated and drawn with color 0. A count of zero, or of
            // the other sign, draws nothing in that branch.
            if (bottom ^ flipped) {
                int i = 0, j = 0;
                int n = figurinesModel.d[0];
                // Grid layout with five per row, wrapping. With bottom set, rows climb from row 3:
                // a count of 7 fills columns 0 to 4 of row 3, then columns 0 and 1 of row 2.
                while (n > 0) {
                    int x = i * d;
                    int y = bottom ? (3 - j) * d : j * d;
                    drawPiece(canvas, 1, 1, x, y);
                    n--;
                    i++;
                    if (i == 5) {
                        i = 0;
                        j++;
                    }
                }
                // The second count carries on from the same i and j, so its pieces follow the
                // first without a gap.
                int nP = figurinesModel.d[1];
                while (nP > 0) {
                    int x = i * d;
                    int y = bottom ? (3 - j) * d : j * d;
                    drawPiece(canvas, 1, 0, x, y);
                    nP--;
                    i++;
                    if (i == 5) {
                        i = 0;
                        j++;
                    }
                }

            } else {
                int i = 0, j = 0;
                int n  = - figurinesModel.d[0];
                while (n > 0) {
                    int x = i * d;
                    int y = bottom ? (3 - j) * d : j * d;
                    drawPiece(canvas, 0, 1, x, y);
                    n--;
                    i++;
                    if (i == 5) {
                        i = 0;
                        j++;
                    }
                }
                int nP  = - figurinesModel.d[1];
                while (nP > 0) {
                    int x = i * d;
                    int y = bottom ? (3 - j) * d : j * d;
                    drawPiece(canvas, 0, 0, x, y);
                    nP--;
                    i++;
                    if (i == 5) {
                        i = 0;
                        j++;
                    }
                }
            }
        } else {
            // Linear layout keeps j at 0 and never wraps, so all pieces sit in one row extending
            // rightwards.
            if (bottom ^ flipped) {
                int i = 0, j = 0;
                int n =  figurinesModel.d[0];
                while (n > 0) {
                    int x = i * d;
                    int y = j * d;
                    drawPiece(canvas, 1, 1, x, y);
                    n--;
                    i++;
                }
                int nP =  figurinesModel.d[1];
                while (nP > 0) {
                    int x = i * d;
                    int y = j * d;
                    drawPiece(canvas, 1, 0, x, y);
                    nP--;
                    i++;
                }

            } else {
                int i = 0, j = 0;
                int n  = - figurinesModel.d[0];
                while (n > 0) {
                    int x = i * d;
                    int y = j * d;
                    drawPiece(canvas, 0, 1, x, y);
                    n--;
                    i++;
                }
                int nP  = - figurinesModel.d[1];
                while (nP > 0) {
                    int x = i * d;
                    int y = j * d;
                    drawPiece(canvas, 0, 0, x, y);
                    nP--;
                    i++;
                }
            }
        }
    }

    private Paint paint;
    private Rect src;
    private Rect dst;

}
