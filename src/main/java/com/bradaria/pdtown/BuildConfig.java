package com.bradaria.pdtown;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bradaria.pdtown.uc";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "ali";
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "2.2.90";
}
