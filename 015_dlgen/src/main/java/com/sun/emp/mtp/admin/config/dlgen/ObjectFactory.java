package com.sun.emp.mtp.admin.config.dlgen;

import com.sun.emp.mtp.admin.config.dlgen.impl.runtime.DefaultJAXBContextImpl;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

public class ObjectFactory
    extends DefaultJAXBContextImpl
{

    private static java.util.HashMap defaultImplementations = new java.util.HashMap();
    private static java.util.HashMap rootTagMap = new java.util.HashMap();
    /**
     * Static initializers run in textual order, so both maps are still empty when passed here. The
     * static blocks below fill them afterwards.
     */
    public final static com.sun.emp.mtp.admin.config.dlgen.impl.runtime.GrammarInfo grammarInfo = new com.sun.emp.mtp.admin.config.dlgen.impl.runtime.GrammarInfoImpl(rootTagMap, defaultImplementations, ObjectFactory.class);
    public final static java.lang.Class version = com.sun.emp.mtp.admin.config.dlgen.impl.JAXBVersion.class;

    static {
        // Each entry maps a content interface to the name of the class used to implement it.
        defaultImplementations.put(DataLoggingDef.class, (com.sun.emp.mtp.admin.config.dlgen.impl.DataLoggingDefImpl.class).getName());
    }

    static {
        defaultImplementations.put(DataLogging.class, (com.sun.emp.mtp.admin.config.dlgen.impl.DataLoggingImpl.class).getName());
    }

    static {
        defaultImplementations.put(DataLoggingDef.RecordType.class, "com.sun.emp.mtp.admin.config.dlgen.impl.DataLoggingDefImpl$RecordTypeImpl");
    }

    static {
        // An unmarshalled root element named data_logging, in no namespace, maps to the
        // DataLogging interface.
        rootTagMap.put(new javax.xml.namespace.QName("", "data_logging"), DataLogging.class);
    }

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.sun.emp.mtp.admin.config.dlgen
     * 
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Create an instance of the specified Java content interface.
     * 
     * @param javaContentInterface
     *     the Java content interface that the factory is being asked to instantiate  
     * 
     * @return
     *     a content-object instance that implements the javaContentInterface interface  
     *     
     * @throws JAXBException
     *     if javaContentInterface is not registered
     */
    public Object newInstance(final Class javaContentInterface)
        throws JAXBException
    {
        return super.newInstance(javaContentInterface);
    }

    /**
     * The getProperty operation can be used to query vendor specific properties based on the property name.
     * 
     * @param name
     *     the name of the property to return the value for  
     * 
     * @return
     *     the property value for the specified property name  
     *     
     * @throws PropertyException
     *     if <tt>name</tt> is not a valid property name  
     *     
     */
    public Object getProperty(final String name)
        throws PropertyException
    {
        return super.getProperty(name);
    }

    /**
     * The setProperty operation can be used to set vendor specific properties based on the property name.
     * 
     * @param name
     *     the name of the property to be set  
     * @param value
     *     the new value of the property <tt>name</tt>  
     * 
     * @throws PropertyException
     *     if <tt>name</tt> is not a valid property name or
     *     <tt>value</tt> is not a valid value for it  
     *     
     */
    public void setProperty(final String name, final Object value)
        throws PropertyException
    {
        super.setProperty(name, value);
    }

    /**
     * Create a new instance of DataLoggingDef
     */
    public DataLoggingDef createDataLoggingDef()
        throws JAXBException
    {
        // These factory methods construct the implementation directly instead of looking it up in
        // defaultImplementations.
        return new com.sun.emp.mtp.admin.config.dlgen.impl.DataLoggingDefImpl();
    }

    /**
     * Create a new instance of DataLogging
     */
    public DataLogging createDataLogging()
        throws JAXBException
    {
        return new com.sun.emp.mtp.admin.config.dlgen.impl.DataLoggingImpl();
    }

    /**
     * Create a new instance of DataLoggingDef.RecordType
     */
    public DataLoggingDef.RecordType createDataLoggingDefRecordType()
        throws JAXBException
    {
        return new com.sun.emp.mtp.admin.config.dlgen.impl.DataLoggingDefImpl.RecordTypeImpl();
    }

}
