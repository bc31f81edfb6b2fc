/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. A required child of a bound object is missing.
 */
package javax.xml.bind;

public class MissingContentException extends LocalValidationException {

    public MissingContentException(String name) {
        super("Missing content: " + name);
    }
}
