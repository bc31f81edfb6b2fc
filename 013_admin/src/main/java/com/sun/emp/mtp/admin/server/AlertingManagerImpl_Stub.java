/*
 * Client-side RMI proxy for AlertingManager. Calling refresh on it sends the call through its
 * RemoteRef to the bound alerting manager, which then rereads its configuration file.
 */
package com.sun.emp.mtp.admin.server;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class AlertingManagerImpl_Stub extends RemoteStub implements AlertingManager, Remote {

	   private static final long serialVersionUID = 2L;
	   private static Method refreshMethod;
	 
	   static {
		      // Resolves the refresh Method once, when the class loads; if the method can't be
		      // found, the class fails with NoSuchMethodError.
		      try {
			         refreshMethod = AlertingManager.class.getMethod("refresh"); 
		      } catch(NoSuchMethodException E1) {
			         throw new NoSuchMethodError("stub class initialization failed");
		      }
	   }
	 
	   public AlertingManagerImpl_Stub(RemoteRef ref) {
		      super(ref);
	   }
	   
	   public void refresh() throws RemoteException {
		      try {
			         // No arguments are sent, and the long is the method hash the RMI runtime uses
			         // to identify the remote method.
			         this.ref.invoke(this, refreshMethod, (Object [])null, -1839555486148286050L);
		      } catch (RuntimeException E1) {
			         throw E1;
		      } catch (RemoteException E1) {
			         throw E1;
		      } catch (Exception E1) {
			         // RuntimeException and RemoteException pass through unchanged. Any other
			         // checked exception is wrapped, since refresh declares only RemoteException.
			         throw new UnexpectedException("undeclared checked exception", E1);
		      }
	   }
	   
}
