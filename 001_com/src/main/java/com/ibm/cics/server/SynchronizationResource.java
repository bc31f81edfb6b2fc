package com.ibm.cics.server;

import java.io.Serializable;

/**
 * A resource that tasks lock against each other.
 */
public abstract class SynchronizationResource
    extends API
    implements Serializable
{
}
