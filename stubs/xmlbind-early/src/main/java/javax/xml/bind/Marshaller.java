/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. Writes bound objects, each through its own marshal method, to one XMLWriter.
 */
package javax.xml.bind;

import java.io.IOException;
import java.io.OutputStream;
import javax.xml.marshal.XMLWriter;

public class Marshaller {

    private XMLWriter writer;

    public Marshaller(OutputStream out) throws IOException {
        writer = new XMLWriter(out);
    }

    public XMLWriter writer() {
        return writer;
    }

    public void marshal(MarshallableObject o) throws IOException {
        o.marshal(this);
    }
}
