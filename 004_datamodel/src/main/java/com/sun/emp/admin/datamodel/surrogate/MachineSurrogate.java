/*
 * Stands in for a machine in the domain, identified by name, port number and protocol. A surrogate
 * built from a live machine reads these from it. One built from an encoding keeps them and scans
 * the domain's entries for a machine with all three equal. If none is there yet, a Listener on the
 * domain watches added entries, then unregisters and calls the waiting caller back once a match
 * appears.
 */
package com.sun.emp.admin.datamodel.surrogate;

import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.CDMProtocol;
import com.sun.emp.admin.datamodel.CDMTabularObjectEvent;
import com.sun.emp.admin.datamodel.CDMTabularObjectListener;
import com.sun.emp.admin.datamodel.DataModel;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MachineSurrogate implements CDMObjectSurrogate 
{
    public final static char KEY='M';
    private CDMMachine machine;
    /**
     * Name, port and protocol are set by the string constructor or refreshed by encode; for a
     * surrogate made from a live machine they stay unset until encode runs.
     */
    private String name;
    private int port;
    private CDMProtocol protocol;
    private final Map listeners=new IdentityHashMap();

    public MachineSurrogate( CDMMachine machine )
    {
        this.machine=machine;
    }

    public MachineSurrogate( String machineSurrogate )
    {
        this.machine=null;

        // Fields are read in the order encode writes them. For "Ahost1AA8080A..." (the leading M
        // already stripped) the name is "host1" and the rest starts at "A8080A", giving port 8080.
        // The third envelope goes to CDMProtocol.decode.
        this.name=Envelope.getNextEnvelope( machineSurrogate );
        String rest=Envelope.removeNextEnvelope( machineSurrogate );
        this.port=Integer.parseInt( Envelope.getNextEnvelope( rest ) );
        this.protocol=CDMProtocol.decode( Envelope.getNextEnvelope( 
            Envelope.removeNextEnvelope( rest ) ) );
    }

    public String toString()
    {
        if ( machine != null )
            return machine.getMachineName() + ":" + machine.getMachinePort().getPortNumber();
        return this.name + ":" + this.port;
    }

    public CDMObject getCDMObject()
    {
        if ( machine != null )
            return machine;
        findMachineIfPossible();
        return machine;
    }

    private
    void findMachineIfPossible()
    {
        findMachineIfPossible( DataModel.getDomain().getEntries() );
    }

    private
    void findMachineIfPossible( List entries )
    {
        Iterator iter=entries.iterator();
        while ( iter.hasNext() ) {
            // Every entry is cast to CDMMachine, so the list must hold only machines; the first
            // match wins and the scan stops.
            CDMMachine que=( CDMMachine ) iter.next();
            // The protocol is compared with ==, so a match needs the very protocol instance the
            // machine holds, not just an equal one.
            if ( que.getMachineName().equals( name ) &&
                 que.getMachinePort().getPortNumber() == port &&
                 que.getProtocol() == protocol ) {
                this.machine=que;
                break;
            }
        }
    }

    public String encode()
    {
        // Copies the live machine's current values first, so the encoding, and any later decode of
        // it, reflects the machine as it is now.
        if ( machine != null ) {
            this.name=machine.getMachineName();
            this.port=machine.getMachinePort().getPortNumber();
            this.protocol=machine.getProtocol();
        }
        // Each part is wrapped in a delimiter chosen to be absent from it, so the parts split back
        // cleanly; for example, port 8080 becomes "A8080A".
        return KEY + Envelope.wrap( name ) +
            Envelope.wrap( port ) +
            Envelope.wrap( protocol.encode() );
    }

    public void notify( SurrogateNotification obj )
    {
        if ( obj == null ) throw new NullPointerException( "o" );
        if ( machine != null ) {
            obj.objectAvailable( machine );
            return;
        }

        findMachineIfPossible();
        if ( machine != null ) {
            obj.objectAvailable( machine );
            return;
        }

        // prep listener
        if ( !listeners.containsKey( obj ) )
            listeners.put( obj, new Listener( obj ) );
    }

    public void cancel( SurrogateNotification obj )
    {
        Listener l=( Listener )listeners.remove( obj );
        if ( l != null )
            l.cancel( obj );
    }

    private class Listener
        implements CDMTabularObjectListener 
    {
        private SurrogateNotification obj;

        public 
        Listener( SurrogateNotification obj )
        {
            this.obj=obj;
            // should register as a tabular object listener
            DataModel.getDomain().addTabularObjectListener( this );
        }

        /**
         * Only the newly added entries are scanned. On a match the listener unregisters before
         * calling back, so the caller is told once.
         */
        public void entriesAdded( CDMTabularObjectEvent cdmToe )
        {
            findMachineIfPossible( cdmToe.getAddedEntries() );
            if ( machine != null ) {
                DataModel.getDomain().removeTabularObjectListener( this );
                obj.objectAvailable( machine );
            }
        }

        /**
         * Removals need no action while waiting, since a match can only come from an added entry.
         */
        public void entriesRemoved( CDMTabularObjectEvent cdmToe )
        {
        }

        public void entriesAddedAndRemoved( CDMTabularObjectEvent cdmToe )
        {
            findMachineIfPossible( cdmToe.getAddedEntries() );
            if ( machine != null ) {
                DataModel.getDomain().removeTabularObjectListener( this );
                obj.objectAvailable( machine );
            }
        }

        /**
         * Unregisters from the domain and drops the caller reference.
         */
        public void cancel( SurrogateNotification obj )
        {
            DataModel.getDomain().removeTabularObjectListener( this );
            this.obj=null;
        }
    }
}
