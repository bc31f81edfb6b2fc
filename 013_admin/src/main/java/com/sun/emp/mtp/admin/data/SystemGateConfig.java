/*
 * Configuration of a system gate, holding only its description.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class SystemGateConfig extends Data {

    public String description;

}
