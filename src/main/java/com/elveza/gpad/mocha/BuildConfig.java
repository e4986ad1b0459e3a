package com.elveza.gpad.mocha;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
