package com.ibm.cics.server;

import java.io.Serializable;

/**
 * A CICS resource that can be addressed on another system via a sysid.
 */

public abstract class RemotableResource extends Resource
        implements Serializable
{

    private String sysId = null;


    /**
     * Returns null if the instance of this class
     * has not had its setSysId method
     * called.
     */

    public String getSysId()
        {
        return sysId;
        }


    /**
     * Sets the sysid of the CICS system holding the resource. The sysid must
     * be four characters long.
     */

    public void setSysId(String s)
            throws NullPointerException
                  ,InvalidSystemIdException
        {
        // A null s throws NullPointerException from length(). A wrong length, such as "AB", throws
        // IllegalArgumentException and leaves sysId unchanged.
        if (s.length()!=4)
                throw new IllegalArgumentException();
        sysId = s;
        }


} //end RemotableResource.java
