package com.sun.emp.mtp.jcics;

import com.ibm.record.IByteBuffer;

/**
 * Base class for record classes whose contents are accessed through a
 * ByteAreaLayout named "CA".
 * <p>
 * Subclasses supply their layout description by calling CreateLayout.
 */
public abstract class RecordLayout implements IByteBuffer 
{
	// All of the CA record classes must have a variable of this type named CA
	public ByteAreaLayout CA;

	private String[] recordDescription = { "END-OF-ITEMS" };


/**
 * The constructor for RecordLayout class
 */
public RecordLayout() {
	// CA is assigned an empty recordDescription to the ByteAreaLayout description.
	CA =new ByteAreaLayout(recordDescription);
	}

/**
 * This method is used to supply the parameters which will be used to
 * build the actual objects which will be used to access the byte area.
 * @param RecordDescription - a String array containing the description of the byte area layout
 */
protected void CreateLayout(String[] RecordDescription) {
	// This keeps the description that is used to rebuild CA.
	recordDescription=RecordDescription;

	// update CA to the newly supplied recordDescription to the ByteAreaLayout description.
	CA=new ByteAreaLayout(recordDescription);
}


/**
 * Verify the length is appropriate for the record.
 */
public boolean checkBytes(byte[] candidate) {
	boolean correct=false;
	// Only the length is compared; the content is not checked.
	if (candidate.length==CA.getLength()) {correct=true;}
	return correct;
}

/**
 * Return the byte array representing the contents of the ByteAreaLayout
 */
public byte[] getBytes() {

	// The live array is returned, so changing it changes the record.
	return CA.theByteArea();

}

/*
* This can be used to set the values for the layout fields based on an input byte array
*
*/
public void setBytes(byte[] candidate) {

	// A wrong length is only reported, and the shorter of the two lengths is copied.
	CA.resetByteAreaValues(candidate);

}

}
