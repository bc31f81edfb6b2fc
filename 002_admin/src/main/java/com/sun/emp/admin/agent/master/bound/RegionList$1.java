/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.sun.emp.admin.agent.master.bound;

class RegionList$1 {

}
