/*
 * Binds the Java side to the native "tjesgames" library. A static initializer loads the library,
 * and the class then declares int constants and static native methods. The method names share
 * prefixes such as games, game, node, ptr, ourPtr, gameClock and posdata. Many methods return long
 * values, and the Java code only stores these and passes them back into other methods as
 * arguments; FriesOpeningsProvider, for example, passes movelist results on to readBookHash and
 * movestr. No method has a Java body, so every result comes from the loaded library.
 */
package eu.ixnoria.tjesgamesfries;

public class JNI {

	static {
		// Runs once, the first time the class is used, so the library is loaded before any native
		// method can be called; if it cannot be loaded, System.loadLibrary throws
		// UnsatisfiedLinkError and no method here works.
		System.loadLibrary("tjesgames");
	}
	
    /**
     * Field indices 0 to 6 carry the names of the seven standard PGN header tags: Event, Site,
     * Date, Round, White, Black and Result.
     */
    public static final int PGN_FIELD_EVENT = 0;
    public static final int PGN_FIELD_SITE = 1;
    public static final int PGN_FIELD_DATE = 2;
    public static final int PGN_FIELD_ROUND = 3;
    public static final int PGN_FIELD_WHITE = 4;
    public static final int PGN_FIELD_BLACK = 5;
    public static final int PGN_FIELD_RESULT = 6;
    public static final int PGN_FIELD_WHITE_ELO = 7;
    public static final int PGN_FIELD_BLACK_ELO = 8;
    public static final int PGN_FIELD_ECO = 9;
    public static final int PGN_FIELD_FEN = 10;
    public static final int PGN_FIELD_VARIANT = 11;
    public static final int PGN_FIELD_PLY_COUNT = 12;
    public static final int PGN_FIELD_GAME_TYPE = 13;
    /**
     * Equals the count of field indices 0 to 13, so a loop over every field runs while the index
     * is below PGN_FIELD_SIZE.
     */
    public static final int PGN_FIELD_SIZE = 14;

	static public final int SCHIJF = 0;
	static public final int DAM = 1;
	static public final int TJ_EMPTY = 0;
	/**
	 * TJ_HUMAN has the same value, 0, as TJ_EMPTY, so a bare 0 matches both names.
	 */
	static public final int TJ_HUMAN = 0;
	static public final int TJ_COMPUTER = 1;
	static public final int NX = 10;
	static public final int NY = 10;
	static public final int NN = 20;
	public static final int DDVDN = 7;
	public static final int N = 50;

	/**
	 * A named sentinel for squares, kept apart from ordinary square numbers.
	 */
	public static final int NIL_SQUARE = 255;

	/**
	 * Two variant codes, 0 and 1.
	 */
	static public final int VARIANT_TRADITIONAL = 0;
	static public final int VARIANT_5_AGAINST_5 = 1;

	/**
	 * An int that Java widens to -1L when compared with the long move values used elsewhere, so a
	 * test such as m == NIL_MOVE works without a cast.
	 */
	public static final int NIL_MOVE = -1;
	
	/**
	 * Five clock modes numbered 0 to 4 in the order declared, named after the usual chess-clock
	 * timing systems.
	 */
	public static final int CLOCK_STANDARD = 0;
	public static final int CLOCK_FISCHER = 1;
	public static final int CLOCK_BRONSTEIN = 2;
	public static final int CLOCK_SIMPLE_DELAY = 3;
	public static final int CLOCK_HOUR_GLASS = 4;
	
	/**
	 * gamesCreate returns a long, and gamesGame and gamesSize take a long of the same kind as
	 * their first argument.
	 */
	public static native long gamesCreate();
	public static native long gamesGame(long games, int index);
	/**
	 * Takes the game text as raw bytes along with a separate encoding argument, while gameRead
	 * takes a Java String.
	 */
	public static native long gamesReadGameFromString(byte[] stringValue, int encoding);
	public static native boolean gamesReadHeadersFromString(long game, byte[] stringValue);
	public static native int gamesSize(long games);

	public static native long gameRead(String text);
	public static native long gameRoot(long game);
	public static native void gameReset(long game, String fen);
	public static native void gameFieldSet(long game, int field, String value);
	public static native void gameFieldClear(long game, int field);
	public static native int gameIdx(long game);
	public static native void gamePlaymove(long m);
	public static native String gameDefaultFieldValue(int field);
	public static native String gameGetFieldValue(long game, int field);
	public static native String gameGetFieldValueOrDefault(long game, int field);
	public static native String gameVariantNames(int variant);

	public static native int m2b(int m);
	public static native int b2m(int b);
	
	/**
	 * Each node method takes a long node value; nodeParent, nodeSibling and nodeChild return long
	 * values of the same type, so a tree can be walked by passing one call's result to the next.
	 */
	public static native long nodeM(long node);
	public static native long nodeParent(long node);
	public static native long nodeSibling(long node);
	public static native long nodeChild(long node);
	public static native String nodeStr(long node);
	public static native String nodeCommentGet(long node);
	public static native void nodeCommentSet(long node, String string);
	public static native boolean nodeIsLeaf(long node);
	public static native boolean nodeIsRoot(long node);
	public static native boolean nodeIsOnlyChild(long node);
	
	public static native void setPlayerTypeHumanHuman();
	public static native void setPlayerTypeHumanComputer();
	public static native void setPlayerTypeComputerComputer();
	public static native void swapSides();

	public static native int playerType(int side);

	/**
	 * Each ptr method takes a long first argument; ptrGame and ptrNode return long values that the
	 * game and node methods can take as arguments.
	 */
	public static native long ptrGame(long ptr);
	public static native long ptrNode(long ptr);
	public static native void ptrGotoRef(long ptr);
	public static native int ptrDepth(long ptr);
	public static native void ptrUpdate(long ptr);
	public static native void ptrDoMove(long ptr, long m, boolean flag);
	
	public static native void init();

	public static native boolean isCapture(long m);
	/**
	 * Some methods, such as findMove, smartMove, exactEval and ascii2move, take an int array along
	 * with their other arguments; a Java array passed to native code is the same object the caller
	 * holds, so native code can put values into it.
	 */
	public static native boolean findMove(long m, int[] iMoves);
	
	public static native int side();
	public static native int SQX(int sq);
	public static native int SQY(int sq);
	public static native int SQ(int x, int y);
	public static native int nP(int side);
	public static native int nQ(int side);
	public static native int SQFR(long m);
	public static native int SQTO(long m);
	public static native int transNum(int sq);
	public static native int epSq(int sq);
	
	public static native void playmove(long m);
	
	public static native void undomove();
	public static native void makeMainLine(long game);
	
	public static native void legalMovegen();
	public static native int bruteForceSearch();
	public static native int strengthDepthGet();
	public static native void strengthDepthSet(int depth);
	public static native int Time();
	public static native boolean smartMove(int strength, int[] searchTimes);
	public static native boolean exactEval(int[] value);
	public static native void setAllowedTime();
	
	public static native boolean rule15();
	public static native int rule15ply();
	
	/**
	 * The shown caller loops from firstMove() up to but not including lastMove() and passes each
	 * index to movelist.
	 */
	public static native int firstMove();
	public static native int lastMove();
	public static native long movelist(int i);

	public static native void loadBookVirtually(String path);
	
	public static native boolean useClockGet();
	public static native void useClockSet(boolean useClock);
	public static native int timeMoveGet();
	public static native void timeMoveSet(int i);
	public static native void gameClockStart();
	public static native void gameClockStop();
	public static native void gameClockSwap();
	public static native boolean gameClockIsRunning();
	public static native int gameClockGetTime(int side);
	public static native void gameClockSetTime(int side, int t);  
	public static native void gameClockSetType(int type);
	public static native void gameClockSetSide(int side);
	public static native int timeInitGet(int side);
	public static native void timeInitSet(int side, int i);
	public static native int timeIncGet(int side);
	public static native void timeIncSet(int side, int i);
	
	public static native int ply();
	public static native int plyOffset();

	/**
	 * FriesOpeningsProvider treats a result of 0 as "not in the book" and leaves that move out.
	 */
	public static native int readBookHash(long move);
	public static native int variantGet();
	public static native void variantSet(int variant);
	
	public static native String movestr(long m);

	public static native void setupInitialPositionForGame(long game);
	public static native void loadGame();
	  
	public static native String accMovestr(long m);
	public static native String board2fen();
	public static native void ascii2move(String sv, int[] fromto);

	public static native long boardBp();
	public static native long boardBq();
	public static native long boardWp();
	public static native long boardWq();

	public static native void setupFenPosition(String string);

	public static native void exclSet(long m, int d);
	public static native int exclGet(long m);
 
	public static native int layoutDepth();
	public static native void layoutMove(long m);
	public static native int layoutSq(int i);

	/**
	 * ourPtrRow2pathSize returns an int count, and ourPtrRow2path and ourPtrPath each take an int
	 * index.
	 */
	public static native long ourPtrPath(int i);
	public static native int ourPtrRow2pathSize();
	public static native int ourPtrRow2path(int i);
	
	/**
	 * Unlike the ptr methods, the ourPtr and ourGame methods take no handle argument and act on
	 * whatever the library keeps for them.
	 */
	public static native long ourPtr();
	public static native void ourPtrNew();
	public static native void ourPtrMoveForward();
	public static native void ourPtrMoveBackward();
	public static native void ourPtrSave(String string);
	
	public static native long ourGame();
	public static native int ourGamePlyCount();
	public static native void ourGameSet(long game);
	public static native void ourGameNew();
	
	/**
	 * posdataCreate returns the long value that every other posdata method takes as its first
	 * argument, posdataDelete included.
	 */
	public static native long posdataCreate();
	public static native long posdataDelete(long posdata);
    public static native long posdataBoard(long posdata);
    public static native long posdataBoardB(long posdata);
    public static native long posdataBoardW(long posdata);
    public static native long posdataBoardBq(long posdata);
    public static native long posdataBoardWq(long posdata);
    public static native long posdataBoardBp(long posdata);
    public static native long posdataBoardWp(long posdata);
    public static native int posdataSquareSide(long posdata, int sq);
	public static native boolean posdataSquareEmpty(long posdata, int sq);            
    public static native int posdataEpsq(long posdata, int side);
    public static native boolean posdataRule15(long posdata);
    public static native int posdataRule15ply(long posdata);
    public static native int posdataTransnum(long posdata, int sq);
    public static native boolean posdataGetChanged(long posdata, int sq);
    public static native void posdataSetChanged(long posdata, int sq, boolean changed);
    public static native int posdataSide(long posdata);
    public static native void posdataCopy(long posdata);

    public static native void removeChild(long node, long child);
    /**
     * posixMalloc takes an int length and returns a long, which is the type posixFree takes.
     */
    public static native long posixMalloc(int len);
    public static native void posixFree(long ptr);


}
