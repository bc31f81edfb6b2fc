package com.sun.emp.admin.datamodel;

/**
 * Adds the name of the entry key attribute to the attribute meta-data.
 */
public interface CDMTabularObjectMetaData extends CDMObjectMetaData {
	
	/**
		Gets the key attribute name.
		
		@see CDMTabularObject#getEntries
	*/
	public String getKeyAttrName();
	
}
