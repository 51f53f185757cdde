package com.tencent.tmgp.cc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
