/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.welretra.hjqs;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.welretra.hjqs.permission.JPUSH_MESSAGE";
  }
}
