package com.pelsavik.topstickers;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelsavik.topstickers";
  public static final String BUILD_TYPE = "release";
  public static final String CONTENT_PROVIDER_AUTHORITY = "com.pelsavik.topstickers.stickercontentprovider";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "2.3";
}
