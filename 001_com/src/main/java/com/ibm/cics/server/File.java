package com.ibm.cics.server;

import java.io.Serializable;

/**
 * Base class of the region's files.
 */
public abstract class File
    extends RemotableResource
    implements Serializable
{
}
