/*
 * Converts characters between Unicode and an EBCDIC codepage using lookup tables that are loaded
 * lazily from a classpath resource named after the codepage. The first conversion or isDBCS call
 * runs init, which reads the resource as a 256-byte single-byte table. If more bytes follow, it
 * rereads the resource as 256 two-byte entries, and then as a full 65536-entry double-byte table.
 * In both directions a zero table entry means "undefined", except for character zero itself.
 */
package com.sun.emp.pathway.codepages;

import java.io.IOException;
import java.io.InputStream;

public class CodepageImpl extends Codepage
{
	private String name;
	private String description;
	private String codeFragment;
	private boolean isDBCS;
	/**
	 * The converters check loaded without a lock, so it is volatile to make a finished load
	 * visible to them; loadCodepage checks it again while init holds the lock, so two racing
	 * threads load only once.
	 */
	private volatile boolean loaded;

	private short[] uc2EbcdTbl;

	private char[] ebcd2UcTbl;

	private static final String resourcePrefix =
									"/com/sun/emp/pathway/codepages/";

	public CodepageImpl(String name,
						String description,
						String codeFragment)
	{
		this.name = name;
		this.description = description;
		this.codeFragment = codeFragment;
		isDBCS = false;
	}




	private synchronized void init()
	{
		try {
			loadCodepage();
			// Set only after every table is built, so a load that throws leaves it false and the
			// next call tries again.
			loaded = true;
		} catch(IOException e) {
			throw new Error("Error loading codepage '" + name + "'", e);
		}
	}

	private InputStream getInputStream()
		throws IOException
	{
		InputStream is = this.getClass().getResourceAsStream(resourcePrefix + name + "_to_Unicode.codepage");
		if (is == null)
			throw new IOException("Could not load loadpage");
		else
			return is;
	}

	private void loadCodepage()
		throws IOException
	{
		if (loaded)
			return;

		InputStream is = getInputStream();

		int val;
		uc2EbcdTbl = new short[256];
		ebcd2UcTbl = new char[256];

		// Each byte at position i is the Unicode value for EBCDIC code i, and the same byte
		// indexes the reverse table; if two codes share a Unicode value, the later code wins
		// there.
		for(int i=0; i<256; i++) {
			val = is.read();
			uc2EbcdTbl[val] = (short)i;
			ebcd2UcTbl[i] = (char)val;
		}
		// Forces Unicode 0 to map to EBCDIC 0, so that every other zero entry can be read as
		// undefined.
		uc2EbcdTbl[0] = 0;

		// A byte after the first 256 means the resource holds the wider format, so it is reopened
		// and read again from the start.
		val = is.read();

		is.close();

		if (val < 0)
			return;

		loadMidCodepage();
	}

	private void loadMidCodepage()
		throws IOException
	{
		InputStream is = getInputStream();

		int val;
		uc2EbcdTbl = new short[65536];
		ebcd2UcTbl = new char[256];

		for(int i=0; i<256; i++) {
			// Entries are big-endian pairs: the bytes 0x00 then 0xC1 give 0x00C1.
			val = is.read() << 8;
			val |= is.read();
			uc2EbcdTbl[val] = (short)i;
			ebcd2UcTbl[i] = (char)val;
		}
		uc2EbcdTbl[0] = 0;

		val = is.read();

		is.close();

		if (val < 0)
			return;

		loadBigCodepage();
	}

	private void loadBigCodepage()
		throws IOException
	{
		InputStream is = getInputStream();

		int val;
		uc2EbcdTbl = new short[65536];
		ebcd2UcTbl = new char[65536];

		for(int i=0; i<65536; i++) {
			val = is.read() << 8;
			val |= is.read();
			uc2EbcdTbl[val] = (short)i;
			ebcd2UcTbl[i] = (char)val;
		}
		uc2EbcdTbl[0] = 0;

		is.close();
		// Set only here, because the full 65536-entry table is the only double-byte layout.
		isDBCS = true;

		loadReverseBigCodepage();		
	}
	
	private void loadReverseBigCodepage()
	{
		// This optional resource replaces the table derived by inverting the forward one; when it
		// is absent, the inverted table stays.
		InputStream is = this.getClass().getResourceAsStream(resourcePrefix + "Unicode_to_" + name + ".codepage");
		
		if (is == null)
			return;
		
		try 
		{ 
			int val;
			short[] uc2EbcdDbcsTbl = new short[65536];

			for(int i=0; i<65536; i++) 
			{
				val = is.read() << 8;
				val |= is.read();
				uc2EbcdDbcsTbl[i] = (short)val;
			}
			is.close(); 		
			uc2EbcdTbl = uc2EbcdDbcsTbl;
		}
		catch (IOException e)
		{
			// On a read error the derived inverted table is kept.
			System.err.println("IOEXception while loading reverse DBCS table");
		}
	}
	


	public String getName()
	{
		return name;
	}



	public String getDescription()
	{
		return description;
	}




	public String getLabel()
	{
		return name + " - " + description;
	}




	public short uc2ebcd(char unicode)
	{
		if (!loaded)
			init();

		char uch = unicode;
		// With a 256-entry single-byte table, any char above 0xFF is rejected here rather than
		// causing an index error.
		if (uch >= uc2EbcdTbl.length) {
			throw new IllegalArgumentException("Unicode value 0x" + Integer.toHexString(uch) + " is invalid for codepage " + name);
		}
		short ebcd = uc2EbcdTbl[uch];

		if (ebcd == 0 && uch != 0) {
			throw new IllegalArgumentException("Unicode value 0x" + Integer.toHexString(uch) + " is undefined in codepage " + name);
		}

		return ebcd;
	}




	public char ebcd2uc(short ebcdic)
	{
		if (!loaded)
			init();

		// Shorts above 0x7FFF arrive negative, and adding 0x10000 makes them unsigned:
		// (short)0xC1C1 is -15935 and becomes 0xC1C1.
		int ch = ebcdic;
		if (ch < 0)
			ch += 0x10000;
		if (ch >= ebcd2UcTbl.length) {
			throw new IllegalArgumentException("EBCDIC value 0x" + Integer.toHexString(ch) + " is invalid for codepage " + name);
		}

		char ucode = ebcd2UcTbl[ch];

		if (ucode == 0 && ch != 0) {
			throw new IllegalArgumentException("EBCDIC value 0x" + Integer.toHexString(ch) + " is undefined in codepage " + name);
		}

		return ucode;

	}

	public boolean isDBCS()
	{
		if (!loaded)
			init();

		return isDBCS;
	}

	/**
	 * Tests only the high byte and needs no loaded table: 0x4040 gives true and 0x0040 gives
	 * false.
	 */
	public boolean isEbcdCharDBCS(short ebcdic)
	{
		return (ebcdic & 0xff00) != 0x0;
	}
	
		

	public String getCodeFragment()
	{
		return codeFragment;
	}
}
