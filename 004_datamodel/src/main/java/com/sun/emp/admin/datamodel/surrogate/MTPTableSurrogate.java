/*
 * Stands in for a table that belongs to a region controller and may not exist yet. It holds the
 * table name plus a surrogate for the controller. Lookups first resolve the controller through
 * that surrogate, then ask the controller's region for the table. A caller asking to be told gets
 * an immediate callback, or a Listener that waits on the controller surrogate and then on the
 * controller's property changes, calling back once the table appears. The encoding puts the
 * controller's encoding after the table name.
 */
package com.sun.emp.admin.datamodel.surrogate;

import com.sun.emp.admin.datamodel.CDMMTPRegion;
import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.datamodel.CDMMTPTable;
import com.sun.emp.admin.datamodel.CDMObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.IdentityHashMap;
import java.util.Map;

class MTPTableSurrogate implements CDMObjectSurrogate 
{
    public final static char KEY='T';
    private CDMObjectSurrogate rs;
    private CDMMTPTable theTable;
    private String tableName;
    /**
     * One Listener per waiting caller, keyed by identity: the same caller asking twice gets one
     * Listener, while two equal but distinct callers get two.
     */
    private final Map listeners=new IdentityHashMap();

    public MTPTableSurrogate( CDMMTPTable obj )
    {
        this.theTable=obj;
        this.tableName=theTable.getTableName();

        // set up surrogate for the region
        this.rs=
            CDMObjectSurrogateFactory.getSurrogate(
               obj.getRegion().getRegionController() );
    }

    // constructor from string
    public MTPTableSurrogate( String s )
    {
        this.theTable=null;
        // The name runs up to the first colon, and everything after it is the controller's own
        // encoding, handed back to the factory. For "TransactionClass:R..." (the leading T is
        // already stripped by the factory) the name is "TransactionClass".
        int ix=s.indexOf(':');
        this.tableName=s.substring( 0, ix );

        this.rs=
            CDMObjectSurrogateFactory.decode(
                s.substring( ix + 1 ) );
    }

    public String toString()
    {
        return this.rs.toString() + ":" + this.tableName + " Table";
    }

    public CDMObject getCDMObject()
    {
        if ( theTable != null )
            return theTable;
        findTableIfPossible();      // might update theTable
        return theTable;
    }

    private
    void findTableIfPossible()
    {
        // Do we have the region controller yet?
        CDMObject cdmo=rs.getCDMObject();
        if ( cdmo == null )     // no we don't
            return;

        findTableIfPossible( (CDMMTPRegionController )cdmo );
    }

    private
    void findTableIfPossible( CDMMTPRegionController cdmrc )
    {
        // find table within regionController
        CDMMTPRegion cdmr=cdmrc.getRegion();
        if ( cdmr == null ) // no region yet
            return;

        // Only the name "TransactionClass" maps to a table here; any other name leaves theTable
        // null, so getCDMObject returns null and notify waits.
        if ( tableName.equals( "TransactionClass" ) )
            theTable=cdmr.getTransactionClassTableRT();
    }

    public String encode()
    {
        // Produces "TTransactionClass:" followed by the controller surrogate's encoding, the
        // reverse of the string constructor.
        return KEY + tableName + ":" + rs.encode();
    }

    /**
     * Calls obj at once if the table is already known or can be found now. Otherwise a Listener is
     * started for each caller that is not waiting yet.
     */
    public void notify( SurrogateNotification obj )
    {
        if ( obj == null ) throw new NullPointerException( "o" );
        if ( theTable != null ) {
            obj.objectAvailable( theTable );
            return;
        }

        findTableIfPossible();
        if ( theTable != null ) {
            obj.objectAvailable( theTable );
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

    /**
     * Bridges two waits: the controller surrogate calls objectAvailable once the controller
     * exists, and then property changes on that controller re-run the table lookup until it
     * succeeds.
     */
    private class Listener
        implements PropertyChangeListener,
             SurrogateNotification
    {
        private SurrogateNotification obj;

        public 
        Listener( SurrogateNotification obj )
        {
            // Set before rs.notify, which calls objectAvailable before this constructor returns if
            // the controller is already known.
            this.obj=obj;
            // should listen for change of controller
            rs.notify( this );
        }

        public void objectAvailable( CDMObject cdmo )
        {
            // Registering on the controller before looking means a region that is still missing is
            // retried on the controller's next property change. The listener is dropped again as
            // soon as the table is found.
            CDMMTPRegionController cdmrc=
                ( CDMMTPRegionController )cdmo;

            // prime to get next change
            cdmrc.addPropertyChangeListener( this );

            findTableIfPossible( cdmrc );
            if ( theTable != null ) {
                cdmrc.removePropertyChangeListener( this );
                obj.objectAvailable( theTable );
            }
        }

        public void propertyChange( PropertyChangeEvent pce )
        {
            // The event source is taken to be the controller this listener was added to. Any
            // property change triggers a fresh lookup, not only one about the region.
            CDMMTPRegionController cdmrc=
                ( CDMMTPRegionController ) pce.getSource();

            findTableIfPossible( cdmrc );
            if ( theTable != null ) {
                cdmrc.removePropertyChangeListener( this );
                obj.objectAvailable( theTable );
            }
        }

        public 
        void cancel( SurrogateNotification obj )
        {
            // Withdraws from the controller surrogate in case the controller never arrived, then
            // removes the property listener if the controller is known. Clearing obj drops the
            // caller reference.
            rs.cancel( this );
            CDMObject cdmo=rs.getCDMObject();
            if ( cdmo != null )
                cdmo.removePropertyChangeListener( this );
            this.obj=null;
        }
    }
}
