/*
 * Extends Data with four public DataPoint fields, one per language; each starts as null.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.DataPoint;

public class LanguagesData extends Data {

    public DataPoint cobolDP;

    public DataPoint pl1DP;

    public DataPoint javaDP;

    public DataPoint cDP;

}
