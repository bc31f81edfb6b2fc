package com.sun.emp.mtp.jcics;

/**
 * This class represents one element in the byte area specified at instantiation.
 */
public class ByteAreaElement {

    /**
     * Messages are printed only when this is true. It is false by default and nothing in this
     * class sets it.
     */
    public boolean bDebug=false;

	private int iSize;
	private int iDisplacement;
	private String sType;
	private String sDefaultValue;
    private String sName;

    /**
	 * The constructor for the ByteAreaElement
     * @param sName - name of the element in the description
	 * @param sType - C=character,N=numeric,B2=Binary two bytes, B4-Binary four bytes
	 * @param iSize - the number of bytes in the Element
	 * @param sDefaultValue - the default value for the Element
	 * @param iDisplacement - the displacement if the element in the byte area
	 */
	public ByteAreaElement(String sName,String sType,int iSize,String sDefaultValue,int iDisplacement) {
		
        printMsg("Creating element=" + sName + ", type=" + sType + ", default=" + sDefaultValue + ", size=" + iSize + ", displacement=" + iDisplacement + "<");

        this.sName=sName;
		this.iSize=iSize;
		this.iDisplacement=iDisplacement;
	
		// Need to validate the type
		if ( (sType.equals("C")) || (sType.equals("N")) || (sType.equals("B2")) || (sType.equals("B4")) ) {
			this.sType=sType;
			
		}
		else {
			// An unknown type is not rejected. It falls back to character handling. A null type
			// throws NullPointerException at the checks above.
			System.out.println("--> invalid value for byteArea element type, assuming character (C).");
			this.sType="C";
		}
		
		this.sDefaultValue=sDefaultValue;
		
	}

    public void printMsg( String msg ) {
        if (bDebug) {

            System.out.println(msg);


        }

    }



    public String toString() {

        // There has got to be a better way of doing this!
        return ("--> Element name="+sName+", size="+iSize+", type="+sType+", disp ="+iDisplacement+"<--");
    }


    public String toString(byte[] theByteArea) {

        // There has got to be a better way of doing this!

        if ( (sType.equals("B2") || (sType.equals("B4")) ) ) {
            // Binary types are shown as their integer value and character types as raw text.
            return ("--> Element name="+sName+", size="+iSize+", type="+sType+", disp ="+iDisplacement+", value="+getIValue(theByteArea)+"<--");
        }

        else {
            return ("--> Element name="+sName+", size="+iSize+", type="+sType+", disp ="+iDisplacement+", value="+getValue(theByteArea)+"<--");
        }

    }

	public int getLength() {

		printMsg("The size for element=" + sName + " is " + iSize);

		return iSize;
	}

	/**
	 * The default always goes through the string setter, so B2/B4 defaults must be decimal text.
	 * Text that is not numeric stores 0.
	 */
	public void setToDefaultValue(byte[] theByteArea) {
		printMsg("Setting element=" + sName + ", to the default value of >" + sDefaultValue + "<");

		setValue(theByteArea,sDefaultValue);
	}

	public String getValue(byte[] theByteArea) {

        printMsg("Getting the value for element=" + sName + "<");

		if ( (sType.equals("C")) || (sType.equals("N")) ) {
            // The bytes are decoded with the platform default charset.
            return new String((getByteValue(theByteArea)));
        } 

        else if ( (sType.equals("B2")) || (sType.equals("B4")) ){
            return (new Integer(getIValue(theByteArea)).toString());
        }

        else {
            return " ";
        }
		
	}

	public int getIValue(byte[] theByteArea) {

        printMsg("Getting the integer value for element=" + sName + "<");


		if (sType.equals("C")) {
            System.out.println("*** ERROR *** Integer value was requested for the " + sName+ " field");
            return 0;
        }

        else if (sType.equals("N")) {
            try {
                // The raw characters, including leading zeros, are parsed, so "0042" gives 42.
                // Spaces or other non-digits give 0 and a printed message.
                return Integer.parseInt(getValue(theByteArea));
            }
            catch (NumberFormatException NFException) {
                System.out.println("*** ERROR *** getIValue problem for type N");
                return 0;
            }
        }


        else if (sType.equals("B2")) {
            // Two byte area, read as unsigned
            return TwoBytesToInt(getByteValue(theByteArea));

        }

        else if (sType.equals("B4")) {
            // Four byte area
            return FourBytesToInt(getByteValue(theByteArea));
        }

        else {
            return 0;
        }


	}

	public byte[] getByteValue(byte[] theByteArea) {

        printMsg("Getting byte value");


		// Get the list of bytes specific to the element
		byte[] lByteArea=new byte[iSize];

		// Reminder, this is a copy of the bytes; changing an element in the new byte area
		// does not mean you are changing the original byte area
		int j=0;
		// The displacement plus the size must not exceed the area length, or
		// ArrayIndexOutOfBoundsException is thrown. The result is a copy, so changing it leaves
		// the area unchanged.
		for (int i=iDisplacement; i < (iDisplacement+iSize); i++) { 
			lByteArea[j]=theByteArea[i];
			j++;
		}


		return lByteArea;
	}


	// Reminder: here must the specific byte area passed to the set
	public void  setByteValue(byte[] theByteArea,byte[] value) {

		printMsg("Setting the byte values: element=" + sName + ", size=" + iSize + ", bytes to be moved =" + value.length + ", displacement =" + iDisplacement);


		// A value longer than the element is cut to iSize bytes. A shorter value is copied as-is,
		// and the rest of the element keeps its old bytes.
		int moveSize=iSize; 	// assume value is correct size
		// But, just in case, make sure we're not trying to iterate past the byteArray
		if (value.length<iSize) {
			moveSize=value.length;
		}

		int j=0;
		for (int i=iDisplacement; i < (iDisplacement+moveSize); i++) { 
			printMsg("i=" + i + ", j=" + j);

			theByteArea[i]=value[j];
			j++;
		}

	}

	public int getDisplacement() {


        printMsg("Element="+sName+", displacement="+iDisplacement);

		return iDisplacement;
	}

	public String getType() {

        printMsg("Element="+sName+", type="+sType+"<");

		return sType;
	}

	public byte[] setValue(byte[] theByteArea,byte[] value) {
		setByteValue(theByteArea,value);
		return value;
	}

	public int setValue(byte[] theByteArea,int value) {
        printMsg("Setting the intger values for element=" + sName + ", value=" + value);



		if ((sType.equals("C"))||(sType.equals("N"))){
			// Character and numeric elements store the number as decimal text, padded by the
			// string rules.
			setValue(theByteArea,(new Integer(value)).toString());
		}

		if (sType.equals("B2")) {

            // Values above 65535 are stored as 0.
            if (value>65535) {
                System.out.println("*** ERROR *** Value of a 2 byte binary location cannot be greater then 65,535; changing to 0, element=" + sName);
                value=0;
            }



			// prepare temp byte area to accept new value

			byte[] temp2Array=new byte[2];

            // The value is split into high and low bytes, so 300 gives {1, 44} because 300/256 = 1
            // and 300 - 256 = 44.
            if (value>255) {
				// Get first byte
				int temp=value/(256);
				// byteValue keeps only the low 8 bits, so 200 is stored as the byte -56.
				temp2Array[0]=new Integer(temp).byteValue();

                temp=value-temp*256;
                temp2Array[1]=new Integer(temp).byteValue();
            }
            else {
                temp2Array[0]=(byte)0;
                temp2Array[1]=(byte)value;
            }

            setByteValue(theByteArea,temp2Array);

		}

		if (sType.equals("B4")) {
            if (value > Integer.MAX_VALUE ) {
                System.out.println("*** ERROR *** Value of a 4 byte binary location cannot be greater then 2,147,483,647; changing to 0, element=" + sName);
                value=0;
            }

            if (value < 0) {
                // Negative values are stored in two's complement, most significant byte first.
                byte[] negArray={(byte)(value>>>24),(byte)(value>>>16),(byte)(value>>>8),(byte)value};
                setByteValue(theByteArea,negArray);
                return value;
            }

            int temp=value;


			byte[] temp2Array=new byte[4];
            // determine the first byte
            if (temp>16777215) {
                // The value is stored most significant byte first, so 16909060 gives {1, 2, 3, 4}.
                int quotient=temp/(16777216);
                temp2Array[0]=new Integer(quotient).byteValue();
                temp=temp-quotient*16777216;
            }
            else {
                temp2Array[0]=(byte)0;
            }

            if (temp>65535) {
				// Get second byte
				int quotient=temp/(65536);
				temp2Array[1]=new Integer(quotient).byteValue();

				temp=temp-quotient*65536;
            }
            else {
                temp2Array[1]=(byte)0;
            }

            if (temp>255) {
				// Get third and fourth bytes
				int quotient=temp/(256);
				temp2Array[2]=new Integer(quotient).byteValue();

				temp2Array[3]=new Integer(temp-quotient*256).byteValue();
            }

            else {
                temp2Array[2]=(byte)0;
                temp2Array[3]=(byte)temp;
            }

			setByteValue(theByteArea,temp2Array);
		}

		return value;
	}

	public String setValue(byte[] theByteArea,String value) {

        printMsg("Setting the string value for element=" + sName + ", value=" + value + "<");


		if (sType.equals("C")) {

			// Now we can actually build the bytes specific to the element
			StringBuilder paddedValue=new StringBuilder(String.valueOf(value));
			while (paddedValue.length()<iSize) {
				paddedValue.append(' ');
			}
			byte[] lByteArea=(paddedValue.substring(0,iSize)).getBytes();

			setByteValue(theByteArea,lByteArea);

		}

		if (sType.equals("N")) {
			// The value is left-padded with zeros and its rightmost iSize characters are kept, so
			// "42" in a 4-byte field becomes "0042" and "12345" becomes "2345". The digits are not
			// checked.
			String paddedValue="000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000" + value;
			setByteValue(theByteArea,(paddedValue.substring(paddedValue.length()-iSize)).getBytes());
		}

		if ( (sType.equals("B2")) || (sType.equals("B4")) ){

			// Catch parse exception
			int intValue=0;
			try {
				// Attempt to parse the supplied string into an integer
				intValue=Integer.parseInt(value);
			}
			catch (NumberFormatException NFException) {
				// The integer conversion did not work, so let's assume value is supposed to be 0
				System.out.println("The value for " + sName + " is not numeric, setting value to 0");
				intValue=0;
			}


			// Now just call the setIValue
			setValue(theByteArea,intValue);
		
		}

        printMsg( "=> value set:" + this.toString(theByteArea));

		return value;
	}


	// The next two methods read the bytes as unsigned, most significant byte first.

	private int TwoBytesToInt(byte[] lByteArea) {

        printMsg("Converting bytes to integer");
		// bytes go from most significant to least significant in order 0 to 1
		int first = 0;
		int second = 0;

		// Get the second byte as a positive quantity
		if ((int)lByteArea[1]<0) {
			second=((int)lByteArea[1]+127)+1+128;
		}
		else {
			second=(int)lByteArea[1];
		}

		if ((int)lByteArea[0]<0) {
			first=((int)lByteArea[0]+127)+1+128;
		}
		else {
			first=(int)lByteArea[0];
		}

		return first*256 + second;
	}

	private int FourBytesToInt(byte[] lByteArea) {

        printMsg("Converting bytes to integer");

        // bytes go from most significant to least significant in order 0 to 3

        byte[] temp2Array=new byte[2];
        temp2Array[0]=lByteArea[2];
        temp2Array[1]=lByteArea[3];
        int firstValue=TwoBytesToInt(temp2Array);
        // Only bytes 0 and 1 are read here; they form the high half, weighted by 65536. Bytes 2
        // and 3 form the low half.
        int secondValue=TwoBytesToInt(lByteArea)*256*256;
        return firstValue+secondValue;
	}

}
