/*
 * Process-wide mutable flags in static fields; instantiation is blocked.
 */
package ru.dortalia;

public class States {
  public static int sLoginState;

  public static boolean sIsVkSdkInitialized;

  public static boolean sInPrimaryLoadingProcess;

  public static boolean sInExit;

  private States() {

  }
}
