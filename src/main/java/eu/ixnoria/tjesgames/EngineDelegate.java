package eu.ixnoria.tjesgames;

/**
 * Told when the engine starts a search and, on the UI thread, when its move is ready.
 */
public interface EngineDelegate {

	void startThinking();

	void doneThinking();
}
