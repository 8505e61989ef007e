package com.lanrerix.shop8128;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
