package com.tencent.tmgp.t3;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
