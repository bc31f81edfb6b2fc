/*
 * Holds a single registry of statistic definitions, each pairing a canonical name with a display
 * name, a field name, loggable and alertable flags and a value type. The private constructor fills
 * a HashMap keyed by canonical name, and callers reach it only through getInstance, then look up
 * one entry or walk them all.
 */
package com.sun.emp.mtp.admin.util;

import java.util.Collection;
import java.util.HashMap;

/**
 * Knows about all possible statistics.
 *
 */
public class StatisticInfo {
  /**
   * Built eagerly when the class loads, so the entries are complete before getInstance can return
   * it.
   */
  private static StatisticInfo instance = new StatisticInfo();
  private HashMap entries;


  /**
   * Fields are set only by the package-level constructor and have no setters, so an entry never
   * changes after define creates it.
   */
  public static class Entry {
    private String canonicalName;
    private String displayName;
    private String fieldName;
    private boolean loggable;
    private boolean alertable;
    private Class type;

    Entry(String canonicalName, String displayName, String fieldName, boolean loggable, boolean alertable, Class type) {
      this.canonicalName = canonicalName;
      this.displayName = displayName;
      this.fieldName = fieldName;
      this.loggable = loggable;
      this.alertable = alertable;
      this.type = type;
    }

    public String getCanonicalName() {
      return canonicalName;
    }
    
    public String getDisplayName() {
      return displayName;
    }

    public String getFieldName() {
      return fieldName;
    }

    public boolean isLoggable() {
      return loggable;
    }

    public boolean isAlertable() {
      return alertable;
    }

    public Class getType() {
      return type;
    }
  }

  public static StatisticInfo getInstance() {
    return instance;
  }

  /**
   * All seven statistics are marked both loggable and alertable; type is float.class only for the
   * transaction rate, int.class for the rest.
   */
  private StatisticInfo() {
    entries = new HashMap();
    define("Performance.TransactionRate", "TransactionRate", "txRate", true, true, float.class);
    define("Performance.TransactionsWaiting", "TransactionsWaiting", "txWaiting", true, true, int.class);
    define("Performance.Users", "NumberOfUsers", "numUsersLoggedOn", true, true, int.class);
    define("Performance.TransactionProcessorsBusy", "BusyTransactionProcessors", "txServersBusy", true, true, int.class);
    define("Performance.TransactionsExecuted", "TransactionsExecuted", "txTotal", true, true, int.class);
    define("Performance.TransactionsAborted", "TransactionsAborted", "txAbort", true, true, int.class);
    define("Recovery.FileUsage", "RecoveryFileUsage", "fileUsage", true, true, int.class);
  }

  /**
   * A second define with the same canonical name replaces the earlier entry.
   */
  private void define(String canonicalName, String displayName, String fieldName, boolean loggable, boolean alertable, Class type) {
    Entry entry = new Entry(canonicalName, displayName, fieldName, loggable, alertable, type);
    entries.put(canonicalName, entry);
  }

  /**
   * Returns the map's own values view rather than a copy, in no defined order.
   */
  public Collection getEntries() {
    return entries.values();
  }

  /**
   * Yields null for a name that was never defined, since HashMap.get returns null when the key is
   * absent.
   */
  public Entry getEntry(String canonicalName) {
    return (Entry) entries.get(canonicalName);
  }
}
