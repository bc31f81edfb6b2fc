/*
 * Per-language settings: version, location and whether it is configured.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class LanguageConfig extends Data {

    public String version;

    public String location;

    public boolean configured;

}
