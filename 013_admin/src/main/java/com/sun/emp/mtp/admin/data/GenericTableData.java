/*
 * Concrete table data that adds nothing to TableData and uses its inherited item lists.
 */
package com.sun.emp.mtp.admin.data;

public class GenericTableData extends TableData {
}
