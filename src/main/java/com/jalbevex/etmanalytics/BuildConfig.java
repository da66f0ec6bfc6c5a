package com.jalbevex.etmanalytics;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jalbevex.etmanalytics";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "etmanalytics";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.3";
  // Fields from build type: release
  public static final boolean ENABLE_STETHOSCOPE = false;
  public static final boolean ENABLE_TEST = false;
  public static final boolean ENABLE_HTTP_LOGGING = false;
  public static final boolean RELEASE = true;
}
