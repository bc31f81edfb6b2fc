/*
 * Declares another Data subtype with no members beyond those it inherits from Data.
 */
package com.sun.emp.mtp.admin.data;

import com.sun.emp.mtp.admin.Data;

public class JournalData extends Data {
}
