/*
 * Keeps one process-wide DataModel chosen by class name. The class is created by reflection in
 * initializeModel, serves the domain through getDomain, and is released by terminateModel, in that
 * order.
 */
package com.sun.emp.admin.datamodel;

/**
The DataModel class is used to initialize the CDM implementation.<p>
*/
public abstract class DataModel {
	
	private static final String DEFAULT_IMPL_CLASS = "com.sun.emp.admin.datamodel.impl.DataModelImpl";
	
	private static String implClass;
	private static DataModel instance;
	
	static {
		// The default class is loaded and checked when this class loads.
		setImplementationClassName(DEFAULT_IMPL_CLASS);
		instance = null;
	}
	
	protected DataModel() {}
	
	protected abstract void initialize();
	
	protected abstract void terminate();
	
	public static void terminateModel() {
		if (instance == null) {
			throw new IllegalStateException("DataModel not initialized");
		}
		instance.terminate();
		// Cleared only after terminate returns, so initializeModel can run again.
		instance = null;
	}
	
	public static void initializeModel() {
		if (instance != null) {
			throw new IllegalStateException("DataModel already initialized");
		}
		try {
			DataModel model = (DataModel) Class.forName(implClass).newInstance();
			model.initialize();
			// Set only after initialize succeeds, so a failed start leaves the model
			// uninitialized.
			instance = model;
		} catch (Exception e) {
			throw new Error(e.toString());
		}
	}
	
	/**
		Sets the class to instantiate on {@link #initializeModel}; it must
		be loadable and extend DataModel.
	*/
	public static void setImplementationClassName(String implClass) {
		try {
			Class c = Class.forName(implClass);
			if (!DataModel.class.isAssignableFrom(c)) {
				throw new IllegalArgumentException("Not a data model");
			}
			// A rejected name leaves the previous class in place.
			DataModel.implClass = implClass;
		} catch (Exception e) {
			IllegalArgumentException e1 = new IllegalArgumentException("className");
			e1.initCause(e);
			throw e1;
		}
	}
	
	protected abstract CDMDomain getCDMDomain();
	
	public static CDMDomain getDomain() {
		// Requires initializeModel to have run first.
		return instance.getCDMDomain();
	}
}
