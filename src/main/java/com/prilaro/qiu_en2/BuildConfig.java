package com.prilaro.qiu_en2;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
