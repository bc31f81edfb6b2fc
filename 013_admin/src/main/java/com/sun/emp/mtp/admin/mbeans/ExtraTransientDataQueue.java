package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.ExtraTransientDataQueueConfig;
import com.sun.emp.mtp.admin.data.ExtraTransientDataQueueData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 
 * This class is one of the TDQs in an extra TDQ Table.
 * <p>
 * It provides read and write access to those monitor and configuration attributes that
 * are applicable in such a table (though some don't apply to one of the 'extra' TDQs.  They 
 * are not intended to be used and the data is not populated.
 *
 */
public class ExtraTransientDataQueue extends TransientDataQueue {
  /**
   * Local data objects use the Extra types so the casts in the getters succeed when no batch data
   * is cached. Cached data set later must be of these types as well, or the getters throw
   * ClassCastException.
   */
  public ExtraTransientDataQueue(String canonicalName) {
    super(canonicalName);
    setLocalMonitorData(new ExtraTransientDataQueueData());
    setLocalConfigData(new ExtraTransientDataQueueConfig());
  }

  public SortedSet getMonitorAttributeInfo() {
    TreeSet ts = new TreeSet(super.getMonitorAttributeInfo());
    // Both timestamps are time_t values, exposed as int.
    ts.add(new TMonitorAttribute("whenLastRecordRead", "Timestamp (time_t) of last read"));
    ts.add(new TMonitorAttribute("whenLastRecordWritten", "Timestamp (time_t) of last write"));
    return Collections.unmodifiableSortedSet(ts);
  }

  public SortedSet getConfigAttributeInfo() {
    TreeSet ts = new TreeSet(super.getConfigAttributeInfo());
    ts.add(new TConfigAttribute("filename", "File name", true, false));
    ts.add(new TConfigAttribute("environment", "File environment", true, false));
    ts.add(new TConfigAttribute("format", "Format of the TDQ", true, false));
    ts.add(new TConfigAttribute("recordLength", "Record length", true, false));
    ts.add(new TConfigAttribute("open", "TRUE when this TDQ is open", true, false));
    ts.add(new TConfigAttribute("input", "TRUE when this TDQ is used as input", true, false));
    return Collections.unmodifiableSortedSet(ts);
  }

  /**
   * Returns the raw time_t count as stored; no conversion to a Java date is done.
   */
  public int getWhenLastRecordRead() {
    return ((ExtraTransientDataQueueData) getMonitorData()).whenLastRecordRead;
  }

  public int getWhenLastRecordWritten() {
    return ((ExtraTransientDataQueueData) getMonitorData()).whenLastRecordWritten;
  }

  /**
   * The casts below require the config data to be an ExtraTransientDataQueueConfig.
   */
  public String getFilename()

  {
    return ((ExtraTransientDataQueueConfig) getConfigData()).filename;
  }

  public String getEnvironment() {

    return ((ExtraTransientDataQueueConfig) getConfigData()).environment;
  }

  public String getFormat() {
    return ((ExtraTransientDataQueueConfig) getConfigData()).format;
  }

  public int getRecordLength() {
    return ((ExtraTransientDataQueueConfig) getConfigData()).recordLength;
  }

  public boolean isOpen() {
    return ((ExtraTransientDataQueueConfig) getConfigData()).open;
  }

  public boolean isInput() {
    return ((ExtraTransientDataQueueConfig) getConfigData()).input;
  }

}
