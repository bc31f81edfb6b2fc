/*
 * Abstract serializable base that gives every subclass a public name field.
 */
package com.sun.emp.mtp.admin;

import java.io.Serializable;

public abstract class Data implements Serializable {
    public String name;
}
