package com.ibm.cics.server;

/**
 * The synchronization level of a conversation.
 */
public class SyncLevel {
}
