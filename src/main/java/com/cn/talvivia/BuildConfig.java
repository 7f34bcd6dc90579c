package com.cn.talvivia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cn.talvivia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 25;
  public static final String VERSION_NAME = "1.4.1";
  public static final String BASE_URL = "http://mobile.training.example/zuul";
  public static final String NETTY_HOST = "203.0.113.10";
  public static final int NETTY_PORT = 9090;
  public static final boolean IS_DEBUG = false;
  public static final String WEBSOCKET_URL = "ws://203.0.113.10:8111";
}
