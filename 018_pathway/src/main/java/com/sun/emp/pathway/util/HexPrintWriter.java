package com.sun.emp.pathway.util;

import com.sun.emp.pathway.codepages.Codepage;
import com.sun.emp.pathway.codepages.CodepageFactory;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * PrintWriter extension aimed at displaying hex/ebcdic data.
 */
public class HexPrintWriter extends PrintWriter
{
	/**
	 * A space goes before every fourth byte, so a full row of 16 bytes is four groups of a space
	 * and eight hex digits, 36 characters in all.
	 */
	private static final int SPACES_EVERY = 4;
	private boolean ebcdicRequired = true;
	private Codepage cp;

	/**
	 * Note: Default is to show ASCII and IBM-1047.  If you want another
	 * named codepage, use another constructor.
	 */
	public HexPrintWriter(OutputStream out)
	{
		this(out, CodepageFactory.getCodepage("IBM-1047"));
	}

	public HexPrintWriter(OutputStream out, Codepage cp)
	{
		super(out);
		this.cp = cp;
	}

	/**
	 * Note: Default is to show ASCII and IBM-1047.  If you want another
	 * named codepage, use another constructor.
	 */
	public HexPrintWriter(Writer out)
	{
		this(out, CodepageFactory.getCodepage("IBM-1047"));
	}

	public HexPrintWriter(Writer out, Codepage cp)
	{
		super(out);
		this.cp = cp;
	}

	/**
	 * Prepend <i>this</i> string with enough spaces so that it reaches 
	 * a specified length.
	 */
	private String prePad(String val, int desiredLength)
	{
		return(prePad(val, desiredLength, ' '));
	}

	/**
	 * Prepend <i>this</i> string with enough specified character so
	 * that it reaches a specified length.
	 */
	private String prePad(String val, int desiredLength, char myChar)
	{
		// When val is already long enough, needed is zero or negative and val is returned
		// unchanged.
		int needed = desiredLength - val.length();

		StringBuffer result = new StringBuffer();
		int i = 0;
		while(i<needed)
		{
			result.append(myChar);
			++i;
		}
		result.append(val);

		return(result.toString());
	}

	/**
	 * Append spaces to <i>this</i> string until it is of the specified
	 * length.
	 */
	private String postPad(String val, int desiredLength)
	{
		return(postPad(val, desiredLength, ' '));
	}

	/**
	 * Append a specific character to <i>this</i> string until it is of the
	 * specified length.
	 */
	private String postPad(String val, int desiredLength, char myChar)
	{
		int needed = desiredLength - val.length();

		StringBuffer result = new StringBuffer();
		result.append(val);
		int i = 0;
		while(i<needed)
		{
			result.append(myChar);
			++i;
		}

		return(result.toString());
	}

	/**
	 * Return the specified integer as a hexadecimal string of at least
	 * four characters.
	 */
	private String offsetString(int i)
	{
		// Lower-case hex, zero-padded to four digits but never truncated; e.g. 26 gives "001a" and
		// 0x12345 gives "12345".
		return(prePad(Integer.toString(i, 16), 4, '0'));
	}

	/**
	 * Is <i>this</i> character a 'printable' character?
	 */
	private boolean isPrint(char c)
	{
		// Only these ASCII characters count as printable; a byte from 0x80 to 0xFF cast to char
		// becomes 0xFF80 or above and so shows as '.'.
		if(
			(c>='a' && c<='z') ||
			(c>='A' && c<='Z') ||
			(c>='0' && c<='9') ||
			(c=='-') ||
			(c=='=') ||
			(c=='!') ||
			(c=='"') ||
			(c=='[') ||	// 0xAD
			(c==']') ||	// 0xBD
			(c=='(') ||
			(c==')') ||
			(c=='{') ||
			(c=='}') ||
			(c=='*') ||
			(c=='&') ||
			(c=='^') ||
			(c=='%') ||
			(c=='$') ||
			(c==':') ||
			(c==';') ||
			(c=='\'') ||
			(c=='#') ||
			(c=='~') ||
			(c=='<') ||
			(c=='>') ||
			(c=='?') ||
			(c=='\\') ||
			(c=='/') ||
			(c=='|') ||
			(c==',') ||
			(c==' ')
		) return(true);
		return(false);
	}

	/**
	 * Compares two lines of data; lines are currently always reported
	 * as different.
	 */
	private boolean linesTheSame(byte[] dataBuffer, int finishIndex, int startIndex)
	{
		return(false);
	}

	/**
	 * Dumps dataBuffer from index 0 up to finish-1 in rows of 16 bytes: a hex offset, the hex
	 * bytes, then the bytes as ASCII and, when ebcdicRequired, as characters of cp.
	 */
	public synchronized void print(byte[] dataBuffer, int start, int finish)
	{
		byte myByte;
		int i = 0;
		StringBuffer asciiBuffer = new StringBuffer();
		StringBuffer ebcdicBuffer = new StringBuffer();
		StringBuffer displayBuffer = new StringBuffer();
		int duplicatedLines = 0;
		short tempShort;

		for(i=0; i<finish; ++i)
		{
			if(i%16==0)
			{
				// A row is printed only when the next one begins, so the last row is left for
				// after the loop.
				if(i!=0)
				{
					if(duplicatedLines==0)
					{
						if(ebcdicRequired)
						{
							println(offsetString(i-16)+":"+displayBuffer+" ["+asciiBuffer+"] ["+ebcdicBuffer+"]");
						}
						else
						{
							println(offsetString(i-16)+":"+displayBuffer+" ["+asciiBuffer+"]");
						}
					}
					// linesTheSame always returns false, so duplicatedLines stays 0 and no row is
					// ever folded.
					if(!linesTheSame(dataBuffer, i, i-16))
					{
						if(duplicatedLines==1)
						{
							if(ebcdicRequired)
							{
								println(offsetString(i-16)+":"+displayBuffer+" ["+asciiBuffer+"] ["+ebcdicBuffer+"]");
							}
							else
							{
								println(offsetString(i-16)+":"+displayBuffer+" ["+asciiBuffer+"]");
							}
						}
						else if(duplicatedLines!=0)
						{
							println(duplicatedLines+" duplicate lines.");
						}
						duplicatedLines = 0;
					}
				}
				asciiBuffer.setLength(0);
				ebcdicBuffer.setLength(0);
				displayBuffer.setLength(0);
			}

			if(i%SPACES_EVERY==0) displayBuffer.append(' ');

			myByte = dataBuffer[i];
			if(isPrint((char)myByte))
			{
				asciiBuffer.append((char)dataBuffer[i]);
			}
			else asciiBuffer.append('.');

			if(ebcdicRequired)
			{
				tempShort = myByte;
				// Bytes are signed; adding 256 maps -1 to 255 so the codepage and the hex text see
				// 0 to 255.
				if(myByte<0) tempShort+=256;

				try
				{
					// A byte the codepage cannot map throws IllegalArgumentException and shows as
					// '.'.
					char newChar = cp.ebcd2uc(tempShort);
					if(isPrint(newChar)) ebcdicBuffer.append(newChar);
					else ebcdicBuffer.append('.');
				}
				catch(IllegalArgumentException e) {ebcdicBuffer.append('.');}
			}

			tempShort = myByte;
			if(myByte<0) tempShort+=256;
			String tempString = Integer.toString(tempShort, 16);

			// Keeps two digits per byte, e.g. 10 gives "0a".
			if(tempString.length()==1) displayBuffer.append("0");

			displayBuffer.append(tempString);
		}

		if(duplicatedLines==1)
		{
			if(ebcdicRequired)
			{
				println(offsetString(i-16)+":"+displayBuffer+" ["+asciiBuffer+"] ["+ebcdicBuffer+"]");
			}
			else
			{
				println(offsetString(i-16)+":"+displayBuffer+" ["+asciiBuffer+"]");
			}
		}
		else if(duplicatedLines!=0)
		{
			println(duplicatedLines+" duplicate lines.");
		}

		// Offset of the final row: finish 20 gives remainder 4 and offset "0010"; finish 32 gives
		// remainder 0, taken as 16, and offset "0010" too.
		int remainder = i%16;
		if(remainder==0) remainder = 16;
		if(ebcdicRequired)
		{
			// Padding lines a short final row up with full rows: 36 hex characters and 16 in each
			// text column.
			println(offsetString(i-remainder)+":"+postPad(displayBuffer.toString(), 36)+" ["+postPad(asciiBuffer.toString(), 16)+"] ["+postPad(ebcdicBuffer.toString(), 16)+"]");
		}
		else
		{
			println(offsetString(i-remainder)+":"+postPad(displayBuffer.toString(), 36)+" ["+postPad(asciiBuffer.toString(), 16)+"]");
		}
	}
}
