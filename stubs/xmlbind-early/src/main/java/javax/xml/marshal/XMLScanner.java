/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. Reads an XML document through the JDK's
 * StAX reader; whitespace, comments and processing instructions between elements are skipped.
 */
package javax.xml.marshal;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.UnmarshalException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class XMLScanner implements XMLStreamConstants {

    private XMLStreamReader in;
    private List attributes = new ArrayList(); // attributes of the last start tag not yet taken

    private XMLScanner(XMLStreamReader in) {
        this.in = in;
    }

    public static XMLScanner open(InputStream is) throws UnmarshalException {
        try {
            XMLInputFactory f = XMLInputFactory.newInstance();
            f.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
            return new XMLScanner(f.createXMLStreamReader(is));
        } catch (XMLStreamException e) {
            throw new UnmarshalException("Cannot read the document", e);
        }
    }

    public boolean atStart(String name) throws UnmarshalException {
        return skip() == START_ELEMENT && in.getLocalName().equals(name);
    }

    /** The name of the element that starts here (for the dispatcher). */
    public String peekStart() throws UnmarshalException {
        if (skip() != START_ELEMENT) {
            throw new UnmarshalException("Expected an element at " + in.getLocation());
        }
        return in.getLocalName();
    }

    public void takeStart(String name) throws UnmarshalException {
        if (!atStart(name)) {
            throw new UnmarshalException("Expected <" + name + "> at " + in.getLocation());
        }
        attributes.clear();
        for (int i = 0; i < in.getAttributeCount(); i++) {
            attributes.add(in.getAttributeLocalName(i));
        }
        next();
    }

    public boolean atAttribute() {
        return !attributes.isEmpty();
    }

    public String takeAttributeName() {
        return (String) attributes.remove(0);
    }

    /** Whether text follows; the whitespace mode is kept as written (0, the one callers use). */
    public boolean atChars(int whitespace) {
        return in.getEventType() == CHARACTERS || in.getEventType() == CDATA;
    }

    public String takeChars(int whitespace) throws UnmarshalException {
        StringBuffer text = new StringBuffer();
        while (atChars(whitespace)) {
            text.append(in.getText());
            next();
        }
        return text.toString();
    }

    public void takeEnd(String name) throws UnmarshalException {
        if (skip() != END_ELEMENT || !in.getLocalName().equals(name)) {
            throw new UnmarshalException("Expected </" + name + "> at " + in.getLocation());
        }
        next();
    }

    private int skip() throws UnmarshalException {
        while (true) {
            int e = in.getEventType();
            if (e == START_DOCUMENT || e == COMMENT || e == PROCESSING_INSTRUCTION || e == DTD
                    || e == SPACE || (e == CHARACTERS && in.isWhiteSpace())) {
                next();
            } else {
                return e;
            }
        }
    }

    private void next() throws UnmarshalException {
        try {
            if (in.hasNext()) {
                in.next();
            }
        } catch (XMLStreamException e) {
            throw new UnmarshalException("Cannot read the document", e);
        }
    }
}
