package com.dorvevel.risingvideo;

/**
 * Build configuration constants.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  /** Package name of the app. */
  public static final String APPLICATION_ID = "com.dorvevel.risingvideo";
  /** Name of the build type (ie. 'debug', 'release', etc...) */
  public static final String BUILD_TYPE = "release";
  /** Name of the product flavor used to build the app. */
  public static final String FLAVOR = "";
  /** Code-version of the app. */
  public static final int VERSION_CODE = 2;
  /** Name of the version of the app. */
  public static final String VERSION_NAME = "1.0.1";
  /**
   * Address of the server (scheme, host and port), from the system property
   * "risingvideo.server"; when it is unset the built-in hosts below are used.
   */
  private static final String SERVER = System.getProperty("risingvideo.server");
  /** Base url of remote server */
  public static final String BASE_URL = SERVER == null
      ? "https://video.app.example/lxdspservice/app/ssl/" : SERVER + "/lxdspservice/app/ssl/";
  /** Host of the files (avatars, covers, music) whose relative paths the server returns */
  public static final String FILE_URL = SERVER == null ? "http://media.example" : SERVER;
  /** Date server url */
  public static final String DATE_URL = "http://date.app.example";
  public static final boolean ENABLE_ANALYTICS = false;
  /** WeChat app id */
  public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
}
