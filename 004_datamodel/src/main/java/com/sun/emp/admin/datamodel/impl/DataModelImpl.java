/*
 * Supplies the data model's domain: initialize creates a fresh domain, getCDMDomain returns it,
 * and terminate does nothing.
 */
package com.sun.emp.admin.datamodel.impl;

import com.sun.emp.admin.datamodel.CDMDomain;
import com.sun.emp.admin.datamodel.DataModel;

public class DataModelImpl extends DataModel {

    protected void terminate() {
	// NOOP
    }

    protected void initialize() {
	domain = new CDMDomainImpl();
    }

    protected CDMDomain getCDMDomain() {
	return domain;
    }

    private CDMDomainImpl domain;
}
