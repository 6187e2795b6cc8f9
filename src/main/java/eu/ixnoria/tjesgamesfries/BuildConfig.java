package eu.ixnoria.tjesgamesfries;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
