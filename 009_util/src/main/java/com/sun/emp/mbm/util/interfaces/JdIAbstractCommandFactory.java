/*
 * Defines a two-level lookup: an integer id selects a command factory, which hands out commands by
 * id.
 */
package com.sun.emp.mbm.util.interfaces;

public interface JdIAbstractCommandFactory {
    public JdICommandFactory getCommandFactory(int commandFactoryId);
}
