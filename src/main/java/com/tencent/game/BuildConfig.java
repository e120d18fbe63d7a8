package com.tencent.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.android.driver.sevendjsc9";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sevendjs";
  public static final int VERSION_CODE = 10315;
  public static final String VERSION_NAME = "10315.10.03";
  // Field from product flavor: sevendjs
  public static final String CHANNEL = "";
  // Field from product flavor: sevendjs
  public static final String DOMAIN = "https://app.example:8082";
  // Field from product flavor: sevendjs
  public static final int OPENPUSH = 0;
  // Field from product flavor: sevendjs
  public static final String SPREADCODE = "";
}
