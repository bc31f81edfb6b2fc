/*
 * Adds no fields to Data; region performance has no configuration values of its own.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class RegionPerformanceConfig extends Data {
}
