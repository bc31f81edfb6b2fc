package com.sun.emp.security.utilities;

/**
 *  This class calls a native library to obtain a password
 *  from standard input, with the echo turned off. It is
 *  used when interacting with a user through the console.
 *
 *  The library that it loads is ReadPassword, and it calls the readPassword()
 *  method.
 *
 */
public class PasswordReader {
  /**
   * Only the static method is used; the class has no instances.
   */
  private PasswordReader() { }

  /**
   *  Reads the password from standard input, with the echo turned off.
   *
   *  @exception Error thrown by the native code.
   *
   */
  public static synchronized native char[] readPassword() throws Error;

  static {
    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, "PasswordReader", "static initializer");
    // Runs once, on first use of the class. If the ReadPassword library cannot be found, the
    // UnsatisfiedLinkError leaves class initialization, and readPassword cannot be called.
    System.loadLibrary("ReadPassword");
    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, "PasswordReader", "static initializer");
  }
}
