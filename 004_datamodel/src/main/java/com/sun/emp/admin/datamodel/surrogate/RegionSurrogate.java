/*
 * Stands in for a region controller, identified by its name under a given machine; the machine
 * itself is held through a machine surrogate. Lookup resolves the machine first, then scans the
 * entries of the machine's EMP master for a controller with the same name. A waiting caller gets a
 * Listener that first waits on the machine surrogate, then does a full scan, and if that fails
 * listens to the EMP master for added entries. The encoding wraps the machine's encoding and then
 * the name, each in its own delimiter.
 */
package com.sun.emp.admin.datamodel.surrogate;

import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.datamodel.CDMObject;
import com.sun.emp.admin.datamodel.CDMTabularObjectEvent;
import com.sun.emp.admin.datamodel.CDMTabularObjectListener;

import java.text.MessageFormat;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

class RegionSurrogate implements CDMObjectSurrogate 
{
    /**
     * Holds the title pattern used by toString. It is loaded once when the class initialises, so a
     * missing bundle makes class initialisation fail.
     */
    private final static ResourceBundle BUNDLE=
        ResourceBundle.getBundle( "com.sun.emp.admin.gui.region.resources" );

    public final static char KEY='R';
    private CDMObjectSurrogate ms;
    private CDMMTPRegionController rc;
    private String name;
    private final Map listeners=new IdentityHashMap();

    public RegionSurrogate( CDMMTPRegionController regionController )
    {
        this.rc=regionController;
        this.ms=CDMObjectSurrogateFactory.getSurrogate( regionController.getMachine() );
    }

    public RegionSurrogate( String regionSurrogate )
    {
        this.rc=null;
        // The first envelope holds the machine's full encoding, key included, and the second holds
        // the name, in the order encode writes them.
        this.ms=
            CDMObjectSurrogateFactory.decode( 
                Envelope.getNextEnvelope( regionSurrogate ) );
        this.name=Envelope.getNextEnvelope( 
            Envelope.removeNextEnvelope( regionSurrogate ) );
    }

    public String toString()
    {
        // The pattern gets the live controller name when resolved, else the stored name, as its
        // first argument, and the machine text as its second.
        return MessageFormat.format( 
           this.BUNDLE.getString( "regioncoordinator.title" ),
           this.rc != null ? this.rc.getName() : this.name, this.ms.toString() );
    }

    public CDMObject getCDMObject()
    {
        if ( rc != null )
            return rc;
        findRCIfPossible();
        return rc;
    }

    private
    void findRCIfPossible()
    {
        // With no machine yet there is no EMP master to search, so the lookup ends here.
        CDMObject cdmo=ms.getCDMObject();
        CDMMachine cdmm=null;
        if ( cdmo != null )
            cdmm=( CDMMachine )cdmo;
        else return;    // not yet initialized

        findRCIfPossible( cdmm.getEMPMaster().getEntries() );
    }

    private
    void findRCIfPossible( List entries )
    {
        Iterator iter=entries.iterator();
        while ( iter.hasNext() ) {
            // Each entry is cast to CDMMTPRegionController and compared by name only; the first
            // match is kept.
            CDMMTPRegionController que=(CDMMTPRegionController) iter.next();
            if ( que.getName().equals( name ) ) {
                this.rc=que;
                break;
            }
        }
    }

    public String encode()
    {
        // Takes the live controller's current name so the encoding matches it.
        if ( this.rc != null )
            this.name=rc.getName();
        // The machine encoding is wrapped because it can hold any letters. Wrap picks the first
        // letter from 'A' upward that is not in it, so an encoding containing A and B but not C is
        // enclosed in C.
        return KEY + Envelope.wrap( ms.encode() ) +
                Envelope.wrap( name );
    }

    public void notify( SurrogateNotification obj )
    {
        if ( obj == null ) throw new NullPointerException( "o" );
        if ( rc != null ) {
            obj.objectAvailable( rc );
            return;
        }

        findRCIfPossible();
        if ( rc != null ) {
            obj.objectAvailable( rc );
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
        implements CDMTabularObjectListener,
             SurrogateNotification
    {
        private SurrogateNotification obj;

        public 
        Listener( SurrogateNotification obj )
        {
            // Set before ms.notify, which calls objectAvailable at once if the machine is already
            // known.
            this.obj=obj;
            // should listen for machine
            ms.notify( this );
        }

        /**
         * Called by the machine surrogate once the machine exists. The full scan catches
         * controllers already present, and only if it fails does the listener attach to the EMP
         * master for later additions.
         */
        public void objectAvailable( CDMObject cdmo )
        {
            findRCIfPossible();
            if ( rc != null ) {
                this.obj.objectAvailable( rc );
            } else {
                CDMMachine cdmm=( CDMMachine )cdmo;
                cdmm.getEMPMaster().addTabularObjectListener( this );
            }
        }

        public void entriesAdded( CDMTabularObjectEvent cdmToe )
        {
            // Only added entries are scanned. The listener is removed from the EMP master reached
            // through the found controller's machine before the caller is told.
            findRCIfPossible( cdmToe.getAddedEntries() );
            if ( rc != null ) {
                rc.getMachine().getEMPMaster().removeTabularObjectListener( this );
                obj.objectAvailable( rc );
            }
        }

        public void entriesRemoved( CDMTabularObjectEvent cdmToe )
        {
        }

        public void entriesAddedAndRemoved( CDMTabularObjectEvent cdmToe )
        {
            // Mixed events are handled like pure additions; the removed entries play no part in
            // the match.
            findRCIfPossible( cdmToe.getAddedEntries() );
            if ( rc != null ) {
                rc.getMachine().getEMPMaster().removeTabularObjectListener( this );
                obj.objectAvailable( rc );
            }
        }

        public 
        void cancel( SurrogateNotification obj )
        {
            // The EMP master listener is removed through rc once resolved, else through the machine.
            ms.cancel( this );
            if ( rc != null )
                rc.getMachine().getEMPMaster().removeTabularObjectListener( this );
            else if ( ms.getCDMObject() != null )
                ( ( CDMMachine )ms.getCDMObject() ).getEMPMaster().removeTabularObjectListener( this );
            this.obj=null;
        }
    }
}
