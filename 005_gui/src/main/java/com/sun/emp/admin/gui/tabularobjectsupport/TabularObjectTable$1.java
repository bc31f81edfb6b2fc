/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.sun.emp.admin.gui.tabularobjectsupport;

class TabularObjectTable$1
{
}
