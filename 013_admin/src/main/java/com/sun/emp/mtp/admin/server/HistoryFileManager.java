/*
 * Manages a directory of rolling history files for one instance and writes alert and data-logging
 * records into the current file. On construction it creates the directory if needed and reopens
 * the newest existing file. Each record write first calls checkFile, which rolls over to a new
 * timestamped file once the size limit is passed and then writes any pending identifier, start and
 * interval records. The managers set the archiving options and announce start and interval
 * changes, and the synchronized methods keep writes and file switches from interleaving.
 */
package com.sun.emp.mtp.admin.server;

import com.sun.emp.mtp.admin.util.HistoryFileReader;

import java.io.File;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryFileManager {
    private String kixsys;
    private String dirName;
    private String filePrefix;
    
    private long maxFileSizeKB;	// if set non-zero, per-file size in in KB (1024 bytes)
    private boolean startArchiving;	// if set true, new file on restart
    private int interval = -1;
    
    private HistoryFileWriter current;
    /**
     * These flags mark header records still owed to the current file. They are set when a file is
     * opened or the interval changes, and cleared once the record is written.
     */
    private boolean startRecordNeeded = false;
    private boolean intervalRecordNeeded = false;
    
    private static SimpleDateFormat sdf = 
		new SimpleDateFormat("yyyyMMddHHmmssSSS");
    
    public HistoryFileManager(String kixsys, String dirName, String filePrefix)	{
    	this.kixsys = kixsys;
    	this.dirName = dirName;
    	this.filePrefix = filePrefix;
    	
    	File dirFile = new File(dirName);
    	if (!dirFile.exists())	{
    		dirFile.mkdirs();
    	}
    	current = findCurrent();
    }
    
    public void setStartArchiving(boolean startArchiving)	{this.startArchiving = startArchiving;}
    
    public void setMaxFileSizeKB(long maxFileSizeKB)	{this.maxFileSizeKB = maxFileSizeKB;}
    
    public void checkFile()	{
    	if (current != null)	{
    		if (maxFileSizeKB > 0)	{
    			long fileSizeBytes = current.getSize();
    			// For example, a limit of 100 KB rolls over once the file exceeds 102400 bytes.
    			// The check runs before a write, so the file can end up past the limit by the size
    			// of that write.
    			if (fileSizeBytes > maxFileSizeKB * 1024)	{
    				current.close();
    				current = null;
    			}
    		}
    	}
    	if (current == null)	{
        	// A new file is named after the current timestamp and begins with an identifier
        	// record. It then also gets start and interval records, so each file carries its own
        	// header.
        	current = new HistoryFileWriter(kixsys, dirName, filePrefix, getNow());
        	current.writeIdentifierRecord();
        	startRecordNeeded = true;
        	intervalRecordNeeded = true;
    	}
    	if (startRecordNeeded)	{
    	    current.writeStartRecord();
    	    startRecordNeeded = false;
    	}
    	if (intervalRecordNeeded)	{
		    current.writeIntervalRecord(interval);
    	    intervalRecordNeeded = false;
        }
    }
    
    public synchronized void writeStartAndIntervalRecords(int interval)	{
    	this.interval = interval;
    	startRecordNeeded = true;
    	intervalRecordNeeded = true;
    	// With start archiving on, the open file is closed so that this start goes into a fresh
    	// file rather than into the one reopened at construction.
    	if (startArchiving)	{
    		if (current != null)	{
    			current.close();
    			current = null;
    		}
    	}
    	checkFile();
    }

    public synchronized void writeIntervalRecord(int interval)	{
    	this.interval = interval;
    	intervalRecordNeeded = true;
    	checkFile();
    }
    
    public synchronized void writeIntegerAlertRecord(String name, String displayName, String statistic, int value, String comparison, int threshold, int hits, String startTime, String message)	{
    	checkFile();
   	    current.writeIntegerAlertRecord(name, displayName, statistic, value, comparison, threshold, hits, startTime, message);
    }

    public synchronized void writeFloatAlertRecord(String name, String displayName, String statistic, float value, String comparison, float threshold, float hits, String startTime, String message)	{
    	checkFile();
   	    current.writeFloatAlertRecord(name, displayName, statistic, value, comparison, threshold, hits, startTime, message);
    }

    public synchronized void writeIntegerDataLoggingRecord(String name, String statistic, int value)	{
    	checkFile();
   	    current.writeIntegerDataLoggingRecord(name, statistic, value);
    }

    public synchronized void writeFloatDataLoggingRecord(String name, String statistic, float value)	{
    	checkFile();
   	    current.writeFloatDataLoggingRecord(name, statistic, value);
    }
    
    /**
     * This method finds the current (most recent) history
     * file logger. If the archinve directory is empty, return
     * null.
     * 
     * @return most recent history file or null
     */
    private HistoryFileWriter findCurrent()	{
    	HistoryFileWriter retVal = null;
    	
    	File dir = new File(dirName);
    	HistoryFileReader reader = new HistoryFileReader(dirName, filePrefix);
    	String[] names = reader.getHistoryFileNames();
    	// The last name the reader returns becomes the current file, and the text after its final
    	// dot is passed on as its timestamp. An empty directory leaves current null, so the first
    	// write opens a new file.
    	if (names.length > 0)	{
    		String name = names[names.length-1];
    		String timestamp = name.substring(name.lastIndexOf(".")+1);
    		retVal = new HistoryFileWriter(kixsys, dirName, filePrefix, timestamp);
    	}
    	return(retVal);
    }
    
    public static String getNow()	{
		StringBuffer now = new StringBuffer(20);
		// SimpleDateFormat is not safe for concurrent use, so the shared static instance is locked
		// here. The pattern gives 17 digits, from year down to millisecond.
		synchronized (sdf)	{
			return(sdf.format(new Date(), now, new FieldPosition(0)).toString());
		}
    	
    }
}
