package eu.ixnoria.tjesgames;

import eu.ixnoria.lib.uikit.UIViewController;

/**
 * Told which game was chosen in a games list, or that the choice was cancelled.
 */
public interface GamesDelegate {

	void selectGame(UIViewController vc, long game);

	void selectGameCancelled(UIViewController vc);
}
