package com.quasavex.picovrlib;

/** 自动生成的帮助类，用于检查项目设置 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quasavex.picovrlib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "unity";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
