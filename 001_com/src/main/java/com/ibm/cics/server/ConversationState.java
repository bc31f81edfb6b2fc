package com.ibm.cics.server;

/**
 * The state of a conversation.
 */
public class ConversationState {
}
