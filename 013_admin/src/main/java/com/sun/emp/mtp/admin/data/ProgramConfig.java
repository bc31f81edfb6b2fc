/*
 * Configuration of a program: language, API set, group, shared library or Java class name, preload
 * setting, remote program, transaction and system ids, and a disabled flag.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class ProgramConfig extends Data {

    public String language;

    public String apiSet;

    public String group;

    public String sharedLibraryName;

    public String javaClassName;

    public String preloadEnabled;

    public String remoteProgramName;

    public String remoteTransID;

    public boolean disabled;

    public String remoteSystemID;

}
