/*
 * Holds the app's package-scoped permission name as a string constant.
 */
package eu.ixnoria.tjesgamesfries;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="eu.ixnoria.tjesgamesfries.permission.C2D_MESSAGE";
    }
}
