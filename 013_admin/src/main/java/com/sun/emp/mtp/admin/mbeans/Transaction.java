/*
 * Exposes one transaction entry as a table item MBean. The constructor installs empty transaction
 * monitor and config holders. The two attribute-info methods add ten monitor and fifteen config
 * attribute names with descriptions to the inherited sets. Each getter casts the current data
 * object and returns one field: monitor getters read TransactionData and config getters read
 * TransactionConfig. Every attribute name lines up with a getter once its get or is prefix is
 * dropped, and dumpSuppressed is the one whose getter reads a field of another name.
 */
package com.sun.emp.mtp.admin.mbeans;

import com.sun.emp.mtp.admin.data.TransactionConfig;
import com.sun.emp.mtp.admin.data.TransactionData;
import com.sun.emp.mtp.admin.mbeans.support.TConfigAttribute;
import com.sun.emp.mtp.admin.mbeans.support.TMonitorAttribute;

import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The class for accessing Transaction Information
 */
public class Transaction extends TableItemMBean {

	public Transaction(String key) {
		super(key);
		setLocalMonitorData(new TransactionData());
		// The getters cast getMonitorData to TransactionData and getConfigData to
		// TransactionConfig, so these two classes fix what the data objects must be.
		setLocalConfigData(new TransactionConfig());
    }
    /**
     * Get the list of Transaction MBean's monitor attributes with description.
     * @return an unmodifiable sortedSet of TMonitorAttribute objects
     */
    public SortedSet getMonitorAttributeInfo()
    {
        // Copying into a TreeSet(SortedSet) keeps the inherited ordering and comparator, and a new
        // attribute equal under that comparator to an inherited one is not added.
        TreeSet list = new TreeSet(super.getMonitorAttributeInfo());

        list.add(new TMonitorAttribute("totalExecutions","Total number of times this transaction has been executed"));
    	list.add(new TMonitorAttribute("totalAborts" , "Total number of times this transaction has aborted"));
    	// getTotalProcessorTime and the system and user split times return int values, which these
    	// descriptions give in seconds.
    	list.add(new TMonitorAttribute("totalProcessorTime", "Total processor (CPU) time used by this transaction (seconds)"));
    	list.add(new TMonitorAttribute("systemProcessorTime", "System processor (CPU) time used by this transaction (seconds)"));
    	list.add(new TMonitorAttribute("userProcessorTime", "User processor (CPU) time used by this transaction (seconds)"));
    	list.add(new TMonitorAttribute("totalStarts", "Total number of times this transaction START'ed"));
    	list.add(new TMonitorAttribute("totalInboundStarts", "Total number of inbound ISC Asynchronous Processing (AP) requests"));
    	list.add(new TMonitorAttribute("totalOutboundStarts","Total number of outbound ISC Asynchronous Processing (AP) requests"));
    	// The two average sizes are returned as short by their getters, unlike the int counts
    	// above them.
    	list.add(new TMonitorAttribute("averageInboundStartMessageSize", "Average number of bytes per inbound AP request"));
    	list.add(new TMonitorAttribute("averageOutboundStartMessageSize", "Average number of bytes per outbound AP request"));

         return Collections.unmodifiableSortedSet(list);
    }
    
	public SortedSet getConfigAttributeInfo() {
		// This follows the same copy-then-add pattern as the monitor list, so each call builds and
		// returns a new unmodifiable set.
		TreeSet list = new TreeSet(super.getConfigAttributeInfo());

		list.add(
			new TConfigAttribute("initialProgramName",  "The initial program to be loaded for this transaction",  true, false));
			
		list.add(
			new TConfigAttribute("transactionClass", "Transaction Class assigned to this transaction", true, false));
			
		list.add(
			new TConfigAttribute("screenSize", "Default/Alternate screen size", true, false));
			
		list.add(
			new TConfigAttribute("accounting", "Accounting Option", true, false));

		list.add(
			new TConfigAttribute("localQueueEnabled", "TRUE if local queueing enabled for this transaction", true, false));
			
		list.add(
			new TConfigAttribute("appcEnabled", "TRUE if this is an APPC capable transaction", true, false));
			
		list.add(
			new TConfigAttribute("remoteTransID" , "Transaction ID if this transaction is remote", true, false));
			
		list.add(
			new TConfigAttribute("remoteSystemID", "System ID where remote transaction configured", true, false));	
			
		list.add(
			new TConfigAttribute("group", "Group assigned to this transaction", true, false));
			
		// The 0 thru 64 range appears only in this description, and getTransactionSecurity returns
		// the stored short without checking it.
		list.add(
			new TConfigAttribute("transactionSecurity", "Transaction security value (0 thru 64)", true, false));
			
		list.add(
			new TConfigAttribute("fileID", "File ID assigned for accounting", true, false));
			
		list.add(
			new TConfigAttribute("transactionWorkAreaSize", "Transaction Work Area size (bytes) for this transaction", true, false));

		list.add(
			new TConfigAttribute("disabled", "TRUE if this transaction is disabled", true, false));

		list.add(
			new TConfigAttribute("dumpSuppressed" , "TRUE if dump processing is suppressed for this transaction", true, false));

		// AIDKey keeps its leading capitals so it matches getAIDKey once the get prefix is
		// dropped.
		list.add(
			new TConfigAttribute("AIDKey", "AID Key assigned to this transaction", true, false));

		// Callers get a read-only view, so adding an attribute needs a new add call here plus a
		// matching getter.
		return Collections.unmodifiableSortedSet(list);
	}

    /**
     * Each getter casts on every call, so a monitor data object of another type fails with
     * ClassCastException only when a getter runs.
     */
    public int getTotalExecutions() {
    	return ((TransactionData) getMonitorData()).totalExecutions;
    }

    public int getTotalAborts() {
    	return ((TransactionData) getMonitorData()).totalAborts;
    }
    
    public int getTotalProcessorTime() {
    	return ((TransactionData) getMonitorData()).totalProcessorTime;
    }
    
    public int getSystemProcessorTime() {
    	return ((TransactionData) getMonitorData()).systemProcessorTime;
    }
    
    public int getUserProcessorTime() {
    	return ((TransactionData) getMonitorData()).userProcessorTime;
    }
    
    public int getTotalStarts() {
    	return ((TransactionData) getMonitorData()).totalStarts;
    }
    
    public int getTotalInboundStarts() {
    	return ((TransactionData) getMonitorData()).totalInboundStarts;
    }
    
    public int getTotalOutboundStarts() {
    	return ((TransactionData) getMonitorData()).totalOutboundStarts;
    }
    
    public short getAverageInboundStartMessageSize() {
    	return ((TransactionData) getMonitorData()).averageInboundStartMessageSize;
    }
      
    public short getAverageOutboundStartMessageSize() {
    	return ((TransactionData) getMonitorData()).averageOutboundStartMessageSize;
    }

	public String getInitialProgramName() {
		return ((TransactionConfig) getConfigData()).initialProgramName;
		}

	public String getTransactionClass() {
		return ((TransactionConfig) getConfigData()).transactionClass;
		}
	
	public String getScreenSize() {
		return ((TransactionConfig) getConfigData()).screenSize;
		}
	
	public char getAccounting(){
		return ((TransactionConfig) getConfigData()).accounting;
	}

	public boolean isLocalQueueEnabled(){
		return ((TransactionConfig) getConfigData()).localQueueEnabled;
	}
	
	public boolean isAppcEnabled(){
		return ((TransactionConfig) getConfigData()).appcEnabled;
	}

	public boolean isDisabled(){
		return ((TransactionConfig) getConfigData()).disabled;
	}

	/**
	 * The public name is dumpSuppressed, but the value comes straight from the config field
	 * nodump.
	 */
	public boolean isDumpSuppressed(){
		return ((TransactionConfig) getConfigData()).nodump;
	}

	public String getRemoteTransID() {
		return ((TransactionConfig) getConfigData()).remoteTransID;
		}

	public String getRemoteSystemID() {
		return ((TransactionConfig) getConfigData()).remoteSystemID;
		}

	public String getGroup() {
		return ((TransactionConfig) getConfigData()).group;
		}

	public short getTransactionSecurity() {
	return ((TransactionConfig) getConfigData()).transactionSecurity;
	}

      /**
       * fileID is an int while transactionSecurity and transactionWorkAreaSize are shorts,
       * following the TransactionConfig field types.
       */
      public int getFileID()   {
	return ((TransactionConfig) getConfigData()).fileID;
	}

      public short getTransactionWorkAreaSize() {
	return ((TransactionConfig) getConfigData()).transactionWorkAreaSize;
	}

	public String getAIDKey() {
		return ((TransactionConfig) getConfigData()).AIDKey;
	}

}
