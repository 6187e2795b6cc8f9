package eu.ixnoria.tjesgames;

/**
 * Called by GameController.update after each change of the game.
 */
public interface GameControllerListener {

	void handleGameChanged();
}
