/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. Reads bound objects from one XMLScanner: unmarshal() creates the class that the
 * dispatcher names for the element at hand and lets it read itself.
 */
package javax.xml.bind;

import javax.xml.marshal.XMLScanner;

public class Unmarshaller {

    private XMLScanner scanner;
    private Dispatcher dispatcher;
    private Validator validator = new Validator();

    Unmarshaller(XMLScanner scanner, Dispatcher dispatcher) {
        this.scanner = scanner;
        this.dispatcher = dispatcher;
    }

    public XMLScanner scanner() {
        return scanner;
    }

    public Validator validator() {
        return validator;
    }

    public Object unmarshal() throws UnmarshalException {
        String name = scanner.peekStart();
        Class c = dispatcher.lookup(name);
        if (c == null) {
            throw new UnmarshalException("Unexpected element <" + name + ">");
        }
        return unmarshal(c);
    }

    Object unmarshal(Class c) throws UnmarshalException {
        MarshallableObject o;
        try {
            o = (MarshallableObject) c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new UnmarshalException("Cannot create " + c.getName(), e);
        }
        o.unmarshal(this);
        return o;
    }
}
