/*
 * Keeps the latest tail of one remote log file, fetched by polling an MBean operation, and splits
 * it into a fixed 38-char header and the log text. startPolling registers the operation named by
 * type with the shared Poller, with -1 and BUFFER_SIZE as arguments. Each result reaches the
 * anonymous callback. When the header differs from the last one, the callback replaces the buffer,
 * re-parses it through decodeData and fires a property change. Readers can then get the raw chars,
 * the text after any partial first line, where that text starts in the buffer, and its position in
 * the file.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMMTPLogFragment;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMEmptyMetaData;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import javax.management.ObjectName;

/**
 * Implementation for log fragment.
 * <p/>
 * Only one fragment will be allocated for each tail file for each MTP.
 */
public class CDMMTPLogFragmentImpl
        extends AbstractCDMObject
        implements CDMMTPLogFragment, Comparable {
    /**
     * Operation names for the three tails. The one stored in type is invoked at every poll, and it
     * also keeps fragments of the same MBean apart in equals and compareTo.
     */
    public static final String MAIN_TAIL = "getLogTail";
    public static final String ERROR_TAIL = "getErrTail";
    public static final String DEBUG_TAIL = "getDbgTail";

    /**
     * Second operation argument: 64 * 1024 = 65536 chars.
     */
    private static final int BUFFER_SIZE = 64 * 1024;

    private RemoteMBeanServer mbs;
    private ObjectName objectName;
    private PollCallback pcb;

    private String type;

    /**
     * data is the raw chars of the last accepted poll. startOffset is the index in data where
     * stringVersion begins. fileOffset is the header's offset plus any chars skipped.
     */
    private char[] data;
    private int startOffset;
    private String stringVersion;
    private int fileOffset;

    private String header;

    public CDMMTPLogFragmentImpl(RemoteMBeanServer mbs,
                                 ObjectName objectName,
                                 String type) {
        this.mbs = mbs;
        this.objectName = objectName;
        this.type = type;

        // Starting with an empty buffer sends decodeData down its short-input branch, which sets
        // every derived field. fileOffset is then overwritten with -1, so a fragment that was
        // never polled reports -1.
        data = new char[0];
        decodeData();
        fileOffset = -1;
        // A null header makes the first poll always count as a change, because h is never null.
        header = null;


        pcb = new PollCallback() {
            public void pollData(Object propertyName, Object value) {
                char[] v = (char[]) value;
                // A null result is treated as empty. extractHeader then yields "", which differs
                // from the initial null, so a single event still fires.
                if (v == null)
                    v = new char[0];

                // Headers consist of the
                // file offset (8 chars) + space + buffer size (8 chars) + space +
                // "ignoreLines" (19 chars) + LF = 38 chars.

                String h = extractHeader(v);
                // we only fire events if the header has changed; otherwise, nothing has
                // changed.  (The case in which the file size is exactly right is ignored)

                if (!h.equals(header)) {
                    // data and header must be set before decodeData, which reads data, and the
                    // event fires last so listeners see the new values. Null old and new values
                    // are not equal-and-non-null, so PropertyChangeSupport always delivers this
                    // event.
                    data = v;
                    header = h;

                    decodeData();
                    pcs.firePropertyChange((String) propertyName, null, null);
                }
            }
        };

    }

    /**
     * Parses data: an 8-digit hex file offset at chars 0-7, an 8-digit hex size at 9-16, 19 chars
     * at 18-36, and the log text from index 38. Input shorter than 38 chars yields offset 0,
     * startOffset equal to the length, and empty text.
     */
    private void decodeData() {
        if (data.length < 18 + 19 + 1 /* hexdigit + space + hexdigit + LF */) {
            fileOffset = 0;
            startOffset = data.length;
            stringVersion = "";
            return;
        }

        // Hex parse, for example "0000A000" gives 40960. Non-hex chars throw NumberFormatException
        // out of decodeData and so out of pollData.
        fileOffset = Integer.parseInt(new String(data, 0, 8), 16);

        // The value is not kept, but a non-hex size still throws NumberFormatException here.
        Integer.parseInt(new String(data, 9, 8), 16);

        String ignoreLines = new String(data, 18, 19);

        startOffset = 38;

        // A non-zero offset means the tail may begin mid-line, so the text skips through the first
        // LF. If there is no LF, startOffset reaches data.length and the text is empty.
        if (fileOffset != 0) {
            // skip any partial lines
            while (startOffset < data.length) {
                if (data[startOffset] == '\n') {
                    ++startOffset;
                    break;
                }
                ++startOffset;
            }
            // Moves fileOffset forward by the chars skipped. Example: offset 1000 with the first
            // LF at index 45 gives startOffset 46 and fileOffset 1000 + 8 = 1008.
            fileOffset += (startOffset - 38);
        }

        stringVersion = new String(data, startOffset, data.length - startOffset);
    }

    /**
     * Returns the first 38 chars, or the whole array when it is shorter. Two polls with identical
     * headers count as unchanged, even if their text differs.
     */
    private static String extractHeader(char[] v) {
        if (v.length < 38) {
            return new String(v);
        }
        return new String(v, 0, 38);
    }

    // these are always the same for each MBean, so we create them statically
    private static final String[] PARAM_TYPES = {"int", "int"};
    private static final Object[] PARAM_VALUES = {new Integer(-1), new Integer(BUFFER_SIZE)};

    /**
     * stopPolling must pass exactly these arguments, including the same pcb, to withdraw this
     * request.
     */
    protected void startPolling() {
        Poller.getDefault().addOperationRequest(mbs,
                                                objectName,
                                                type,
                                                PARAM_TYPES,
                                                PARAM_VALUES,
                                                pcb);
    }

    protected void stopPolling() {
        Poller.getDefault().removeOperationRequest(mbs,
                                                   objectName,
                                                   type,
                                                   PARAM_TYPES,
                                                   PARAM_VALUES,
                                                   pcb);
    }

    public void destroy() {
        pcs.firePropertyChange("all", null, null);
    }

    /**
     * mbs and objectName are compared by reference, type by value, so equal-looking names from
     * different ObjectName instances do not match.
     */
    public boolean equals(Object o) {
        if (o instanceof CDMMTPLogFragmentImpl) {
            CDMMTPLogFragmentImpl l = (CDMMTPLogFragmentImpl) o;
            return (l.mbs == mbs
                    && l.objectName == objectName
                    && l.type.equals(type));
        }

        return false;
    }

    public String toString() {
        return objectName.getKeyProperty("fullName") + "-" + mbs;
    }


    /**
     * On the same server, orders by object name string and then by operation name. Across servers,
     * orders by the servers' toString. A non-fragment argument throws ClassCastException.
     */
    public int compareTo(Object o) {
        CDMMTPLogFragmentImpl l = (CDMMTPLogFragmentImpl) o;
        if (mbs == l.mbs) {
            int c = objectName.toString().compareTo(l.objectName.toString());
            if (c == 0) {
                c = type.compareTo(l.type);
            }

            return c;
        } else {
            return mbs.toString().compareTo(l.mbs.toString());
        }
    }

    public Object getAttr(String key) {
        return null;
    }

    public CDMObjectMetaData getMetaData() {
        return CDMEmptyMetaData.singleton();
    }

    /////////////////////////////////////////////////

    public char[] getChars() {
        return data;
    }

    /**
     * Text from decodeData, from startOffset to the end of data.
     */
    public String getFragmentAsString() {
        return stringVersion;
    }

    public int getStartOffset() {
        return startOffset;
    }

    /**
     * -1 before the first poll, 0 after a poll shorter than a header.
     */
    public int getFileOffset() {
        return fileOffset;
    }
}
