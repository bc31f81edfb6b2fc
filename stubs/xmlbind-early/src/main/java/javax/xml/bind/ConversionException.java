/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. The text of an element could not be converted to its field's type.
 */
package javax.xml.bind;

public class ConversionException extends UnmarshalException {

    public ConversionException(String name, Exception cause) {
        super("Cannot convert the content of " + name + ": " + cause, cause);
    }
}
