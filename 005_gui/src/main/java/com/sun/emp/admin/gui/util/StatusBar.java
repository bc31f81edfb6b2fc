package com.sun.emp.admin.gui.util;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * A basic framework for implementing a status bar component.
 *
 */
public class StatusBar extends JLabel {

  private static final Color ERROR_COLOR = Color.red;
  private static final Color WARNING_COLOR = Color.blue;
  private static final Color INFO_COLOR = Color.black;
  /**
   * Blank but not empty, so the label keeps a text-line height while no message shows.
   */
  private static final String DEFAULT_TEXT = "      ";
  /**
   * Loaded once when the class initializes. A missing bundle makes that initialization fail.
   */
  private static final ResourceBundle BUNDLE
          = ResourceBundle.getBundle("com.sun.emp.admin.gui.util.resources");
  /**
   * Creates a <code>StatusBar</code> with a 10 pixel wide margin.
   *
   */
  public StatusBar() {
    this(BorderFactory.createEmptyBorder(0, 10, 0, 10));
  }

  /**
   * Creates a <code>StatusBar</code> with the given border.
   *
   * @param border The specified <code>Border</code>.
   */
  public StatusBar(Border border) {
    super(DEFAULT_TEXT);
    setBorder(border);
  }

  /**
   * Generic message method for specifying a custom color.
   *
   * @param color The color value for the message.
   * @param message The content of the message.
   */
  public void message(Color color, String message) {
    // The foreground is set on each message, so every message shows in its own color.
    super.setForeground(color);
    super.setText(message);
  }

  /**
   * Error method for displaying a message in the error color. Intended for
   * use when notifying the user of a failed operation.
   *
   * @param message The content of the message.
   */
  public void error(String message) {
      // The prefix is looked up on every call, and a missing key throws MissingResourceException.
      message(ERROR_COLOR, BUNDLE.getString("statusbar.errorprefix") + " " + message);
  }

  /**
   * Warning method for displaying a message in the warning color. Intended
   * for use if something is being remedied that does not completely prevent
   * the operation from completing.
   *
   * @param message The content of the message.
   */
  public void warning(String message) {
      message(WARNING_COLOR, BUNDLE.getString("statusbar.warningprefix")  + " " + message);
  }

  /**
   * Informational method for displaying info in the specified color.
   *
   * @param message The content of the message.
   */
  public void info(String message) {
    message(INFO_COLOR, message);
  }

  /**
   * Resets the content of the message bar.
   */
  public void clear() {
    // Only the text is reset; the last foreground color stays until the next message.
    super.setText(DEFAULT_TEXT);
  }
}
