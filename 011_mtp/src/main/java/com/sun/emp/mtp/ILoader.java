/*
 * Contract for turning a name into a ready-to-use object instance.
 */
package com.sun.emp.mtp;

public interface ILoader {

	Object getInstance(String name) throws Exception;
}
