/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. Marks a bound class that stands for a document's root element.
 */
package javax.xml.bind;

public interface RootElement extends Element {
}
