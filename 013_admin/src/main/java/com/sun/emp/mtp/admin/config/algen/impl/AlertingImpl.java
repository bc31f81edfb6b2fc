/*
 * Maps the alerting element to and from XML. serializeBody writes the element and wraps the
 * superclass's namespace, attribute and body output. The inner Unmarshaller is a state machine
 * driven by SAX-style events that reads the same element back. It accepts the alerting start tag,
 * hands the nested enabled element to the superclass's own unmarshaller, accepts the alerting end
 * tag, and then passes later events to its parent handler. createRawValidator builds a validator
 * from a schema fragment that all instances share.
 */
package com.sun.emp.mtp.admin.config.algen.impl;

public class AlertingImpl
    extends com.sun.emp.mtp.admin.config.algen.impl.AlertingDefImpl
    implements com.sun.emp.mtp.admin.config.algen.Alerting, com.sun.xml.bind.RIElement, com.sun.xml.bind.JAXBObject, com.sun.emp.mtp.admin.config.algen.impl.runtime.UnmarshallableObject, com.sun.emp.mtp.admin.config.algen.impl.runtime.XMLSerializable, com.sun.emp.mtp.admin.config.algen.impl.runtime.ValidatableObject
{

    public final static java.lang.Class version = (com.sun.emp.mtp.admin.config.algen.impl.JAXBVersion.class);
    /**
     * Shared by all instances; createRawValidator fills it on first use and it is then kept for
     * the life of the class.
     */
    private static com.sun.msv.grammar.Grammar schemaFragment;
    private final static java.lang.Class PRIMARY_INTERFACE_CLASS() {
        return com.sun.emp.mtp.admin.config.algen.Alerting.class;
    }

    public java.lang.String ____jaxb_ri____getNamespaceURI() {
        return "";
    }

    public java.lang.String ____jaxb_ri____getLocalName() {
        return "alerting";
    }

    public com.sun.emp.mtp.admin.config.algen.impl.runtime.UnmarshallingEventHandler createUnmarshaller(com.sun.emp.mtp.admin.config.algen.impl.runtime.UnmarshallingContext context) {
        return new com.sun.emp.mtp.admin.config.algen.impl.AlertingImpl.Unmarshaller(context);
    }

    /**
     * The calls run in the serializer's phase order: open the element, declare namespaces, write
     * attributes, then write content and close the element. Moving a step out of this order would
     * put output into the wrong phase.
     */
    public void serializeBody(com.sun.emp.mtp.admin.config.algen.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
        context.startElement("", "alerting");
        super.serializeURIs(context);
        context.endNamespaceDecls();
        super.serializeAttributes(context);
        context.endAttributes();
        super.serializeBody(context);
        context.endElement();
    }

    /**
     * Empty because serializeBody already writes this element's attributes between startElement
     * and endAttributes, so a separate request for them adds nothing.
     */
    public void serializeAttributes(com.sun.emp.mtp.admin.config.algen.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    /**
     * Empty for the same reason: serializeBody emits the namespace declarations itself.
     */
    public void serializeURIs(com.sun.emp.mtp.admin.config.algen.impl.runtime.XMLSerializer context)
        throws org.xml.sax.SAXException
    {
    }

    public Class getPrimaryInterface() {
        return (com.sun.emp.mtp.admin.config.algen.Alerting.class);
    }

    /**
     * The fragment is deserialized only when the field is still null, so later calls from any
     * instance reuse it and each call returns a fresh declaration over it.
     */
    public com.sun.msv.verifier.DocumentDeclaration createRawValidator() {
        if (schemaFragment == null) {
            schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
        }
        return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
    }

    /**
     * States: 0 waits for the alerting start tag, 1 waits for enabled, 2 waits for the alerting
     * end tag, and 3 means the element is finished, so every event goes back to the parent.
     */
    public class Unmarshaller
        extends com.sun.emp.mtp.admin.config.algen.impl.runtime.AbstractUnmarshallingEventHandlerImpl
    {


        public Unmarshaller(com.sun.emp.mtp.admin.config.algen.impl.runtime.UnmarshallingContext context) {
            super((context), "----");
        }

        /**
         * Sets state after the delegating constructor so parsing can resume from a given state
         * instead of 0.
         */
        protected Unmarshaller(com.sun.emp.mtp.admin.config.algen.impl.runtime.UnmarshallingContext context, int startState) {
            this(context);
            state = startState;
        }

        public java.lang.Object owner() {
            return (AlertingImpl.this);
        }

        public void enterElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname, org.xml.sax.Attributes __atts)
            throws org.xml.sax.SAXException
        {
            // action0 stays -1 when the current state has no rule for the event. The labelled
            // do-while only gives break root a target, so the first match ends the search.
            int action0 = -1;
 root: 
            do {
                switch (state) {
                    case  0 :
                        // Names are compared by reference, so the incoming local name and URI must
                        // be the same string instances as these literals to match.
                        if (("alerting" == ___local)&&("" == ___uri)) {
                            action0 = 0;
                            break root;
                        }
                        break;
                    case  3 :
                        action0 = 2;
                        break root;
                    case  1 :
                        if (("enabled" == ___local)&&("" == ___uri)) {
                            action0 = 1;
                            break root;
                        }
                        break;
                }
            } while (false );
            switch (action0) {
                case  1 :
                    // The superclass's unmarshaller consumes the enabled element. When it
                    // finishes, control comes back here in state 2, ready for the closing alerting
                    // tag.
                    spawnHandlerFromEnterElement((((com.sun.emp.mtp.admin.config.algen.impl.AlertingDefImpl)AlertingImpl.this).new Unmarshaller(context)), 2, ___uri, ___local, ___qname, __atts);
                    return ;
                case  2 :
                    revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
                    return ;
                case  0 :
                    // These attributes stay pushed until the matching end tag pops them at state
                    // 2, so the push and the pop must stay paired.
                    context.pushAttributes(__atts, false);
                    state = 1;
                    return ;
            }
            // Events that match no rule for the current state go to the superclass handler.
            super.enterElement(___uri, ___local, ___qname, __atts);
        }

        public void leaveElement(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action0 = -1;
 root: 
            do {
                switch (state) {
                    case  3 :
                        action0 = 1;
                        break root;
                    case  2 :
                        if (("alerting" == ___local)&&("" == ___uri)) {
                            action0 = 0;
                            break root;
                        }
                        break;
                }
            } while (false );
            switch (action0) {
                case  0 :
                    // Pops the attributes pushed when alerting was entered and moves to state 3,
                    // the finished state.
                    context.popAttributes();
                    state = 3;
                    return ;
                case  1 :
                    revertToParentFromLeaveElement(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveElement(___uri, ___local, ___qname);
        }

        public void enterAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action0 = -1;
 root: 
            do {
                switch (state) {
                    case  3 :
                        action0 = 0;
                        break root;
                }
            } while (false );
            switch (action0) {
                case  0 :
                    revertToParentFromEnterAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.enterAttribute(___uri, ___local, ___qname);
        }

        public void leaveAttribute(java.lang.String ___uri, java.lang.String ___local, java.lang.String ___qname)
            throws org.xml.sax.SAXException
        {
            int action0 = -1;
 root: 
            do {
                switch (state) {
                    case  3 :
                        action0 = 0;
                        break root;
                }
            } while (false );
            switch (action0) {
                case  0 :
                    revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
                    return ;
            }
            super.leaveAttribute(___uri, ___local, ___qname);
        }

        public void handleText(final java.lang.String value)
            throws org.xml.sax.SAXException
        {
            // Text in states 0 to 2 matches no rule and is dropped here without reaching the
            // superclass. In state 3 it is handed to the parent.
            try {
                int action0 = -1;
 root: 
                do {
                    switch (state) {
                        case  3 :
                            action0 = 0;
                            break root;
                    }
                } while (false );
                switch (action0) {
                    case  0 :
                        revertToParentFromText(value);
                        return ;
                }
            } catch (java.lang.RuntimeException e) {
                // A runtime failure while handling text is passed to handleUnexpectedTextException
                // along with the text instead of escaping.
                handleUnexpectedTextException(value, e);
            }
        }

    }

}
