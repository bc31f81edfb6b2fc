package com.sun.emp.security.runtime;

import java.util.Date;

/**
 * Class that represents the immutable range and recurrence pattern.
 */
public class Recurrence {

  // The recurrence pattern expression that describes the abstracted
  // range start, end, and duration.
  //
  public final RecurRule pattern;

  // The range start date.
  public final Date start;

  // The range end date.
  //
  public final Date end;

  // The duration defining the length of the range.
  //
  public final int duration;

  /**
   * Constructs the immutable recurrence
   *
   */
  public Recurrence(Date start, Date end, int duration, RecurRule pattern){
    // The fields are final, but the Dates and the pattern are kept by reference. A Date the caller
    // changes later changes this range too.
    this.pattern = pattern;
    this.start = start;
    this.end = end;
    this.duration = duration;
  }

}
