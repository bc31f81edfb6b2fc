package com.sun.emp.admin.datamodel;

/**
    The management operations supported by CDM can be either synchronous
    or asynchronous.  A synchronous operation is one in which the result
    is immediately returned to the caller as a return value or caught
    exception.  An asynchronous operation is one where the result of
    operation is not known to the caller at the time the operation is
    initiated.
    
    <p>In CDM the operations can execute asynchronously, with the ability
    to obtain the result of those operations.  A callback is notified
    upon completion of the operation.</p>
    
*/
public interface CDMOperationCallback {
	
	/**
		The operationSucceeded method is invoked if the operation
		was successful.
		
		@param param the object returned
	*/
	public void operationSucceeded(Object param);

	/**
		The operationFailed method is invoked if some check on
		the already-passed parameters failed, or the action itself
		failed in some manner.
		
		@param e the exception thrown
	*/
	public void operationFailed(Throwable e);
	
}
