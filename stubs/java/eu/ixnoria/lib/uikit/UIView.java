/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): a view that draws itself, with
 * the drawing context of its last draw.
 */
package eu.ixnoria.lib.uikit;

import android.content.Context;
import android.view.View;

import eu.ixnoria.lib.coregraphics.CGContextRef;

public class UIView extends View {

	public CGContextRef context;

	public UIView(Context context) {
		super(context);
	}
}
