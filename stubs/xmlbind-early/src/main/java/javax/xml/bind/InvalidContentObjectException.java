/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. An object of the wrong type was put into a bound content list.
 */
package javax.xml.bind;

public class InvalidContentObjectException extends RuntimeException {

    public InvalidContentObjectException(Object o, Class expected) {
        super("Not a " + expected.getName() + ": " + o);
    }
}
