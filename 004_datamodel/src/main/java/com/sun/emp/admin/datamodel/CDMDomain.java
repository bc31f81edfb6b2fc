package com.sun.emp.admin.datamodel;

import java.io.IOException;
import java.util.List;

/**
The administrative domain: the machines that are managed.  Its entries
are the CDMMachines; the list is kept in a backing store.<p>
*/
public interface CDMDomain extends CDMTabularObject {

    /**
        @return a <code>List</code> of the CDMMachines
    */
    public List getMachines();

    /**
        Adds a machine reached through RMI.
        @throws IllegalArgumentException if the machine is already in the domain
    */
    public void addMachine(String machineName, int machinePortNumber);

    /**
        @throws IllegalArgumentException if the machine is already in the domain
    */
    public void addMachine(String machineName, int machinePortNumber, CDMProtocol protocol);

    public void removeMachine(String machineName, int machinePortNumber);

    public void removeMachine(CDMMachine machine);

    /**
        Writes the machines to the backing store.
    */
    public void save() throws IOException;

    /**
        @return the name of the backing store, or null if there is none
    */
    public String getBackingStoreName();
}
