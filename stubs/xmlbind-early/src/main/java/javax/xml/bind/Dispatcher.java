/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. Maps element names to the bound classes that read them.
 */
package javax.xml.bind;

import java.util.HashMap;
import java.util.Map;
import javax.xml.marshal.XMLScanner;

public class Dispatcher {

    private Map elementNames = new HashMap();
    private boolean frozen;

    public void register(String elementName, Class c) {
        if (frozen) {
            throw new IllegalStateException("Element name map is frozen");
        }
        elementNames.put(elementName, c);
    }

    public void freezeElementNameMap() {
        frozen = true;
    }

    Class lookup(String elementName) {
        return (Class) elementNames.get(elementName);
    }

    public Object unmarshal(XMLScanner s, Class c) throws UnmarshalException {
        return new Unmarshaller(s, this).unmarshal(c);
    }
}
