/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. The content of a bound object or of one of its children is not valid.
 */
package javax.xml.bind;

public class StructureValidationException extends Exception {

    public StructureValidationException(String message) {
        super(message);
    }
}
