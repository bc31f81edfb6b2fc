package com.sun.emp.admin.datamodel.poll;

/**
 * Callback interface through which polled data is returned.
 * 
 */
public interface PollCallback {

    /**
     * Allow client to notify the result of polling an attribute or operation.
     * 
     * Note: If multiple requests are made to poll the same attribute or
     * operation, the poller will make the request for data ONCE only, and then
     * call back the results to the callbacks specified in each of the requests,
     * using this method.
     * 
     * This allows the client to determine which objectName, and
     * attributeName/operationName resulted in this callback invocation.
     * 
     * @param handle -
     *            A handle supplied by the client during polling operation from
     *            which the objectName and attributeName/operationName is
     *            derived.
     * @param data -
     *            The data related to the polled attribute or operation.
     */

    public void pollData(Object handle, Object data);
}
