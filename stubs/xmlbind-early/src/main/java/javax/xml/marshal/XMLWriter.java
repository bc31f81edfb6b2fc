/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. Writes an XML document through the JDK's
 * StAX writer, one element a line, indented by depth.
 */
package javax.xml.marshal;

import java.io.IOException;
import java.io.OutputStream;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class XMLWriter {

    private XMLStreamWriter out;
    private int depth;

    public XMLWriter(OutputStream os) throws IOException {
        try {
            out = XMLOutputFactory.newInstance().createXMLStreamWriter(os, "UTF-8");
            out.writeStartDocument("UTF-8", "1.0");
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }

    public void start(String name) throws IOException {
        try {
            indent(depth++);
            out.writeStartElement(name);
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }

    public void leaf(String name, String text) throws IOException {
        try {
            indent(depth);
            out.writeStartElement(name);
            out.writeCharacters(text);
            out.writeEndElement();
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }

    public void end(String name) throws IOException {
        try {
            indent(--depth);
            out.writeEndElement();
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }

    /** Ends the document and flushes it; the stream itself stays open. */
    public void close() throws IOException {
        try {
            out.writeEndDocument();
            out.writeCharacters("\n");
            out.close();
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
    }

    private void indent(int n) throws XMLStreamException {
        out.writeCharacters("\n" + "  ".repeat(n));
    }
}
