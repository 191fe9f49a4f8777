package com.dalberen.nektome;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
