/*
 * Attribute kind that is read-only when built with the two-argument constructor; the four-argument
 * form lets the caller choose both access flags.
 */
package com.sun.emp.mtp.admin.mbeans.support;

public class TSystemAttribute extends TAttribute {
   
    public TSystemAttribute( String name, String description ) {
	super( name, description, true, false );
    }
 
    public TSystemAttribute( String name, String description, boolean canRead, boolean canWrite ) {
	super( name, description, canRead, canWrite );
    }
    
}
