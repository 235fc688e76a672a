package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

public final class BuildConfig {

  public final static boolean DEBUG = false;
}
