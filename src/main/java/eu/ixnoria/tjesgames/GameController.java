/*
 * Keeps the game session state in static fields and drives the native game code through JNI. It
 * starts new games from a FEN or from a variant's default position, plays moves and detects the
 * end of a game. It saves and restores the current game as PGN in internal storage, and formats
 * PGN fields and results for display. update refreshes the native position snapshot and
 * FigurinesModel before notifying registered listeners, so handleGameChanged sees fresh data.
 */
package eu.ixnoria.tjesgames;

import eu.ixnoria.lib.foundation.NSData;
import eu.ixnoria.lib.foundation.NSError;
import eu.ixnoria.lib.foundation.NSFileManager;
import eu.ixnoria.lib.foundation.NSString;
import eu.ixnoria.lib.mnkit.MNDisplay;
import eu.ixnoria.lib.mnkit.MNKit;
import eu.ixnoria.lib.mnkit.MNPath;
import eu.ixnoria.tjesgamesfries.JNI;
import eu.ixnoria.tjesgamesfries.R;

import java.util.ArrayList;
import java.util.List;

public class GameController {

    public static GameController _instance = null;

    /**
     * Native position buffer, allocated once when the class loads and refreshed by copyPosdata.
     */
    public static long p_posdata = JNI.posdataCreate();

    /**
     * When true, checkEndOfGame skips its checks and returns false.
     */
    public static boolean weAreSlave = false;

    public static String gameFen;

    public static String colorName(int color) {
        return MNKit.getString(color == 0 ? R.string.kLoc_White : R.string.kLoc_Black);
    }

    public static final int PHASE_PLAY = 0;
    public static final int PHASE_DONE = 1;

    public static final int RESULT_WIN_WHITE = 0;
    public static final int RESULT_WIN_BLACK = 1;
    public static final int RESULT_DRAW = 2;

    public static final int ACT_WAIT = 0;
    public static final int ACT_THINK = 1;


    public static int clockType = 0;
    public static boolean isAdvancedClock = false;

    public static GameController sharedInstance() {
        if (_instance == null) {
            _instance = new GameController();
        }
        return _instance;
    }


    private List<GameControllerListener> listeners = new ArrayList<GameControllerListener>();

    /**
     * The position snapshot is copied first, then FigurinesModel rereads its values.
     */
    public void capture() {
        copyPosdata();

        FigurinesModel figurinesModel = FigurinesModel.sharedInstance();
        figurinesModel.capture();

    }

    public static boolean checkEndOfGame() {
        boolean rc = false;
        if (!weAreSlave) {
            // Phase is reset before each check, so an earlier PHASE_DONE is cleared when neither
            // end condition holds.
            phase = PHASE_PLAY;
            int[] exact_eval = {0};
            boolean known = JNI.exactEval(exact_eval);
            int value = exact_eval[0];
            long last_move_ = JNI.lastMove();
            long first_move_ = JNI.firstMove();

            // Equal first and last move handles mean an empty move list. With result = 1 - side,
            // side 0 gives RESULT_WIN_BLACK and side 1 gives RESULT_WIN_WHITE.
            if (last_move_ == first_move_) {
                /* no moves left: the side to move loses */
                phase = PHASE_DONE;
                result = 1 - JNI.side();
                // A known exact evaluation of 0 records a draw, whether or not moves remain.
                if (known && value == 0) {
                    result = RESULT_DRAW;
                }
            } else if (known && value == 0) {
                phase = PHASE_DONE;
                result = RESULT_DRAW;
            }

            if (phase != PHASE_PLAY) {
                rc = true;
            }

        }
        return rc;
    }


    public static void saveStateGame() {
        NSData data = GameController.sharedInstance().gameAsData();
        // Overwrites state.pgn with the current game; loadStateGame reads the same file back.
        MNPath p = MNPath.internalPath("state.pgn");
        data.writeToFile_atomically(p, true);

    }

    public static void loadStateGame() {
        String pgn;
        MNPath p = MNPath.internalPath("state.pgn");
        NSError error = null;
        pgn = NSString.initWithContentsOfFile_encoding_error(p, NSString.NSUTF8StringEncoding, error);

        // A file that cannot be read leaves the current game untouched. A zero game handle after
        // parsing is replaced by a new game. The move pointer is then rebuilt from its reference,
        // legal moves are regenerated and the snapshot is copied.
        if (pgn != null) {
            long g = JNI.gameRead(pgn);
            JNI.ourGameSet(g);
            if (JNI.ourGame() == 0) {
                JNI.ourGameNew();
            }
            JNI.ourPtrNew();
            JNI.ptrGotoRef(JNI.ourPtr());
            JNI.legalMovegen();
            JNI.ptrUpdate(JNI.ourPtr());
            GameController.phase = GameController.PHASE_PLAY;
            GameController.act = GameController.ACT_WAIT;
            GameController.copyPosdata();
        }
    }

    public static String getInitialPosition() {
        String rc = "";


        int variant = JNI.variantGet();
        // Start positions are defined only for the two listed variants; any other variant yields
        // the empty string.
        switch (variant) {
            case JNI.VARIANT_TRADITIONAL:
                rc = "bbbbb/bbbbb/bbbbb/bbbbb///wwwww/wwwww/wwwww/wwwww w 1 - -";
                break;
            case JNI.VARIANT_5_AGAINST_5:
                rc = "bbbbb/////////wwwww w 1 - -";
                break;
            default:
                rc = "";
        }

        return rc;
    }

    public static void copyPosdata() {
        JNI.posdataCopy(p_posdata);
    }


    public static void startNewGame(String newFen) {
        // The FEN header field is written for an explicit FEN and for non-traditional variants. A
        // traditional game started from its default position leaves it unset.
        boolean alwaysSetFen = true;
        String startPos;
        if (newFen != null) {
            startPos = newFen;
        } else {
            if (JNI.variantGet() == JNI.VARIANT_TRADITIONAL) {
                alwaysSetFen = false;
            } else {
                alwaysSetFen = true;
            }
            startPos = getInitialPosition();
        }
        gameFen = startPos;
        JNI.gameReset(JNI.ourGame(), gameFen);
        if (alwaysSetFen) {
            JNI.gameFieldSet(JNI.ourGame(), JNI.PGN_FIELD_FEN, gameFen);
        }
        int variant = JNI.variantGet();
        // Non-traditional variants also record their name in the variant PGN field.
        switch (variant) {
            case JNI.VARIANT_TRADITIONAL:
                break;
            default:
                String variantName = JNI.gameVariantNames(variant);
                JNI.gameFieldSet(JNI.ourGame(), JNI.PGN_FIELD_VARIANT, variantName);
                break;
        }
        GameController.copyPosdata();
        // players == 1 gives human versus computer; any other value gives human versus human.
        if (GameController.players == 1) {
            JNI.setPlayerTypeHumanComputer();
        } else {
            JNI.setPlayerTypeHumanHuman();
        }
        if (Settings.flip) {
            JNI.swapSides();
        }
        GameController.phase = GameController.PHASE_PLAY;
        GameController.act = GameController.ACT_WAIT;
    }

    /**
     * Shared session state: phase is a PHASE_ constant and act an ACT_ constant. checkEndOfGame
     * sets result to a RESULT_ constant when it ends the game.
     */
    public static int phase;
    public static int act;
    public static int players;
    public static int result;

    public NSData gameAsData() {
        // Serialises through a temporary file: the native pointer writes file.tmp in the app's
        // files directory, the bytes are read back and the file is removed before returning.
        JNI.ourPtrSave(NSString.stringByAppendingPathComponent(MNKit.context.getFilesDir().toString(), "file.tmp"));
        MNPath p = MNPath.internalPath("file.tmp");
        NSData data = NSData.dataWithContentsOfFile(p);
        NSError error = null;
        NSFileManager.defaultManager().removeItemAtPath_error(p, error);
        return data;
    }

    public static String formattedStringWhiteWin() {
        String rc = "";
        if (MNDisplay.isTablet()) {
            // On tablets the digits are joined by a code point formatted with %C; on phones by a
            // plain hyphen.
            rc = String.format("1%C0", 8211);
        } else {
            rc = "1-0";
        }
        return rc;
    }

    public static String formattedStringBlackWin() {
        String rc = "";
        if (MNDisplay.isTablet()) {
            rc = String.format("0%C1", 8211);
        } else {
            rc = "0-1";
        }
        return rc;
    }

    public static String formattedStringDraw() {
        String rc = "";
        if (MNDisplay.isTablet()) {
            // Both forms put code point 189 on each side of the separator, which differs by device
            // type as in the win strings.
            rc = String.format("%C%C%C", 189, 8211, 189);
        } else {
            rc = String.format("%C%C%C", 189, '-', 189);
        }
        return rc;
    }

    public String formattedStringResult() {
        String rc = pgnFieldValue(JNI.PGN_FIELD_RESULT);
        // Maps the standard PGN result tags to their display forms; any other value is returned
        // unchanged.
        if (rc.equals("")) {
            rc = "*";
        } else if (rc.equals("1-0")) {
            rc = GameController.formattedStringWhiteWin();
        } else if (rc.equals("0-1")) {
            rc = GameController.formattedStringBlackWin();
        } else if (rc.equals("1/2-1/2")) {
            rc = GameController.formattedStringDraw();
        }
        return rc;
    }

    public static String pgnLocalizedFieldName(int index) {
        // Indexed by PGN field number, so index must lie between 0 and 10. The White and Black
        // fields are answered with color names instead of entries from this table.
        int localizedName[] = {
                R.string.kLoc_PGN_Event,
                R.string.kLoc_PGN_Site,
                R.string.kLoc_PGN_Date,
                R.string.kLoc_PGN_Round,
                R.string.kLoc_PGN_White,
                R.string.kLoc_PGN_Black,
                R.string.kLoc_PGN_Result,
                R.string.kLoc_PGN_WhiteElo,
                R.string.kLoc_PGN_BlackElo,
                R.string.kLoc_PGN_ECO,
                R.string.kLoc_PGN_FEN,
        };
        String rc;
        if (index == JNI.PGN_FIELD_WHITE) {
            rc = colorName(0);
        } else if (index == JNI.PGN_FIELD_BLACK) {
            rc = colorName(1);
        } else {
            rc = MNKit.getString(localizedName[index]);
        }
        return rc;
    }

    public static String pgnFieldDefaultValue(int index) {
        return JNI.gameDefaultFieldValue(index);
    }

    public String pgnFieldValue(int index) {
        String rc = JNI.gameGetFieldValue(JNI.ourGame(), index);
        if (index == JNI.PGN_FIELD_RESULT && rc.equals("")) {
            rc = "*";
        }
        return rc;
    }

    public String pgnFieldValueOrDefault(int index) {
        String rc;
        rc = JNI.gameGetFieldValue(JNI.ourGame(), index);
        // An empty stored value falls back to the native default for that field.
        if (rc.equals("")) {
            rc = JNI.gameDefaultFieldValue(index);
        }
        return rc;
    }

    public static String acc_getLocalizedMove(String m) {
        /* nop on android */

        return m;
    }

    public static String acc_move_string(long m) {
        String accMoveString;
        accMoveString = JNI.accMovestr(m);
        accMoveString = acc_getLocalizedMove(accMoveString);

        return accMoveString;
    }


    public void playMove(long m, boolean addFlag) {
        // The move is added to the game before legal moves are regenerated; then the move pointer
        // advances with addFlag and is refreshed.
        JNI.gamePlaymove(m);
        JNI.legalMovegen();
        JNI.ptrDoMove(JNI.ourPtr(), m, addFlag);
        JNI.ptrUpdate(JNI.ourPtr());
    }

    public void addListener(GameControllerListener listener) {
        listeners.add(listener);
    }

    /**
     * value is ignored; the snapshot is refreshed before the listeners run, in registration order.
     */
    public void update(Object value) {
        capture();
        for(GameControllerListener listener: listeners) {
            listener.handleGameChanged();
        }
    }

}
