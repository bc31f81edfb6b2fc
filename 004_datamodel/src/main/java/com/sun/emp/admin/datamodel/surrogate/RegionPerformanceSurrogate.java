/*
 * Stands in for the performance object of a region, reached through a surrogate for the region's
 * controller. Resolution asks the controller surrogate for the controller, the controller for its
 * region, and the region for its performance object; any missing step leaves the result null. A
 * Listener waits first on the controller surrogate and then on the controller's property changes,
 * calling back once the performance object is found. The encoding is just the controller's
 * encoding behind the key.
 */
package com.sun.emp.admin.datamodel.surrogate;

import com.sun.emp.admin.datamodel.CDMMTPRegion;
import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.datamodel.CDMMTPRegionPerformance;
import com.sun.emp.admin.datamodel.CDMObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.IdentityHashMap;
import java.util.Map;

class RegionPerformanceSurrogate implements CDMObjectSurrogate 
{
    public final static char KEY='P';
    /**
     * Surrogate for the region controller, made from the live object's region or decoded. The
     * factory throws rather than return null, so it is non-null after construction.
     */
    private CDMObjectSurrogate rs;
    private CDMMTPRegionPerformance rp;
    private final Map listeners=new IdentityHashMap();

    public RegionPerformanceSurrogate( CDMMTPRegionPerformance obj )
    {
        this.rp=obj;

        this.rs=
            CDMObjectSurrogateFactory.getSurrogate(
               obj.getRegion().getRegionController() );
    }

    // constructor from string
    public RegionPerformanceSurrogate( String s )
    {
        this.rp=null;
        // The whole remainder is the controller's encoding, so it goes straight back to the
        // factory; "PR..." reaches here as "R..." and yields a RegionSurrogate.
        this.rs=
            CDMObjectSurrogateFactory.decode( s );
    }

    public String toString()
    {
        return this.rs.toString() + ":Region Performance";
    }

    public CDMObject getCDMObject()
    {
        if ( rp != null )
            return rp;
        findRPIfPossible();      // might update rp
        return rp;
    }

    private
    void findRPIfPossible()
    {
        // Do we have the region controller yet?
        CDMObject cdmo=rs.getCDMObject();
        if ( cdmo == null )     // no we don't
            return;

        findRPIfPossible( (CDMMTPRegionController )cdmo );
    }

    private
    void findRPIfPossible( CDMMTPRegionController cdmrc )
    {
        // find region within regionController
        CDMMTPRegion cdmr=cdmrc.getRegion();
        if ( cdmr == null ) // no region yet
            return;

        // Whatever the region returns is stored; a null result leaves rp unresolved, so later
        // calls look again.
        rp=cdmr.getRegionPerformance();
    }

    public String encode()
    {
        // No delimiter is needed, because the controller's encoding makes up the entire tail.
        return KEY + rs.encode();
    }

    /**
     * Calls obj at once when rp is known or can be found now. Otherwise a Listener is created for
     * each caller that is not waiting yet.
     */
    public void notify( SurrogateNotification obj )
    {
        if ( obj == null ) throw new NullPointerException( "o" );
        if ( rp != null ) {
            obj.objectAvailable( rp );
            return;
        }

        findRPIfPossible();
        if ( rp != null ) {
            obj.objectAvailable( rp );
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
        implements PropertyChangeListener,
             SurrogateNotification
    {
        private SurrogateNotification obj;

        public 
        Listener( SurrogateNotification obj )
        {
            // Set before rs.notify, which calls objectAvailable at once if the controller is
            // already known.
            this.obj=obj;
            // should listen for change of controller
            rs.notify( this );
        }

        /**
         * The controller surrogate calls this once the controller exists. Registering for property
         * changes before the lookup means a region that is not there yet is retried on the
         * controller's next change.
         */
        public void objectAvailable( CDMObject cdmo )
        {
            CDMMTPRegionController cdmrc=
                ( CDMMTPRegionController )cdmo;

            // prime to get next change
            cdmrc.addPropertyChangeListener( this );

            findRPIfPossible( cdmrc );
            if ( rp != null ) {
                cdmrc.removePropertyChangeListener( this );
                obj.objectAvailable( rp );
            }
        }

        /**
         * Any property change on the controller re-runs the lookup. On success the listener
         * removes itself before telling the caller.
         */
        public void propertyChange( PropertyChangeEvent pce )
        {
            CDMMTPRegionController cdmrc=
                ( CDMMTPRegionController ) pce.getSource();

            findRPIfPossible( cdmrc );
            if ( rp != null ) {
                cdmrc.removePropertyChangeListener( this );
                obj.objectAvailable( rp );
            }
        }

        public 
        void cancel( SurrogateNotification obj )
        {
            // Drops the wait on the controller surrogate, removes the property listener if the
            // controller is known, and clears the caller reference.
            rs.cancel( this );
            CDMObject cdmo=rs.getCDMObject();
            if ( cdmo != null )
                cdmo.removePropertyChangeListener( this );
            this.obj=null;
        }
    }
}
