/*
 * Contract for entries in ItemManager's item map, which casts each value to this type; each item
 * has a name.
 */
package com.sun.emp.mtp.admin.server;

public interface MTPItem
{
    public String getName();
}
