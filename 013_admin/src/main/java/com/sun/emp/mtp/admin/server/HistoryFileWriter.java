/*
 * Appends binary history records to a file named dirName/filePrefix.creationTime, through a
 * DataOutputStream layered on a buffered file stream. Each write method emits one record and then
 * flushes, so the bytes reach the file before the method returns. A record is a type byte, then a
 * timestamp from HistoryFileManager.getNow() (except the identifier record), then its fields in a
 * fixed order. Records carry no length prefix, so a reader has to choose the layout from the
 * leading type byte. I/O failures never reach the caller: they print a warning, and close releases
 * the streams for good.
 */
package com.sun.emp.mtp.admin.server;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class HistoryFileWriter 
{
    /**
     * Written as the last field of the identifier record.
     */
    private String kixsys;
    private String dirName;
    private String filePrefix;
    /**
     * Used both as the file-name suffix and as the first string of the identifier record, so the
     * name and the header agree.
     */
    private String creationTime;
    private String fileName;
    private File file;
    private FileOutputStream fos;
    private BufferedOutputStream bos;
    private DataOutputStream dos;

    /**
     * Tag bytes that open each record and select its layout; changing a value changes the meaning
     * of records already in existing files.
     */
    private static final byte TYPE_IDENTIFIER_RECORD = 0;
    private static final byte TYPE_START_RECORD = 1;
    private static final byte TYPE_INTERVAL_RECORD = 2;
    private static final byte TYPE_INTEGER_ALERT_RECORD = 3;
    private static final byte TYPE_FLOAT_ALERT_RECORD = 4;
    private static final byte TYPE_INTEGER_DATA_LOGGING_RECORD = 5;
    private static final byte TYPE_FLOAT_DATA_LOGGING_RECORD = 6;

    /**
     * Shared by a failed open and a failed record write.
     */
    private static final String writeFail = "Warning: could not write history file record";

    public HistoryFileWriter(
        String kixsys, String dirName, String filePrefix, String creationTime)
    {
        this.kixsys = kixsys;
        this.dirName = dirName;
        this.filePrefix = filePrefix;
        this.creationTime = creationTime;

        // For example, dirName "/var/h", prefix "AlertHistory" and creationTime "T1" give
        // "/var/h/AlertHistory.T1" where the separator is '/'.
        this.fileName = new StringBuffer().append(dirName).
            append(File.separator).
            append(filePrefix).
            append(".").
            append(creationTime).toString();

        this.file = new File(fileName);

        try {
            // Opens in append mode, so a writer for an existing name extends that file rather than
            // truncating it. If opening fails, a warning is printed, the file streams stay null
            // and every later write prints the write warning.
            this.fos = new FileOutputStream(this.file, true);
            this.bos = new BufferedOutputStream(this.fos);
            this.dos = new DataOutputStream(this.bos);
        } catch (IOException ioe) {
            System.out.println(writeFail);
            // A fallback stream whose every byte write throws, so later record writes fail into
            // their own catch blocks instead of failing on a null stream.
            this.dos = new DataOutputStream(new OutputStream() {
                public void write(int b) throws IOException {
                    throw new IOException(writeFail);
                }
            });
        }
    }

    /**
     * Reports the file's length on disk, or 0 when the file does not exist; because every write
     * method flushes, this covers each record written so far.
     */
    public long getSize()
    {
        long l = 0;

        if (file.exists()) {
            l = file.length();
        }

        return l;
    }

    /**
     * The header record is type 0, the creation time, a title chosen by prefix, the host name,
     * then kixsys. Only the prefixes AlertHistory and DataLogging get a title; with any other
     * prefix that field is absent, so the record holds four strings instead of five.
     */
    public void writeIdentifierRecord()
    {
        // Kept when the local host cannot be resolved, so the header is still written.
        String hostName = "unknown";
        try {
            hostName = java.net.InetAddress.getLocalHost().
                getCanonicalHostName();
        } catch (java.net.UnknownHostException uhe) {
        }

        try {
            this.dos.writeByte(TYPE_IDENTIFIER_RECORD); 
            this.dos.writeUTF(creationTime);
            if (filePrefix.equals("AlertHistory")) {
                this.dos.writeUTF("Sun MTP Alert History File");
            } else if (filePrefix.equals("DataLogging")) {
                this.dos.writeUTF("Sun MTP Data Logging History File");
            }
            this.dos.writeUTF(hostName);
            this.dos.writeUTF(kixsys);
            this.dos.flush();
        } catch (IOException ioe) {
            System.out.println(writeFail);
        }
    }

    public void writeStartRecord()
    {
        try {
            this.dos.writeByte(TYPE_START_RECORD);
            this.dos.writeUTF(HistoryFileManager.getNow());
            this.dos.flush();
        } catch (IOException ioe) {
            System.out.println(writeFail);
        }
    }

    /**
     * Layout is type 2, the timestamp, then the interval as a 4-byte big-endian int; for example,
     * 30 seconds is written as 00 00 00 1E.
     */
    public void writeIntervalRecord(int davIntervalSeconds)
    {
        try {
            this.dos.writeByte(TYPE_INTERVAL_RECORD);
            this.dos.writeUTF(HistoryFileManager.getNow());
            this.dos.writeInt(davIntervalSeconds);
            this.dos.flush();
        } catch (IOException ioe) {
            System.out.println(writeFail);
        }
    }

    /**
     * Layout is type 4, then timestamp, name, statistic, display name, value, condition, test
     * value, reset value, severity and comment; floats are written as 4-byte IEEE 754 bit
     * patterns. Strings use writeUTF's 2-byte length plus modified UTF-8, so any string over 65535
     * encoded bytes throws and is reported as a write warning.
     */
    public void writeFloatAlertRecord(String alertName,
        String statisticName,
        String statisticDisplayName,
        float alertValue,
        String alertTestCondition,
        float alertTestValue,
        float alertResetValue,
        String alertSeverity,
        String alertComment)
    {
        try {
            this.dos.writeByte(TYPE_FLOAT_ALERT_RECORD);
            this.dos.writeUTF(HistoryFileManager.getNow());
            this.dos.writeUTF(alertName);
            this.dos.writeUTF(statisticName);
            this.dos.writeUTF(statisticDisplayName);
            this.dos.writeFloat(alertValue);
            this.dos.writeUTF(alertTestCondition);
            this.dos.writeFloat(alertTestValue);
            this.dos.writeFloat(alertResetValue);
            this.dos.writeUTF(alertSeverity);
            this.dos.writeUTF(alertComment);
            this.dos.flush();
        } catch (IOException ioe) {
            System.out.println(writeFail);
        }
    }

    /**
     * Same field order as the float alert record, but under type 3 and with the three numbers
     * written as 4-byte ints.
     */
    public void writeIntegerAlertRecord(String alertName,
        String statisticName,
        String statisticDisplayName,
        int alertValue,
        String alertTestCondition,
        int alertTestValue,
        int alertResetValue,
        String alertSeverity,
        String alertComment)
    {
        try {
            this.dos.writeByte(TYPE_INTEGER_ALERT_RECORD);
            this.dos.writeUTF(HistoryFileManager.getNow());
            this.dos.writeUTF(alertName);
            this.dos.writeUTF(statisticName);
            this.dos.writeUTF(statisticDisplayName);
            this.dos.writeInt(alertValue);
            this.dos.writeUTF(alertTestCondition);
            this.dos.writeInt(alertTestValue);
            this.dos.writeInt(alertResetValue);
            this.dos.writeUTF(alertSeverity);
            this.dos.writeUTF(alertComment);
            this.dos.flush();
        } catch (IOException ioe) {
            System.out.println(writeFail);
        }
    }

    /**
     * Layout is type 6, timestamp, statistic name, display name, then the float value; the integer
     * variant below differs only in its type byte and its 4-byte int value.
     */
    public void writeFloatDataLoggingRecord(String statisticName,
        String statisticDisplayName,
        float dataValue)
    {
        try {
            this.dos.writeByte(TYPE_FLOAT_DATA_LOGGING_RECORD);
            this.dos.writeUTF(HistoryFileManager.getNow());
            this.dos.writeUTF(statisticName);
            this.dos.writeUTF(statisticDisplayName);
            this.dos.writeFloat(dataValue);
            this.dos.flush();
        } catch (IOException ioe) {
            System.out.println(writeFail);
        }
    }

    public void writeIntegerDataLoggingRecord(String statisticName,
        String statisticDisplayName,
        int dataValue)
    {
        try {
            this.dos.writeByte(TYPE_INTEGER_DATA_LOGGING_RECORD);
            this.dos.writeUTF(HistoryFileManager.getNow());
            this.dos.writeUTF(statisticName);
            this.dos.writeUTF(statisticDisplayName);
            this.dos.writeInt(dataValue);
            this.dos.flush();
        } catch (IOException ioe) {
            System.out.println(writeFail);
        }
    }

    /**
     * Closing dos already closes bos and fos through the chain; each later close has its own
     * guard, so one failure does not stop the rest. After the fields are nulled the writer cannot
     * be used again, since getSize and the write methods depend on them.
     */
    public void close()
    {
        try {
            if (this.dos != null) {
                this.dos.close();
            }
        } catch (IOException ioe) {
        }

        try {
            if (this.bos != null) {
                this.bos.close();
            }
        } catch (IOException ioe) {
        }

        try {
            if (this.fos != null) {
                this.fos.close();
            }
        } catch (IOException ioe) {
        }

        this.dos = null;
        this.bos = null;
        this.fos = null;
        this.file = null;
        this.fileName = null;
    }
}
