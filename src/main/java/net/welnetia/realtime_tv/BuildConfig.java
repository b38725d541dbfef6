package net.welnetia.realtime_tv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.welnetia.realtime_tv";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2009091405;
  public static final String VERSION_NAME = "2.4";
}
