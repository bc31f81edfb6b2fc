/*
 * A domain that holds a sorted set of machines and saves them to a properties file. The
 * constructor starts a low-priority background thread that loads the saved machines and then marks
 * the domain, and save refuses to run until that mark is set. addMachine and removeMachine change
 * the set, switch each machine's validity and fire table change events with the added or removed
 * machine. A removed machine is stored in the orphanage under a host and port key, and addMachine
 * looks there before creating a new instance.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMDomain;
import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.datamodel.CDMObjectMetaData;
import com.sun.emp.admin.datamodel.CDMProtocol;
import com.sun.emp.admin.datamodel.CDMTabularObjectMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMEmptyMetaData;
import com.sun.emp.admin.datamodel.impl.metadata.CDMMachineMetaData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

public class CDMDomainImpl extends AbstractCDMTabularObject implements CDMDomain {
    public CDMDomainImpl() {
        // TreeSet orders and compares machines through their own ordering, which also decides
        // duplicates.
        machines = new TreeSet();
        loadEntries();
    }

    public CDMObjectMetaData getMetaData() { return CDMEmptyMetaData.singleton(); }
    /**
     * Entries are a snapshot copy of the set, so later adds and removes do not show in a list
     * already returned.
     */
    public List getEntries() { return getMachines(); }
    public CDMTabularObjectMetaData getEntryMetaData() { return new CDMMachineMetaData(); }
    public void addMachine(String machineName, int machinePortNumber) {
        addMachine(machineName, machinePortNumber, CDMProtocol.RMI);
    }

    public synchronized void addMachine(String machineName, int machinePortNumber, CDMProtocol protocol) {
        // For example, host "alpha" on port 1099 gives the key "alpha:1099".
        String key = machineName + ':' + machinePortNumber;
	CDMMachineImpl machine = (CDMMachineImpl)orphanage.get(key);
	if (machine == null) {
	    machine = new CDMMachineImpl(machineName, machinePortNumber, protocol);
	}
	// A duplicate is rejected before it is made valid or added.
	if (machines.contains(machine)) {
            throw new IllegalArgumentException("machine already in domain");
	}
	// Becoming valid may start the machine's polling if it already has listeners.
	machine.setValid(true);
        machines.add(machine);
        // The added machine goes in the first list, and the removed list is null.
        toes.fireCDMTabularObjectChange(Collections.singletonList(machine), null);
    }

    public synchronized void removeMachine(String machineName, int machinePortNumber) {
        for (Iterator i = machines.iterator(); i.hasNext(); ) {
            CDMMachineImpl machine = (CDMMachineImpl)i.next();
            if (machine.getMachineName().equals(machineName) &&
                    machine.getMachinePort().getPortNumber() == machinePortNumber) {
		// Only the first machine matching both host and port is removed.
		removeMachine(machine);
                return;
            }
        }
        throw new IllegalArgumentException("machine not in domain");
    }

    public synchronized void removeMachine(CDMMachine machine) {
        CDMMachineImpl m = (CDMMachineImpl)machine;
        machines.remove(m);
	// Invalidating the machine stops its polling and clears its mark before it goes to the
	// orphanage.
	m.setValid(false);
	String key = m.getMachineName() + ':' + m.getMachinePort();
	orphanage.put(key, m);
        toes.fireCDMTabularObjectChange(null, Collections.singletonList(m));
    }

    public synchronized List getMachines() { return Collections.unmodifiableList(new ArrayList(machines)); }
    public Object getAttr(String name) {
        if (name == null) throw new NullPointerException("attrName");
        // The domain has no attributes of its own, so every non-null name raises
        // IllegalArgumentException.
        Object x = null;
        if (x == null)
            throw new IllegalArgumentException(name);
        return x;
    }

    public synchronized String toString() {
        Iterator i = machines.iterator();
        StringBuffer b = new StringBuffer();
        b.append('[');
        while (i.hasNext()) {
            // Adds a comma only after the first element, giving for example "domain[m1,m2]".
            if (b.length() > 1) b.append(',');
            b.append(i.next());
        }
        b.append(']');
        return "domain" + b;
    }

    /**
     * Loading runs on its own thread, so the constructor returns before the entries exist; its
     * addMachine calls take the same lock as the public methods.
     */
    protected void loadEntries() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                File backingStore = getPermanentStorageFile();
                try {
                    if (backingStore != null) {
                        Properties p = new Properties();
                        InputStream in = new FileInputStream(backingStore);
                        try {
                            p.load(in);
                        } finally {
                            in.close();
                        }
                        Set keys = p.keySet();
                        if (!keys.isEmpty()) {
                            Iterator i = keys.iterator();
                            while (i.hasNext()) {
                                String key = (String)i.next();
                                // Each machine is stored as "N.host", "N.port" and "N.protocol";
                                // stripping ".host" from "0.host" gives the prefix "0".
                                if (key.endsWith(".host")) {
                                    addMachine(p, key.substring(0, key.length()-5));
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // do nothing - this may be the first time we'll be saving this
                } finally {
                    // The domain is marked whatever happens during loading, so save becomes
                    // allowed even after a failed load.
                    mark();
                }
            }

            private void addMachine(Properties p, String prefix) {
                String machineName = p.getProperty(prefix + ".host");
                int machinePortNumber = Integer.parseInt(p.getProperty(prefix + ".port"));
                CDMProtocol protocol = CDMProtocol.decode(p.getProperty(prefix + ".protocol"));
		try {
                    CDMDomainImpl.this.addMachine(machineName, machinePortNumber, protocol);
                } catch (IllegalArgumentException e) {
		    ResourceBundle resources = ResourceBundle.getBundle("com.sun.emp.admin.datamodel.impl.resources");
                    String messageText = MessageFormat.format(resources.getString("domain.machinecreateerror"),
						    machineName,
						    Integer.toString(machinePortNumber));
		    System.err.println(messageText);
		}
           }
        });
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    public synchronized void save() throws IOException {
        // Saving before the load has finished would overwrite the file with a partial set.
        if (!isMarked()) throw new IllegalStateException("Cannot save while loading");
        Properties p = new Properties();
        if (!machines.isEmpty()) {
            // Indices are renumbered from 0 in set order, so the saved keys need not match the
            // loaded ones.
            int i = 0;
            for (Iterator j = machines.iterator(); j.hasNext(); ++i) {
                CDMMachine machine = (CDMMachine)j.next();
                p.setProperty(i + ".host", machine.getMachineName());
                p.setProperty(i + ".port", Integer.toString(machine.getMachinePort().getPortNumber()));
                p.setProperty(i + ".protocol", machine.getProtocol().encode());
            }
        }
        File backingStore = getPermanentStorageFile();
        if (backingStore != null) {
            OutputStream out = new FileOutputStream(backingStore);
            try {
                p.store(out, "");
            } finally {
                out.close();
            }
        }
    }

    /**
     * Returns the canonical path, or the bare file name when that cannot be resolved, or null when
     * persistence is off.
     */
    public String getBackingStoreName() {
        File backingStore = getPermanentStorageFile();
        if (backingStore != null) {
            try {
                return backingStore.getCanonicalPath();
            } catch (IOException e) {
                return backingStore.getName();
            }
        }
        return null;
    }
    
    private static File getPermanentStorageFile() {
        File backingStore = null;
        // If the property is unset, the file in the user's home directory is used; if it is empty,
        // there is no file at all; any other value is used as the path.
        String filename = System.getProperty("empadmin.cdm.configfile");
        if (filename == null) {
            backingStore = new File(System.getProperty("user.home"),
			  CDMDomainImpl.PROPERTIES_FILE);
        } else if (filename.length() > 0){
            backingStore = new File(filename);
        }
        return backingStore;
    }
    
    private static final String PROPERTIES_FILE = ".sunmat.machines.properties";

    private Set machines;
    private Map orphanage = new WeakValueHashMap();
}
