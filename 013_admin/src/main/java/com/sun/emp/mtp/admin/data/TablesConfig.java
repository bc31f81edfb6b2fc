/*
 * Adds no fields to Data for the tables node.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class TablesConfig  extends Data {
}
