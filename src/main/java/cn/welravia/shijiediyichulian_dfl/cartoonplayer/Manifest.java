/*
 * Holds two custom permission names as string constants that code can refer to.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer;

public final class Manifest {

  // Custom permissions
  public static final class permission {
    public static final String RECIVER="cn.welravia.shijiediyichulian_dfl.cartoonplayer.mc.permission.RECIVER";
    public static final String UPDATE="com.welravia.android.mc.permission.UPDATE";
  }
}
