/*
 * Sets up the JAXB context for the alerting schema. A static block fills two maps: one from each
 * content interface to its implementation class name, and one from the root element name to the
 * Alerting interface. The shared grammarInfo is built from these maps and handed to the superclass
 * by every constructor call. The create methods build the implementation classes directly.
 */
package com.sun.emp.mtp.admin.config.algen;

///////////////////////////////////////////////////////////////////////////
//
// JAXB object factory
//
///////////////////////////////////////////////////////////////////////////


public class ObjectFactory
    extends com.sun.emp.mtp.admin.config.algen.impl.runtime.DefaultJAXBContextImpl
{

    private static java.util.HashMap defaultImplementations = new java.util.HashMap();
    private static java.util.HashMap rootTagMap = new java.util.HashMap();
    /**
     * Static fields start in text order, so both maps already exist when this runs; the static
     * block fills them only afterwards.
     */
    public static final com.sun.emp.mtp.admin.config.algen.impl.runtime.GrammarInfo grammarInfo = new com.sun.emp.mtp.admin.config.algen.impl.runtime.GrammarInfoImpl(
rootTagMap,
defaultImplementations,
ObjectFactory.class);
    public static final Class version = com.sun.emp.mtp.admin.config.algen.impl.JAXBVersion.class;
    /**
     * Every instance shares the one static grammarInfo.
     */
    public ObjectFactory() {
        super(grammarInfo);
    }

    /**
     * Forwards the call to the superclass unchanged, as do getProperty and setProperty below.
     */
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









    /**
     * Builds the implementation class directly rather than looking it up in
     * defaultImplementations.
     */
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
        defaultImplementations.put(AlertingDef.class,"com.sun.emp.mtp.admin.config.algen.impl.AlertingDefImpl");
        // Uses the binary name with '$' because RecordTypeImpl is a nested class.
        defaultImplementations.put(AlertingDef.RecordType.class,"com.sun.emp.mtp.admin.config.algen.impl.AlertingDefImpl$RecordTypeImpl");
        defaultImplementations.put(Alerting.class,"com.sun.emp.mtp.admin.config.algen.impl.AlertingImpl");

        // An empty namespace URI matches an unqualified alerting root element.
        rootTagMap.put(new javax.xml.namespace.QName("", "alerting"),
            Alerting.class);

    }

}
