package com.calnovik.CorpApp;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("false");
}
