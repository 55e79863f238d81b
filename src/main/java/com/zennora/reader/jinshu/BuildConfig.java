package com.zennora.reader.jinshu;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.zennora.reader.girl";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "ld_girl";

  public static final int VERSION_CODE = 241011;

  public static final String VERSION_NAME = "g4.1.6";
}
