/*
 * A distinct BasicPermission type that adds no behaviour; its two constructors pass the name and
 * actions upward.
 */
package com.sun.emp.security.admin;

public class CalendarRulePermission extends BasicPermission {

    public CalendarRulePermission(String name) {
        super(name);
    }
    public CalendarRulePermission(String name, String actions) {
        super(name, actions);
    }

}
