/*
 * Table MBean whose rows are Program MBeans: it passes its settings to TableMBean, installs a
 * Program named "TMP" as the temporary item, and reports Program as the child class.
 */
package com.sun.emp.mtp.admin.mbeans;

public class ProgramTable extends TableMBean {

    private static Class programClass;

    /**
     * ProgramTable MBean constructor
     *
     */
    public ProgramTable(String instance, String blueName, 
                        String configDataCommand, RMIInfo rmiInfo) { 
        super(instance, blueName, configDataCommand, rmiInfo);
        setTemporaryItemInstance(new Program("TMP"));
    }


    public Class getChildClass() {
        if (programClass == null) {
            programClass = Program.class;
        }
        return programClass;
    }

}
