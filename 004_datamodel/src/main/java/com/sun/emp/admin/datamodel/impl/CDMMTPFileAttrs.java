/*
 * Gives typed getters for a file's attributes. Each getter reads one named entry through the
 * abstract getAttr that subclasses supply and casts it to the declared type. String and
 * CDMBitField getters pass a null through. The int, short and boolean getters unbox a wrapper, so
 * the attribute must be present and of exactly that wrapper type. A missing value raises
 * NullPointerException, and another wrapper type raises ClassCastException.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMBitField;
import com.sun.emp.admin.datamodel.CDMMTPFile;

public abstract class CDMMTPFileAttrs
    extends AbstractCDMObject
    implements CDMMTPFile
{
    public String getName()
    {
        return (String)getAttr("name");
    }

    public String getGroup()
    {
        return (String)getAttr("group");
    }

    public CDMBitField getStatus()
    {
        return (CDMBitField)getAttr("status");
    }

    public int getCurrentUsers()
    {
        // The counters below expect an Integer; a Long or Short value fails the cast instead of
        // being converted.
        return ((Integer)getAttr("currentUsers")).intValue();
    }

    public int getTotalReads()
    {
        return ((Integer)getAttr("totalReads")).intValue();
    }

    public int getTotalWrites()
    {
        return ((Integer)getAttr("totalWrites")).intValue();
    }

    public int getTotalIndexReads()
    {

        return ((Integer)getAttr("totalIndexReads")).intValue();
    }

    public int getTotalIndexWrites()
    {
        return ((Integer)getAttr("totalIndexWrites")).intValue();
    }

    public int getTotalLocks()
    {
        return ((Integer)getAttr("totalLocks")).intValue();
    }

    public int getTotalUnlocks()
    {
        return ((Integer)getAttr("totalUnlocks")).intValue();
    }

    public int getTotalBufferWaits()
    {
        return ((Integer)getAttr("totalBufferWaits")).intValue();
    }

    public int getTotalInboundFS()
    {
        return ((Integer)getAttr("totalInboundFS")).intValue();
    }

    public int getTotalOutboundFS()
    {
        return ((Integer)getAttr("totalOutboundFS")).intValue();
    }

    public short getAverageInboundCommAreaSize()
    {
        // The two comm-area averages are stored as Short rather than Integer, so they need a Short
        // cast.
        return ((Short)getAttr("averageInboundCommAreaSize")).shortValue();
    }

    public short getAverageOutboundCommAreaSize()
    {
        return ((Short)getAttr("averageOutboundCommAreaSize")).shortValue();
    }


    /**
     * These String getters may return null when the attribute is absent, while isAlternate and
     * getBufferMemory unbox and need a value present.
     */
    public String getFilename()
    {
	return (String)getAttr("filename");
    }

    public String getEnvironment()
    {
	return (String)getAttr("environment");
    }

    public String getType()
    {
	return (String)getAttr("type");
    }

    public boolean isAlternate()
    {
	return ((Boolean)getAttr("alternate")).booleanValue();
    }

    public String getRemoteSystem()
    {
	return (String)getAttr("remoteSystem");
    }

    public int getBufferMemory()
    {
	return ((Integer)getAttr("bufferMemory")).intValue();
    }
}
