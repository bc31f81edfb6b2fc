package com.sun.emp.admin.gui.adminchart;

/**
 * A <code>ChartDefinition</code> describes the type of a chart.
 * <p>
 *
 * A <code>ChartDefinition</code> can be encoded to/decoded from a
 * <code>String</code>.
 */
public class ChartDefinition {

  /** A <code>GRAPH</code> chart */
  public static int GRAPH = 0;

  /** A <code>GAUGE</code> chart */
  public static int GAUGE = 1;

  /** The type of this <code>ChartDefinition</code> */ 
  private int type;

  /**
   * Constructs a new <code>ChartDefinition</code> of
   * the type specified.
   * @param type the type of the chart that is to be defined.
   */
  public ChartDefinition(int type) {
    super();
    this.type=type;
  }

  /**
   * Decodes a <code>ChartDefinition</code> from an encoded
   * string (as defined in {@link #encode}).
   * @param str the encoded string
   * @return a new <code>ChartDefinition</code>
   * @throws NumberFormatException if <code>str</code> is not a valid integer
   */
  public static ChartDefinition decode(String str) {
    // Any integer is accepted, not only GRAPH or GAUGE.
    return new ChartDefinition(Integer.parseInt(str));
  }

  /**
   * Encodes this <code>ChartDefinition</code> to a <code>String</code>.
   */
  public String encode() {
    // The type is encoded as its decimal text, so GAUGE becomes "1" and decode("1") gives it back.
    return Integer.toString(type);
  }

  /**
   * Gets the type of this <code>ChartDefinition</code>, normally
   * either <code>GRAPH</code> or <code>GAUGE</code>.
   * @return the type of this <code>ChartDefinition</code>
   */
  public int getType() {
    return type;
  }
}
