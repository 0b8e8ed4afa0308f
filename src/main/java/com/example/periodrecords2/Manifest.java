/*
 * Holds one custom permission name as a string constant.
 */
package com.example.periodrecords2;

public final class Manifest {
  public static final class permission {
    /**
     * 穿山甲定制权限
     */
    public static final String TT_PANGOLIN = "com.kuangxiangciweimao.novel.qubian.openadsdk.permission.TT_PANGOLIN";
  }

}
