package com.lannolix.app.premium;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
