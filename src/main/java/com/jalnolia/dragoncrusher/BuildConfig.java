package com.jalnolia.dragoncrusher;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
