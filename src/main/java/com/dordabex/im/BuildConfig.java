package com.dordabex.im;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sskqlslt.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 2654;
  public static final String VERSION_NAME = "1.2.0";
  public static final Integer ENV_DEVELOP = 1;
}
