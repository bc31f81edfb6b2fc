/*
 * Adds no fields to the base server process data; only the class differs.
 */
package com.sun.emp.mtp.admin.data;

public class SystemTransactionServerData extends SystemServerData {

}
