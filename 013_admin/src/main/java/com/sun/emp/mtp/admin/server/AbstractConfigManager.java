package com.sun.emp.mtp.admin.server;

import com.sun.emp.mtp.admin.config.ConfigFile;

import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Base for components that read an XML configuration and register themselves in the RMI registry
 * so they can be told remotely to reload.
 */
public abstract class AbstractConfigManager extends UnicastRemoteObject  {
	private String	kixsys;	
	private int		registryPort;
	private ConfigFile	cf;
	
	public AbstractConfigManager(String kixsys, int registryPort) throws RemoteException	{
		super();
		
		this.kixsys = kixsys;
		this.registryPort = registryPort;
	}

	public String getKixsys()	{return(kixsys);}

	/**
	 * <code>init</code>
	 * @param fileRef - full path to the dynamic configuration file
	 * @param pkg - package name of the JAXB template file
	 * @param resource - resource path for the default configuration file
	 * @param	componentRole - role name for this component
	 * @exception Exception if an exception occurs
	 */	
	protected void init(String fileRef, String pkg, String resource, String	componentRole) throws Exception {

		// e.g. port 1099, kixsys "A" and role "Alerting" give "//:1099/MTPA:unikixAdmin:Alerting".
		// The empty host means the registry on the local host.
		String	boundName = "//:" + registryPort + "/MTP" + kixsys + ":unikixAdmin:" + componentRole;

		cf = new ConfigFile(fileRef, pkg, resource);
		// The shared lock covers both the first refresh and the bind, and is released whether or
		// not they succeed.
		Object config = cf.takeSharedLock();
		try {
			refresh(config);
			Naming.bind(boundName, this);
		}
		catch (RemoteException E1) {
			throw new Exception("Could not access RMI registery", E1);
		}
		catch (MalformedURLException E2) {
			throw new Exception("Assert", E2);
		}
		catch (AlreadyBoundException E3) {
			Exception E4 = new Exception("RMI Name already bound", E3);
			throw E4;
		}
		finally {
			cf.releaseSharedLock();
		}
	}
	
	/**
	 * <code>refresh</code> implementation in this class will take a
	 * shared lock on the config file, and then call the implementation
	 * in the subclass; and then release the lock.
	 * 
	 * @throws RemoteException
	 */
	public synchronized void refresh() throws RemoteException {
		Object config = null;
		try {
			// cf is set only by init, so this must not run before init.
			config = cf.takeSharedLock();
		}
		catch (Exception e1) {
			throw new RemoteException("Failed to read XML file", e1);
		}
		try {
			refresh(config);
		}
		finally {
			// An exception thrown here replaces any exception already thrown by refresh(config).
			try {
			cf.releaseSharedLock();
			}
			catch (Exception e2) {
				throw new RemoteException("Failed to release XML file", e2);
			}
		}
	}


	/**
	 * <code>refresh(Object)</code> will be called to refresh the
	 * configuration in the component. JAXB object instance is passed to the
	 * implement (the subclass).
	 *
	 * @param config
	 */
	public abstract void refresh(Object config);

}
