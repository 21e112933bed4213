/*
 * Prints error text to standard error and, for fatal errors, stops either by throwing an unchecked
 * exception or by exiting the process with status -1. carp only prints, error also prints a stack
 * trace, croak stops, and die dumps the current stack before stopping. The static flag is shared
 * by every caller, so it must be set before a fatal call for that call to throw.
 */
package jass.util;

public abstract class Carp {
  /**
   * Defaults to false, so fatal calls end the JVM unless a caller opts into exceptions.
   */
  private static boolean _throwException = false;

  public static void setThrowException(boolean throwException) {
    _throwException = throwException;
  }

  public static boolean getThrowException() {
    return _throwException;
  }

  public static void out(String mesg) {
    System.out.println(mesg);
  }

  public static void carp(String mesg) {
    System.err.println("ERROR:\t" + mesg);
  }

  public static void carp (Throwable exception) {
    carp("Caught " + exception.getClass().getName());
    carp("  message: " + exception.getMessage());
  }

  public static void error(String mesg) {
    carp(mesg);
    Thread.dumpStack();
  }

  public static void error(Throwable exception) {
    carp(exception);
    exception.printStackTrace();
  }

  private static void exit() {
    System.exit(-1);
  }

  public static void croak() {
    // The thrown RuntimeException carries no message, so the text printed before it is the only
    // description of the failure.
    if (_throwException) {
      throw new RuntimeException();
    } else {
      exit();
    }
  }

  public static void croak(String mesg) {
    carp(mesg);
    croak();
  }

  public static void croak(Throwable exception) {
    carp(exception);
    croak();
  }

  public static void die() {
    Thread.dumpStack();
    croak();
  }

  public static void die(String mesg) {
    carp(mesg);
    die();
  }

  public static void die(Throwable exception) {
    carp(exception);
    die();
  }

  public static void dumpStack() {
    Thread.dumpStack();
  }
}
