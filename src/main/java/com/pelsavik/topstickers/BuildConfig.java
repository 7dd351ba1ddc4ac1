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
  // Where the app talks to: Java system properties, the hosts the code names by default.
  public static final String API_BASE_URL = System.getProperty("topstickers.apiBaseUrl", "https://admin.backend.example/api/");
  public static final String LEGACY_API_BASE_URL = System.getProperty("topstickers.legacyApiBaseUrl", "https://api.packs-host.example/api/");
  public static final String IMAGE_HOST = System.getProperty("topstickers.imageHost", "https://cdn.example/");
  public static final String IMAGE_HOST_RU = System.getProperty("topstickers.imageHost", "https://storage.example/");
  public static final String LEGACY_TRAY_HOST = System.getProperty("topstickers.imageHost", "https://topfigurinhas-bucket.s3.amazonaws.com/");
  public static final String DRIVE_ROOT_URL = System.getProperty("topstickers.driveRootUrl", "https://www.googleapis.com/");
  public static final String PING_HOST = System.getProperty("topstickers.pingHost", "google.com");
}
