/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. The base of every bound class. An object is valid once a Validator has checked
 * it, until invalidate() is called (a setter or a content list does that on a change).
 */
package javax.xml.bind;

import java.io.IOException;

public abstract class MarshallableObject implements ValidatableObject {

    boolean valid;

    protected MarshallableObject() {
    }

    public void invalidate() {
        valid = false;
    }

    public abstract void marshal(Marshaller m) throws IOException;

    public abstract void unmarshal(Unmarshaller u) throws UnmarshalException;
}
