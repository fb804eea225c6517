package com.evtevik.push.tvservice;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
