package com.sun.emp.admin.datamodel.surrogate;

import com.sun.emp.admin.datamodel.CDMMTPRegionController;
import com.sun.emp.admin.datamodel.CDMMTPRegionPerformance;
import com.sun.emp.admin.datamodel.CDMMTPTable;
import com.sun.emp.admin.datamodel.CDMMachine;
import com.sun.emp.admin.datamodel.CDMObject;

/**
 * Get a CDMObjectSurrogate.
 */
public class CDMObjectSurrogateFactory
{
    /**
     * Only static entry points; the class is never instantiated.
     */
    private CDMObjectSurrogateFactory() {}

    /** Get a surrogate object ( a proxy).  For objects that can not be created
     * until another object reference comes into a view, then an empty object
     * can be temporarily inserted.
     *
     */
    public static
    CDMObjectSurrogate getSurrogate( CDMObject cdmo )
    {
        // Each CDMObject type maps to one surrogate class. The instanceof tests run in this order,
        // so an object of more than one of these types gets the first match.
        if ( cdmo == null ) throw new NullPointerException( "cdmo" );
        if ( cdmo instanceof CDMMachine )
            return new MachineSurrogate( ( CDMMachine )cdmo );
        if ( cdmo instanceof CDMMTPRegionController )
            return new RegionSurrogate( ( CDMMTPRegionController )cdmo );
        if ( cdmo instanceof CDMMTPRegionPerformance )
            return new RegionPerformanceSurrogate( ( CDMMTPRegionPerformance ) cdmo );
        if ( cdmo instanceof CDMMTPTable )
            return new MTPTableSurrogate( ( CDMMTPTable ) cdmo );
        throw new IllegalArgumentException( "cdmo type is " + cdmo.getClass().getName() );
    }

    /**
     * Create a surrogate from a previous encoding
     */
    public static
    CDMObjectSurrogate decode( String encoding )
    {
        // The first char is the KEY of a surrogate class and the rest goes to that class's string
        // constructor. An empty string throws StringIndexOutOfBoundsException. KEY values must
        // stay distinct or the switch will not compile.
        char key=encoding.charAt( 0 );
        String rest=encoding.substring( 1 );
        switch ( key ) {
        case MTPTableSurrogate.KEY:
            return new MTPTableSurrogate( rest );
        case MachineSurrogate.KEY:
            return new MachineSurrogate( rest );
        case RegionSurrogate.KEY:
            return new RegionSurrogate( rest );
        case RegionPerformanceSurrogate.KEY:
            return new RegionPerformanceSurrogate( rest );
        }
        throw new IllegalArgumentException("encoding(0)=" + key );
    }
}
