/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. Checks an object that is not valid yet, then its children, and marks it valid.
 */
package javax.xml.bind;

public class Validator {

    public void validate(ValidatableObject o) throws StructureValidationException {
        if (o instanceof MarshallableObject && ((MarshallableObject) o).valid) {
            return;
        }
        o.validateThis();
        o.validate(this);
        if (o instanceof MarshallableObject) {
            ((MarshallableObject) o).valid = true;
        }
    }
}
