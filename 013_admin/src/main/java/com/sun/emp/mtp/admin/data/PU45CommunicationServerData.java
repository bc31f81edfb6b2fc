/*
 * Adds no fields to the shared communication server data; only the class differs.
 */
package com.sun.emp.mtp.admin.data;

public class PU45CommunicationServerData extends SystemCommunicationServerData {

}
