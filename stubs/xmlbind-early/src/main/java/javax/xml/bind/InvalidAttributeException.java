/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. An element carries an attribute its bound class does not accept.
 */
package javax.xml.bind;

public class InvalidAttributeException extends UnmarshalException {

    public InvalidAttributeException(String name) {
        super("Invalid attribute: " + name);
    }
}
