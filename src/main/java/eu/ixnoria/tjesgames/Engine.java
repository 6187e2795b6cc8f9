/*
 * Runs move searches through one shared instance. startThink first asks the tablebase provider. On
 * a hit it takes the first listed move and reports back at once. Otherwise it marks the game as
 * thinking, locks and runs the native search on a worker thread, which posts completion to the UI
 * thread through the bound activity. The chosen move is kept in a static field and read back
 * through move_.
 */
package eu.ixnoria.tjesgames;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import eu.ixnoria.tjesgamesfries.JNI;
import eu.ixnoria.tjesgamesfries.TablebasesEntry;
import eu.ixnoria.tjesgamesfries.TablebasesProvider;

public class Engine {

    public static Engine _engine;

    public static long _thinking_move;
    public static boolean _thinking = false;
    /**
     * Cleared by lockEngine at the start of each threaded search and set by requestStop.
     */
    public static boolean _stop_requested = false;


    private Engine() {
        tablebasesProvider = TablebasesProvider.sharedInstance();
        // The provider is the shared instance, and its delegate is cleared when this engine is
        // created.
        tablebasesProvider.delegate = null;
    }

    public static Engine sharedInstance() {
        if (_engine == null) {
            _engine = new Engine();
        }
        return _engine;
    }

    /**
     * Rebinds the shared instance's activity and delegate, so the most recent caller receives the
     * next doneThinking. activity must be set before a threaded search finishes.
     */
    public static Engine engine(Activity activity, EngineDelegate delegate) {
        sharedInstance();

        _engine.activity = activity;
        _engine.delegate = delegate;

        return _engine;
    }

    public void startThink () {
        // On a tablebase hit the first entry's move is used and doneThinking runs synchronously on
        // the calling thread; no thread is started and no lock is taken.
        if (tablebasesProvider.isKnownPosition()) {
            Log.v("TAG", "tablebase hit");
            tablebasesProvider.update();
            TablebasesEntry e = tablebasesProvider.moves.objectAtIndex(0);
            _thinking_move = e.m;
            doneThinking();
            return;
        }


        GameController.act = GameController.ACT_THINK;
        delegate.startThinking();

        lockEngine();

        EngineThread engineThread = new EngineThread();
        // The thread gets its own copy of demoMode, so a later change does not affect a search
        // already started.
        engineThread.demoMode = demoMode;
        engineThread.start();
    }
    public void doneThinking() {
        delegate.doneThinking();
    }

    public long move_() {
        return _thinking_move;
    }

    public void lockEngine() {
        _thinking = true;
        _stop_requested = false;
    }
    public void unlockEngine() {
        _thinking = false;
    }

    public boolean engineIsLocked() {
        return _thinking;
    }

    public void requestStop() {
        _stop_requested = true;
    }

    public boolean isStopRequested() {
        return _stop_requested;
    }


    /*****************************************************************
     * Thread
    ******************************************************************/

    public class EngineThread extends Thread {
        public boolean demoMode;

        @Override
        public void run() {
            int start_time = JNI.Time();

            JNI.setAllowedTime();
            int i = JNI.bruteForceSearch();

            if (JNI.gameClockIsRunning()) {
                JNI.gameClockSwap();
            }

            long m = JNI.movelist(i);
            _thinking_move = m;

            if (demoMode) {
                int difference_time = JNI.Time() - start_time;
                // Demo moves are padded to 2000: if JNI.Time reports 500 elapsed, the thread
                // sleeps 1500 ms. A search that took 2000 or more does not sleep.
                int time_for_moving = 2000 - difference_time;
                if (time_for_moving > 0) {
                    SystemClock.sleep(time_for_moving);
                }
            }

            // Completion is posted to the activity's UI thread instead of being called from this
            // worker thread.
            Engine.this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _engine.doneThinking();
                }
            });
        }
    }

    public boolean demoMode = false;


    public Activity activity;
    public EngineDelegate delegate;

    private TablebasesProvider tablebasesProvider;


}
