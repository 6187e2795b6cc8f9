/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): a drawing context, the canvas
 * with its paint.
 */
package eu.ixnoria.lib.coregraphics;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CGContextRef {

	public Canvas canvas;
	public Paint paint;

	public CGContextRef(Canvas canvas, Paint paint) {
		this.canvas = canvas;
		this.paint = paint;
	}
}
