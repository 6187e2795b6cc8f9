/*
 * Stand-in for the maker's eu.ixnoria.lib library (not available): a view that shows an image.
 */
package eu.ixnoria.lib.uikit;

import android.content.Context;
import android.widget.ImageView;

public class UIImageView extends ImageView {

	public UIImageView(Context context) {
		super(context);
	}
}
