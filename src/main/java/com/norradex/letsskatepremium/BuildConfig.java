package com.norradex.letsskatepremium;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
