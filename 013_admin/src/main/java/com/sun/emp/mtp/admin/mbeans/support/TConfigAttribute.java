/*
 * Attribute kind whose two-argument constructor makes it both readable and writable; the
 * four-argument constructor lets callers set either flag.
 */
package com.sun.emp.mtp.admin.mbeans.support;

public class TConfigAttribute extends TAttribute {
   
    public TConfigAttribute( String name, String description ) {
	super( name, description, true, true );
    }
 
    public TConfigAttribute( String name, String description, boolean canRead, boolean canWrite ) {
	super( name, description, canRead, canWrite );
    }
    
   
}
