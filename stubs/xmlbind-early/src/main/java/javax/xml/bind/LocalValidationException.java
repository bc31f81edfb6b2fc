/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. The content of one bound object is not valid.
 */
package javax.xml.bind;

public class LocalValidationException extends StructureValidationException {

    public LocalValidationException(String message) {
        super(message);
    }
}
