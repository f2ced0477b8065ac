package com.pelsarix.sdk.dock.compat;

public final class BuildConfig {
  public static final String DEPOT_VERSION = "null";

  public static final String VERSION_DATE = "2026-04-16 14:38:14";

  public static final String VERSION_NAME = "1.0.0";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 1000;

  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.pelsarix.sdk.dock.compat";
}
