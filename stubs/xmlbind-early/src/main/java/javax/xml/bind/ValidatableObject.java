/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. An object that a Validator can check: its own content, then its children.
 */
package javax.xml.bind;

public interface ValidatableObject {

    void validateThis() throws LocalValidationException;

    void validate(Validator v) throws StructureValidationException;
}
