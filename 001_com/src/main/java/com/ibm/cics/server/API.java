package com.ibm.cics.server;

/**
 * Base class of the API objects that are not named resources.
 */
public abstract class API {
}
