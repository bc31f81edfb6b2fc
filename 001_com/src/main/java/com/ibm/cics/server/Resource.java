package com.ibm.cics.server;

import java.io.Serializable;

/**
 * A named resource of the region: the program to link to, the transaction to start.
 */
public abstract class Resource
    extends API
    implements Serializable
{

    private String name = null;


    public String getName()
        {
        return name;
        }


    public void setName(String name)
        {
        this.name = name;
        }

} //end Resource.java
