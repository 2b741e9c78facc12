package com.solmelin.bijiabao;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
