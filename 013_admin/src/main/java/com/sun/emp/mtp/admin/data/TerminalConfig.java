/*
 * Configuration of a terminal, holding only its group.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class TerminalConfig extends Data {

    public String group;

}
