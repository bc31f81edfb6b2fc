/*
 * Configuration of a system server, holding only its description.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class SystemServerConfig extends Data {

    public String description;

}
