package com.bralelix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
