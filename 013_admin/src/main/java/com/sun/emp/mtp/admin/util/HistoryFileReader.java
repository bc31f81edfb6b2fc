package com.sun.emp.mtp.admin.util;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads history data files.  Provides two functions, getHistoryTail
 * which reads up to N records from a given position, and getHistoryData
 * which reads the records between a start and end file.
 *
 */
public class HistoryFileReader {
  /**
   * Directory that getHistoryFileNames lists; file names are resolved against it with
   * File.separator.
   */
  private String dirName;
  private String prefix;
  /**
   * Set by getHistoryData. The first identifier record read afterwards adds an extra "OutputStart"
   * line ahead of its "FileStart" line and clears the flag.
   */
  boolean needOutputStartRecord = false;

  //Types of history records
  private static final byte TYPE_IDENTIFIER_RECORD         = 0;
  private static final byte TYPE_START_RECORD              = 1;
  private static final byte TYPE_INTERVAL_RECORD           = 2;
  private static final byte TYPE_INTEGER_ALERT_RECORD      = 3;
  private static final byte TYPE_FLOAT_ALERT_RECORD        = 4;
  private static final byte TYPE_INTEGER_DATA_LOGGING_RECORD = 5;
  private static final byte TYPE_FLOAT_DATA_LOGGING_RECORD = 6;


  /**
   * Create a history file reader.
   * @param dirName name of directory in which to look for history
   *   files
   * @param prefix the prefix of history file names
   */
  public HistoryFileReader(String dirName, String prefix) {
    this.dirName = dirName;
    this.prefix  = prefix;
  }

  /**
   * Get several records starting at a position.
   * @param startPosition position to start read from, or null or ""
   *   to start at the beginning of the latest file.  startPosition is
   *   an opaque token that the previous getHistoryTail returned at the
   *   end of the array of strings.  The return will be those N records
   *   following startPosition, or less if there are fewer than N
   *   following that position.
   * @param maxRecords the maximum number of records to get
   * @return an array of strings, each representing a history data
   *   record.  The last record is always a "Pos" token, which
   *   should be passed as startPosition on subsequent calls in order
   *   to read forward from the current position.
   */
  public synchronized String[] getHistoryTail(String startPosition,
					      long maxRecords) {
    // Names come back sorted, and the last one is treated as the latest file. With no files the
    // result is null, with no "Pos" token.
    String [] historyFileNames = getHistoryFileNames();
    if (historyFileNames.length == 0) {
      return null;
    }

    // Determine the file and offset to start from
    String startFileName;
    long startPositionOffset;
    if (startPosition == null || startPosition.equals("")) {
      // Default startPosition: start from last file
      startFileName = historyFileNames[historyFileNames.length-1];
      startPositionOffset = 0;
    } else {
      int colIndex = startPosition.indexOf(":");
      if (colIndex < 0) {
	throw new IllegalArgumentException("Invalid format start position " + startPosition);
      }
      startFileName = startPosition.substring(0, colIndex);
      startPositionOffset = Long.parseLong(startPosition.substring(colIndex+1));
    }

    // Find index of start file name
    int fileIndex;
    // The name must match exactly; a file no longer listed gives IllegalArgumentException.
    for (fileIndex = 0;
	 fileIndex < historyFileNames.length &&
	   ! historyFileNames[fileIndex].equals(startFileName);
	 fileIndex++);
    if (fileIndex==historyFileNames.length) {
      throw new IllegalArgumentException("Invalid startPosition " + startPosition);
    }

    // recordCount is tested only for equality after each increment, so a maxRecords of 0 or less
    // never stops the loop; reading runs to the end of the last file. Records of an unknown type
    // count but add no line.
    long recordCount = 0;
    boolean done = false;
    ArrayList outputRecords = new ArrayList();
    long endOffset = 0;
    RandomAccessFile in = null;
    try {
      in = new RandomAccessFile(dirName + File.separator + historyFileNames[fileIndex], "r");
      in.seek(startPositionOffset);
      // If nothing is read, the returned token repeats the starting position.
      endOffset = in.getFilePointer();
      // Read records, moving on to the following files, until maxRecords are read
      while (!done) {
	try {
	  readRecordAsString(in, outputRecords, null);
	  recordCount++;
	  // Advanced only after a whole record is read. A record cut short by the end of the last file
	  // is therefore read again in full on the next call.
	  endOffset = in.getFilePointer();
	  if (recordCount == maxRecords) {
	    done = true;
	  }
	} catch (EOFException e) {
	  try {in.close();} catch (IOException ex) {};
	  // Only moves on while a later file exists; at the last file the token stays in that file.
	  if (fileIndex < (historyFileNames.length-1)) {
	    fileIndex++;
	    in = new RandomAccessFile(dirName + File.separator + historyFileNames[fileIndex], "r");
	    endOffset = 0;
	  } else {
	    done = true;
	  }
	}
      }
      in.close();
    } catch (IOException e) {
      e.printStackTrace();
      if (in != null) try {in.close();} catch (IOException ex) {};
    }
    // Create continue token
    outputRecords.add(new String("Pos," + historyFileNames[fileIndex] + ":" + endOffset));
    return (String []) outputRecords.toArray(new String[0]);
  }

  /**
   * Get historical data from a range of history files.
   * @param startFile start with the data in this file.  If null or "",
   *   get data from the earliest file.
   * @param endFile end with the data in this file.  If null or "",
   *   only read data from startFile when startFile is given, otherwise
   *   read all files.
   * @param filterNames only get data for these statistics.  If
   *   null, data for all possible statistics will be returned.
   * @return an array of strings, each representing a history data
   *   record.
   */
  public synchronized String[] getHistoryData(String startFile,
					      String endFile,
					      String[] filterNames) {
    String [] historyFileNames;
    RandomAccessFile in = null;
    long startOffset = 0;         // starting offset in file for outputting
    int startFileIndex = 0;

    // The first "FileStart" line of this result is preceded by an "OutputStart" line.
    needOutputStartRecord = true;

    historyFileNames = getHistoryFileNames();
    if (historyFileNames == null || historyFileNames.length == 0) {
      return null;
    }

    String startFileName = null;
    String endFileName = null;
    // No start: read from the earliest file to endFile, or to the last file if endFile is empty.
    // Start without end: read only the start file. Start and end: read that range.
    if (startFile == null || startFile.equals("")) {
      // Default start: earliest file
      startFileName = historyFileNames[0];
    } else {
      startFileName = startFile;
      if (endFile == null || endFile.equals("")) {
	endFileName = startFile;
      }
    }
    if (endFile != null && !endFile.equals("")) {
      endFileName = endFile;
    }
    // Files are always read whole, from offset 0.
    startOffset = 0;
    // Find index of start file name
    for (startFileIndex = 0;
	 (startFileIndex < historyFileNames.length) && !historyFileNames[startFileIndex].equals(startFileName);
	 startFileIndex++);
    if (startFileIndex==historyFileNames.length) {
      throw new IllegalArgumentException("Invalid start file " + startFileName);
    }
    
    boolean done = false;
    ArrayList outputRecords = new ArrayList();
    // Used as a set of canonical names. Only data-logging records are filtered; alert, start,
    // interval and identifier records always pass.
    Map filterMap = null;
    if (filterNames != null) {
      filterMap = new HashMap();
      for (int i = 0; i < filterNames.length; i++) {
	filterMap.put(filterNames[i], filterNames[i]);
      }
    }
    try {
      int fileIndex = startFileIndex;
      in = new RandomAccessFile(dirName + File.separator + historyFileNames[fileIndex], "r");
      in.seek(startOffset);
      // Read records, moving on to the following files, until the end file is done
      while (!done) {
	try {
	  readRecordAsString(in, outputRecords, filterMap);
	} catch (EOFException e) {
	  if (in != null) try {in.close();} catch (IOException ex) {};
	  in = null;
	  // A null endFileName, or an end file sorting before the start file, never matches, so
	  // reading continues to the last file.
	  if (historyFileNames[fileIndex].equals(endFileName)) {
	    done = true;
	  } else if (fileIndex < (historyFileNames.length-1)) {
	    fileIndex++;
            in = new RandomAccessFile(dirName + File.separator + historyFileNames[fileIndex], "r");
	  } else {
	    done = true;
	  }
	}
      }
    } catch (IOException e) {
      e.printStackTrace();
      if (in != null) try {in.close();} catch (IOException ex) {};
    }
    // Unlike getHistoryTail, no "Pos" token is appended.
    return (String []) outputRecords.toArray(new String[0]);
  }

  private void readRecordAsString(RandomAccessFile in, ArrayList outputRecords, Map filterMap) throws IOException {
    // A clean end of file throws EOFException here; a record cut short throws it from the reader
    // below.
    byte recordType = in.readByte();
    new StringBuffer();
    switch (recordType) {
    case TYPE_IDENTIFIER_RECORD:
      readIdentifierRecord(in, outputRecords);
      break;
    case TYPE_START_RECORD:
      readStartRecord(in, outputRecords);
      break;
    case TYPE_INTERVAL_RECORD:
      readIntervalRecord(in, outputRecords);
      break;
    case TYPE_INTEGER_ALERT_RECORD:
      readIntegerAlertRecord(in, outputRecords);
      break;
    case TYPE_FLOAT_ALERT_RECORD:
      readFloatAlertRecord(in, outputRecords);
      break;
    case TYPE_INTEGER_DATA_LOGGING_RECORD:
      readIntegerDataLoggingRecord(in, outputRecords, filterMap);
      break;
    case TYPE_FLOAT_DATA_LOGGING_RECORD:
      readFloatDataLoggingRecord(in, outputRecords, filterMap);
      break;
    // An unknown type byte consumes nothing more, so the next byte is read as the next record
    // type.
    default:
    }
  }

  /**
   * Layout: node, version, time and local time, each as readUTF strings. The "OutputStart" line
   * omits the version.
   */
  private void readIdentifierRecord(RandomAccessFile in, ArrayList outputRecords) throws IOException {
    StringBuffer outputRecord = new StringBuffer();
    outputRecord.append("FileStart");
    String nodeName = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(nodeName);

    String versionString = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(versionString);

    String timeString = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(timeString);

    String localTimeString = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(localTimeString);
    if (needOutputStartRecord) {
      StringBuffer startRecord = new StringBuffer();
      startRecord.append("OutputStart");
      startRecord.append(',');
      startRecord.append(nodeName);
      startRecord.append(',');
      startRecord.append(timeString);
      startRecord.append(',');
      startRecord.append(localTimeString);
      outputRecords.add(new String(startRecord));
      needOutputStartRecord = false;
    }
    outputRecords.add(new String(outputRecord));
  }

  private void readStartRecord(RandomAccessFile in, ArrayList outputRecords) throws IOException {
    StringBuffer outputRecord = new StringBuffer();
    outputRecord.append("Start");
    String localTimeString = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(localTimeString);
    outputRecords.add(new String(outputRecord));
  }

  private void readIntervalRecord(RandomAccessFile in, ArrayList outputRecords) throws IOException {
    StringBuffer outputRecord = new StringBuffer();
    outputRecord.append("Interval");
    String timeString = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(timeString);
    int duration = in.readInt();
    outputRecord.append(',');
    outputRecord.append(Integer.toString(duration));
    outputRecords.add(new String(outputRecord));
  }

  /**
   * Output: "A,time,name,type,value,relation,threshold,duration,local time,message". Fields are
   * joined without quoting, so a comma inside a string adds fields.
   */
  private void readIntegerAlertRecord(RandomAccessFile in, ArrayList outputRecords) throws IOException {
    StringBuffer outputRecord = new StringBuffer();
    outputRecord.append("A");
    String timeString = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(timeString);
    String canonicalName = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(canonicalName);

    // The field must still be read to keep the file position on the record layout.
    in.readUTF(); // display name not used
    String type = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(type);
    int value = in.readInt();
    outputRecord.append(',');
    outputRecord.append(value);
    String relation = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(relation);
    int threshold = in.readInt();
    outputRecord.append(',');
    outputRecord.append(threshold);
    int duration = in.readInt();
    outputRecord.append(',');
    outputRecord.append(duration);
    String localTimeString = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(localTimeString);
    String message = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(message);
    outputRecords.add(new String(outputRecord));
  }

  /**
   * Same "A" prefix and field count as the integer alert. The seventh field is epsilon, not
   * duration, so only the value format tells them apart.
   */
  private void readFloatAlertRecord(RandomAccessFile in, ArrayList outputRecords) throws IOException {
    StringBuffer outputRecord = new StringBuffer();
    outputRecord.append("A");
    String timeString = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(timeString);
    String canonicalName = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(canonicalName);

    in.readUTF(); // display name not used
    String type = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(type);
    float value = in.readFloat();
    outputRecord.append(',');
    outputRecord.append(value);
    String relation = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(relation);
    float threshold = in.readFloat();
    outputRecord.append(',');
    outputRecord.append(threshold);
    float epsilon = in.readFloat();
    outputRecord.append(',');
    outputRecord.append(epsilon);
    String localTimeString = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(localTimeString);
    String message = in.readUTF();
    outputRecord.append(',');
    outputRecord.append(message);
    outputRecords.add(new String(outputRecord));
  }

  /**
   * All fields are read before filtering, so a filtered-out record still leaves the position at
   * the next record.
   */
  private void readIntegerDataLoggingRecord(RandomAccessFile in, ArrayList outputRecords, Map filterMap) throws IOException {
    String timeString = in.readUTF();
    String canonicalName = in.readUTF();
    in.readUTF(); // display name not used
    int value = in.readInt();
    if (filterMap == null || filterMap.containsKey(canonicalName)) {
      StringBuffer outputRecord = new StringBuffer();
      // Output order "D,time,name,value" leaves out the display name that the file holds after
      // the name.
      outputRecord.append("D");
      outputRecord.append(',');
      outputRecord.append(timeString);
      outputRecord.append(',');
      outputRecord.append(canonicalName);
      outputRecord.append(',');
      outputRecord.append(value);
      outputRecords.add(new String(outputRecord));
    }
  }

  private void readFloatDataLoggingRecord(RandomAccessFile in, ArrayList outputRecords, Map filterMap) throws IOException {
    String timeString = in.readUTF();
    String canonicalName = in.readUTF();
    in.readUTF(); // display name not used
    float value = in.readFloat();
    if (filterMap == null || filterMap.containsKey(canonicalName)) {
      StringBuffer outputRecord = new StringBuffer();
      outputRecord.append("D");
      outputRecord.append(',');
      outputRecord.append(timeString);
      outputRecord.append(',');
      outputRecord.append(canonicalName);
      outputRecord.append(',');
      outputRecord.append(value);
      outputRecords.add(new String(outputRecord));
    }
  }

  /**
   * Get a sorted list of the history log files.
   */
  public String[] getHistoryFileNames() {
    String[] files = new String[0];
    // list() returns null for a missing or unreadable directory; an empty array is returned then.
    File dir = new File(dirName);
    String[] allFiles = dir.list();

    if (allFiles != null) {
      ArrayList historyFiles = new ArrayList();
      for (int i = 0; i < allFiles.length; i++) {
	// For example, prefix "hist" accepts only 22-character names of the form "hist." plus 17
	// characters. The suffix must sort in the order files are written, because the readers take
	// sort order as time order.
	if (allFiles[i].startsWith(prefix) &&
	    allFiles[i].length() == prefix.length() + 18 &&
	    allFiles[i].charAt(prefix.length()) == '.') {
	  // name is the prefix, a '.' and 17 more characters
	  historyFiles.add(allFiles[i]);
	}
      }
      if (historyFiles.size() > 0) {
	Collections.sort(historyFiles);
	files = (String[]) historyFiles.toArray(new String[0]);
      }
    }
    return files;
  }
}
