/*
 * Holds a shared snapshot of two values per side, read from native code, together with their
 * side-0-minus-side-1 differences, which FigurinesView draws.
 */
package eu.ixnoria.tjesgames;

import eu.ixnoria.tjesgamesfries.JNI;

public class FigurinesModel {

    public int[][] n = new int[2][];
    public int[] d;

    private FigurinesModel() {
        n[0] = new int[2];
        n[1] = new int[2];
        d = new int[2];
        for (int i = 0; i < 2; i++) {
            n[0][i] = 0;
            n[1][i] = 0;
            d[i] = 0;
        }
    }

    public static FigurinesModel _instance = null;

    public static FigurinesModel sharedInstance() {
        if (_instance == null) {
            _instance = new FigurinesModel();
        }
        return _instance;
    }

    public void capture() {
        n[0][0] = JNI.nQ(0);
        n[1][0] = JNI.nQ(1);
        n[0][1] = JNI.nP(0);
        n[1][1] = JNI.nP(1);

        // Example: values 3 and 1 give d[0] = 2; a negative difference means side 1 holds more.
        d[0] = n[0][0] - n[1][0];
        d[1] = n[0][1] - n[1][1];

    }

}
