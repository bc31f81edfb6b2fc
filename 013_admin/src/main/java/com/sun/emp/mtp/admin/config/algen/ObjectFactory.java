package com.sun.emp.mtp.admin.config.algen;

///////////////////////////////////////////////////////////////////////////
//
// JAXB object factory
//
///////////////////////////////////////////////////////////////////////////


public class ObjectFactory
    extends com.sun.emp.mtp.admin.config.algen.impl.runtime.DefaultJAXBContextImpl
{

    /**
     * Class objects are cached here when first loaded, so each is looked up once.
     */
    static Class objectFactoryClass;
    static Class jaxbVersionClass;
    static Class alertingDefClass;
    static Class recordTypeClass;
    static Class alertingClass;

    /**
     * Both maps must be declared above grammarInfo so they exist when it is built; the static
     * block fills them afterwards.
     */
    private static java.util.HashMap defaultImplementations = new java.util.HashMap();
    private static java.util.HashMap rootTagMap = new java.util.HashMap();
    public static final com.sun.emp.mtp.admin.config.algen.impl.runtime.GrammarInfo grammarInfo = new com.sun.emp.mtp.admin.config.algen.impl.runtime.GrammarInfoImpl(
rootTagMap,
defaultImplementations,
(objectFactoryClass==null?objectFactoryClass=loadClass("com.sun.emp.mtp.admin.config.algen.ObjectFactory"):objectFactoryClass));
    public static final Class version = (jaxbVersionClass==null?jaxbVersionClass=loadClass("com.sun.emp.mtp.admin.config.algen.impl.JAXBVersion"):jaxbVersionClass);
    public ObjectFactory() {
        super(grammarInfo);
    }

    public Object newInstance(Class javaContentInterface)
        throws javax.xml.bind.JAXBException {
        return super.newInstance(javaContentInterface);
    }

    public Object getProperty(String name)
        throws javax.xml.bind.PropertyException {
        return super.getProperty(name);
    }

    public void setProperty(String name, Object value)
        throws javax.xml.bind.PropertyException {
        super.setProperty(name,value);
    }









    public com.sun.emp.mtp.admin.config.algen.AlertingDef createAlertingDef() throws javax.xml.bind.JAXBException {
        return new com.sun.emp.mtp.admin.config.algen.impl.AlertingDefImpl();
    }

    public com.sun.emp.mtp.admin.config.algen.AlertingDef.RecordType createAlertingDefRecordType() throws javax.xml.bind.JAXBException {
        return new com.sun.emp.mtp.admin.config.algen.impl.AlertingDefImpl.RecordTypeImpl();
    }

    public com.sun.emp.mtp.admin.config.algen.Alerting createAlerting() throws javax.xml.bind.JAXBException {
        return new com.sun.emp.mtp.admin.config.algen.impl.AlertingImpl();
    }







    static { 
        defaultImplementations.put((alertingDefClass==null?alertingDefClass=loadClass("com.sun.emp.mtp.admin.config.algen.AlertingDef"):alertingDefClass),"com.sun.emp.mtp.admin.config.algen.impl.AlertingDefImpl");
        // Class.forName needs the binary name with $ for a nested interface.
        defaultImplementations.put((recordTypeClass==null?recordTypeClass=loadClass("com.sun.emp.mtp.admin.config.algen.AlertingDef$RecordType"):recordTypeClass),"com.sun.emp.mtp.admin.config.algen.impl.AlertingDefImpl$RecordTypeImpl");
        defaultImplementations.put((alertingClass==null?alertingClass=loadClass("com.sun.emp.mtp.admin.config.algen.Alerting"):alertingClass),"com.sun.emp.mtp.admin.config.algen.impl.AlertingImpl");

        // Only alerting is a root tag; AlertingDef and RecordType are built only through the
        // factory methods.
        rootTagMap.put(new javax.xml.namespace.QName("", "alerting"),
            (alertingClass==null?alertingClass=loadClass("com.sun.emp.mtp.admin.config.algen.Alerting"):alertingClass));

    }

    /**
     * Rethrows as NoClassDefFoundError, an unchecked Error, so static initializers can call this;
     * a failure during class initialization leaves ObjectFactory unusable.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch( ClassNotFoundException e ) {
            NoClassDefFoundError x = new NoClassDefFoundError();
            x.initCause(e);
            throw x;
        }
    }

}
