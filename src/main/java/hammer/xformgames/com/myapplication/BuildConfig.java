package hammer.xformgames.com.myapplication;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xgm.atm.tjcp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app_release_";
  public static final int VERSION_CODE = 129;
  public static final String VERSION_NAME = "129";
}
