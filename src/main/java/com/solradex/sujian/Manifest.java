/*
 * Holds the app's custom permission names as string constants under the nested permission class.
 */
package com.solradex.sujian;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.solradex.sujian.permission.C2D_MESSAGE";

    public static final String MESSAGE = "com.solradex.sujian.push.permission.MESSAGE";

    public static final String READ = "com.solradex.READ";
  }
}
