/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. The XML read does not match the bound classes, or could not be read.
 */
package javax.xml.bind;

public class UnmarshalException extends Exception {

    public UnmarshalException(String message) {
        super(message);
    }

    public UnmarshalException(String message, Throwable cause) {
        super(message, cause);
    }
}
