/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. A bound class for a document's root element: it validates its whole tree and
 * writes it as an XML document.
 */
package javax.xml.bind;

import java.io.IOException;
import java.io.OutputStream;

public abstract class MarshallableRootElement extends MarshallableObject {

    public void validate() throws StructureValidationException {
        new Validator().validate(this);
    }

    public void marshal(OutputStream out) throws IOException {
        Marshaller m = new Marshaller(out);
        m.marshal(this);
        m.writer().close();
    }
}
