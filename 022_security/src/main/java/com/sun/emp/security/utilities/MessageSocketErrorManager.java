package com.sun.emp.security.utilities;

import java.util.logging.ErrorManager;

/**
 * This class handles error conditions that come from the SocketHandler
 * used for message logging. If it fails to write, this class
 * is used to handle the exception from the write.
 *
 */
public class MessageSocketErrorManager extends ErrorManager {
  /**
   * Since this class extends ErrorManager, there is only one method to override.
   *
   * @param msg   Message text that was attempted to write to the socket
   * @param ex    Exception from the attempt to write the message to the socket
   * @param code  Error code indicating the type of error
   */
  public void error(String msg, Exception ex, int code) {
    // Message logging is switched off first, so callers that check msg.isLogging stop writing to
    // the failed socket. The fatal report below goes through the console logger out instead.
    SecurityLog.msg.isLogging = false; //do we want this?
    if (SecurityLog.trc.isLogging) SecurityLog.trc.entry(SecurityLog.TYPE_ENTRY, this, "error");
    if (SecurityLog.trc.isLogging) SecurityLog.trc.text(SecurityLog.TYPE_LEVEL1, this, "error", "Code=" + code + ": " + msg);
    if (SecurityLog.trc.isLogging) SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "error", ex);

    // Handle errors based on what type it is; every case ends the program
    switch(code) {
      // System.exit does not return, so no case runs on into the next one despite the missing
      // breaks. Every failure code, known or not, ends the process with status 1.
      case ErrorManager.OPEN_FAILURE:
        SecurityLog.out.message(SecurityLog.TYPE_FATAL, this, "error", "SecLog_101", ex.toString());
        System.exit(1);
      case ErrorManager.CLOSE_FAILURE:
        SecurityLog.out.message(SecurityLog.TYPE_FATAL, this, "error", "SecLog_102", ex.toString());
        System.exit(1);
      case ErrorManager.WRITE_FAILURE:
        SecurityLog.out.message(SecurityLog.TYPE_FATAL, this, "error", "SecLog_103", ex.toString());
        System.exit(1);
      case ErrorManager.FLUSH_FAILURE:
        SecurityLog.out.message(SecurityLog.TYPE_FATAL, this, "error", "SecLog_104", ex.toString());
        System.exit(1);
      default:
        SecurityLog.out.message(SecurityLog.TYPE_FATAL, this, "error", "SecLog_105", ex.toString());
        System.exit(1);
    }
    if (SecurityLog.trc.isLogging) SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "error");
  }
}
