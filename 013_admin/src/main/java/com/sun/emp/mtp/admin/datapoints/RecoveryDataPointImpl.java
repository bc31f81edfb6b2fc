/*
 * Exposes recovery configuration and monitor data, each filled by native methods. The constructor
 * prepares both objects, fills the configuration once and registers under "Recovery". getConfig
 * then keeps returning that one snapshot, while getMonitor runs gather and a native refresh on
 * every call.
 */
package com.sun.emp.mtp.admin.datapoints;

import com.sun.emp.mtp.admin.Data;
import com.sun.emp.mtp.admin.data.RecoveryConfig;
import com.sun.emp.mtp.admin.data.RecoveryData;

public class RecoveryDataPointImpl extends DataPointImpl {

    private RecoveryData md = new RecoveryData();
    private RecoveryConfig cd;

    public RecoveryDataPointImpl() throws Exception {
        initialize(md);
        cd = new RecoveryConfig();
        initialize(cd);
        gather();
        internalRefresh(cd);
        DataPointImplManager.getInstance().register("Recovery", this);
    }

    public Data getConfig() {
        return cd;
    }

    public Data getMonitor() {
        gather();
        internalRefresh(md);
        return md;
    }

    private native void initialize(RecoveryData recoveryDataObj);

    private native void initialize(RecoveryConfig recoveryConfigObj);

    private native Data internalRefresh(RecoveryData recoveryDataObj);

    private native Data internalRefresh(RecoveryConfig recoveryConfigObj);

}
