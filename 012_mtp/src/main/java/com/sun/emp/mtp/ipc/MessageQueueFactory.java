package com.sun.emp.mtp.ipc;

import com.sun.emp.mtp.util.Constants;
import com.sun.emp.mtp.util.Permission;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class can be used to obtain a reference to a given message queue.
 */
public class MessageQueueFactory implements Constants {
    
    // hashtable of open queues
    private static Hashtable openQueues = new Hashtable();

    /**
     * don't allow instances of this class
     */
    private MessageQueueFactory() {}

    /**
     * reference to queue with default access privileges
     *
     * @param id queue id
     * @return MessageQueue object
     * @exception Exception
     */
    public static MessageQueue getQueue(int id)
    	throws Exception {
        // Uses the same cache entry as an explicit Permission(2, 0, 0) call.
        return getQueue(id, new Permission(2, 0, 0));
    }

    /**
     * reference to queue
     *
     * @param id queue id
     * @param perm permission object that allows user, group, and 
     *             other read/write permissions
     * @return MessageQueue object, null if queue does not exist
     * @exception Exception
     */
    public static synchronized MessageQueue getQueue(int id, Permission perm)
    	throws Exception {
        // Lookup and creation run under the class lock, so each key is opened at most once and
        // later calls reuse the cached queue.
        Integer key = getKey(id, perm);
        MessageQueue mq = (MessageQueue)openQueues.get(key);
        if (mq != null)
            return mq;
        else
            return createQueue(id, perm);
    }

    /**
     * open queue
     *
     * @param id queue id
     * @param perm permission object that allows user, group, and 
     *             other read/write permissions
     * @return MessageQueue object, null if queue does not exist
     * @exception Exception
     */
    private static MessageQueue createQueue(int id, Permission perm)
    	throws Exception {
        MessageQueue mq = new MessageQueue();
        // A failed open is not cached, so a later call with the same key tries to open again.
        if (!openQueue(mq, id, perm))
            return null;
        Integer key = getKey(id, perm);
        openQueues.put(key, mq);
        return mq;
    }

    /**
     * generate key to hashtable of open queues
     *
     * @param id queue id
     * @param perm permission object that allows user, group, and 
     *             other read/write permissions
     * @return Integer object
     */
    private static Integer getKey(int id, Permission perm) {
        // Each permission value takes one decimal digit, and the keys stay distinct for values 0
        // to 9. For example, id 6 with Permission(2, 0, 0) gives 6200.
        return new Integer((id * 1000) + (perm.getUser() * 100) +
                           (perm.getGroup() * 10) + perm.getOther());
    }

    /**
     * open queue under the runtime path given by the KIXSYS system property
     *
     * @param mq MessageQueue object
     * @param id queue id
     * @param perm permission object
     * @return true if open is successful, false otherwise
     */
    private static boolean openQueue(MessageQueue mq, int id, Permission perm)
    	throws Exception{
		    String kxsys = System.getProperty(Constants.SYSENV);
            // A missing property throws instead of returning false, so callers see an exception
            // rather than null.
            if (kxsys == null)
                throw new Exception("MessageQueueFactory[openQueue] KIXSYS property not set.");
		    // The path is the KIXSYS value followed by "/mtp_runtime".
		    if (!mq.open(new String(kxsys+"/"+MTP_RUNTIME_PATH), id, perm))
			    return false;

        return true;
    }

    /**
     * Prints the encoded keys, such as 6200, not the plain queue ids.
     */
    public static void displayOpenQueues() {
        Enumeration e = openQueues.keys();
        while(e.hasMoreElements())
            System.out.println(e.nextElement());
    }
}
