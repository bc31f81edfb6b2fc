package com.ibm.cics.server;

/**
 * How a browse key is matched.
 */
public class SearchType {
}
