package com.alvatix.jiancy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
