package com.sun.emp.mtp.jcics;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class is used to represent a byte area as a list of elements.
 * <p>
 * The byte area is built by supplying a string array with the following format
 * <pre>
 * 	ElementName,characterType,#bytes,DefaultValue
 * 	{repeat the above line for each element of the byte area}
 * 	END-OF-ITEMS
 * </pre>
 * Notes:
 * Type=C for character, N for numeric, B2 for Binary two bytes, B4 for Binary four bytes
 * The string array is parsed and a Hashtable is generated, with a ByteAreaElement class
 * for each element. 
 */
public class ByteAreaLayout {
	
	/**
	 * The hashtable finds elements by name, and the vector keeps their declaration order. A
	 * duplicate name appears twice in the vector, but only its last element stays in the table.
	 */
	private Hashtable	byteAreaHashtable	= new Hashtable();
	private Vector	byteAreaVector=new Vector();
	private int			iByteAreaLength;
	private byte[]		bByteArea;

	private boolean bDebug = false;


	/**
	 * The constructor for the ByteAreaLayout
	 * @param byteAreaDescription - A message area description
	 * @param byteArea - the byte area
	 */
	public ByteAreaLayout(String[] byteAreaDescription, byte[] byteArea) {

		// The caller's array is used directly, not copied, so writes through this layout change
		// it.
		printMsg("Creating byte area layout, was given a byte area");


		//prepare the array of objects for each of the elements
		parseByteLayout(byteAreaDescription);

		// maybe here I could just get the size and thus modify the passed in byteArea for lengths?
		if (!(byteArea.length == iByteAreaLength)) {
			// A length mismatch is only reported. A shorter array fails later when an element past
			// its end is accessed.
			System.out.println("The byte area length does not match the specified layout");
		}

		// Don't really have to create an array so just reset pointer
		bByteArea = byteArea;

	}

	/**
	 * This constructor creates the byte area itself.
	 * @param byteAreaDescription message area in the format of ElementName,
	 * characterType, #bytes, DefaultValue.
	 */
	public ByteAreaLayout(String[] byteAreaDescription) {
		
		printMsg("Creating a byte area layout, will create the byte area");


		//prepare the array of objects for each of the elements
		parseByteLayout(byteAreaDescription);

		printMsg("Getting new byte area");


		// The new area starts zero-filled, and then every element gets its default.
		bByteArea = new byte[iByteAreaLength];
		
		printMsg("Setting default values");

		// Initially all elements are set to their default values
		resetToDefaultValues(); 
	}

    private void printMsg( String msg ) {
        if (bDebug) {

            System.out.println(msg);
        }

    }
 
	/**
	 * This method is used to create the array of byte area objects.
	 */
	private void parseByteLayout(String[] byteAreaDescription){


		printMsg("Parsing byte area layout description");


		int i=0;
		// Initial size is 0, used in the tracking of displacement
		int iSize=0;
		boolean bloop=true;

		while (bloop) {
			// Entries come in groups of four: name, type, size, default. END-OF-ITEMS must start a
			// group, or the index runs past the array.
			String sElementName=byteAreaDescription[i];
			// at end of array so create array and set objects
			if (sElementName.equals("END-OF-ITEMS")) {
				bloop=false;
			}
			else {
				// Track the items of the byteArea by name, will be used to retrieve and set values
				// with the vector we use the hashtable with them as keys
				byteAreaVector.addElement(sElementName);
				// The size must be a decimal integer, or NumberFormatException is thrown.
				int iLength=(Integer.valueOf(byteAreaDescription[i+2])).intValue();
				// Each displacement is the sum of the earlier sizes, so in SocketMessage LSTN-NAME
				// sits at 4 and LSTN-SUBNAME at 12.
				byteAreaHashtable.put(sElementName,new ByteAreaElement(sElementName,
										byteAreaDescription[i+1],
										iLength ,
										byteAreaDescription[i+3],
										iSize));

                i=i+4;
				iSize=iSize+iLength;
			}
		}

		// Keep track of the length of the byte area
		iByteAreaLength=iSize;

		// Minimize the size of the array
		byteAreaVector.trimToSize();
		
	}

	// table toString value
	public String toString() {

        // Output goes to standard output, and the returned string is always empty.
        System.out.println("ByteArea length = " + iByteAreaLength);

		Enumeration enumeration = byteAreaVector.elements();
		while (enumeration.hasMoreElements()) {
			// Since we only have the name in the vector we retrieve and use toString
			System.out.println(((ByteAreaElement)byteAreaHashtable.get(enumeration.nextElement())).toString(bByteArea));
		}

		return "";

	}
	
	public void resetToDefaultValues() {

		printMsg("Reseting Default values");

		Enumeration enumeration = byteAreaVector.elements();
		while (enumeration.hasMoreElements()) {

			((ByteAreaElement)byteAreaHashtable.get(enumeration.nextElement())).setToDefaultValue(bByteArea);
		}
		
	}

    public byte[] theByteArea() {

        printMsg("Returning a reference to the byte area");

        // This is the live array, not a copy.
        return bByteArea;
    }

    public void resetByteAreaValues(byte[] byteAreaValues) {

		printMsg("Will copy byte area specified to my byte area");


        if (!(byteAreaValues.length == iByteAreaLength)) {
            System.out.println("The supplied byte area length is different than layout");
            System.out.println("The supplied byte area length=" + byteAreaValues.length + ", the ByteArea length=" + iByteAreaLength);
        }

        int iLength=byteAreaValues.length;


        // Only the shorter of the two lengths is copied. Extra input is ignored, and the remaining
        // area bytes keep their contents.
        if (iByteAreaLength<iLength) {
            iLength=iByteAreaLength;
        }

        for (int i=0;i<iLength;i++) {
            bByteArea[i]=byteAreaValues[i];
        }


    }

	public int getLength() {
		printMsg("The length of the entire byte area layout is " + iByteAreaLength);

		return iByteAreaLength;
	}
	
	public int getLength(String sElementName) {
		
		printMsg("Getting the length for " + sElementName);


		// An unknown name makes get return null, which throws NullPointerException here and in
		// every name-based accessor below.
		return ((ByteAreaElement)byteAreaHashtable.get(sElementName)).getLength();
	}	
	
	public int getIValue(String sElementName) {

		printMsg("Getting the integer value for " + sElementName);

		return ((ByteAreaElement)byteAreaHashtable.get(sElementName)).getIValue(bByteArea);
	}	

	public String getValue(String sElementName) {

		printMsg("Getting the string value for " + sElementName);

		return ((ByteAreaElement)byteAreaHashtable.get(sElementName)).getValue(bByteArea);
	}
	
	public byte[] getByteValue(String sElementName) {

		printMsg("Getting the byte value for " + sElementName);

		return ((ByteAreaElement)byteAreaHashtable.get(sElementName)).getByteValue(bByteArea);
	}	
	
	public int getDisplacement(String sElementName) {

		printMsg("Getting the displacement for " + sElementName);

		return ((ByteAreaElement)byteAreaHashtable.get(sElementName)).getDisplacement();
	}
	
	public String setValue(String sElementName,String sValue) {

		printMsg("Setting the string value for " + sElementName);


		((ByteAreaElement)byteAreaHashtable.get(sElementName)).setValue(bByteArea,sValue);
		// The value read back is returned, which may differ from sValue after padding or
		// truncation.
		return getValue(sElementName);
	}
	
	public byte[] setValue(String sElementName,byte[] bValue) {

		printMsg("Setting the byte value for " + sElementName);


		((ByteAreaElement)byteAreaHashtable.get(sElementName)).setValue(bByteArea,bValue);
		return bValue;
	}	

	public int setValue(String sElementName,int iValue) {

		printMsg("Setting the integer value for " + sElementName);

		((ByteAreaElement)byteAreaHashtable.get(sElementName)).setValue(bByteArea,iValue);
		return iValue;
	}
	
	public void setToDefaultValue(String sElementName) {

		printMsg("Reseting the default value for " + sElementName);

		((ByteAreaElement)byteAreaHashtable.get(sElementName)).setToDefaultValue(bByteArea);
	}
}
