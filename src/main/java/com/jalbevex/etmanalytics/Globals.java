/*
 * Exposes build settings as app-wide constants, with the shared log tag and the version name; with
 * the release BuildConfig shown, TEST and DEBUG are false.
 */
package com.jalbevex.etmanalytics;

public class Globals {

    public static final boolean RELEASE = BuildConfig.RELEASE;
    public static final boolean DEBUG = BuildConfig.DEBUG;
    public static final boolean TEST = BuildConfig.ENABLE_TEST;

    public static final String TAG = "Monovage";
    public static final boolean ENABLE_STETHOSCOPE = BuildConfig.ENABLE_STETHOSCOPE;
    public static final String AppVersion = BuildConfig.VERSION_NAME;

    public static final boolean USE_LOCAL_SERVERS = false;
}
