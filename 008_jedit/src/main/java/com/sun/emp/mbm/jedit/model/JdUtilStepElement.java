/*
 * Holds the editable settings of one utility step in a tree of job elements. These are a name, a
 * description, a verbose flag and an executable name, plus a condition group (operator, value,
 * action, action name) and a return group (operator, value, action, action step name, step name),
 * and one optional JdParameter. Plain setters and getters read and write these fields directly.
 * restoreFrom and clone copy a whole element, calling clone on the parameter instead of sharing
 * its reference. writeObject and readObject move each field under an f_ prefixed stream name fixed
 * by serialPersistentFields, while canContain and canInsert answer tree-editing questions from
 * fixed lists of type codes. main is a console test that runs through these in turn, ending with a
 * round trip through a file.
 */
package com.sun.emp.mbm.jedit.model;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIMutableTreeNode;
import com.sun.emp.mbm.jedit.interfaces.JdIUtilStepElement;
import com.sun.emp.mbm.jedit.interfaces.JdIVisitor;
import com.sun.emp.mbm.util.JdParameter;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;

// This class represents the data for a Utility Step Element.
//

public class JdUtilStepElement implements
JdIUtilStepElement {
    // static
    static final long serialVersionUID = 968275L;
    /**
     * Together with serialVersionUID, this fixes the serialized form to these fourteen named
     * fields, so the stream uses the f_ names rather than the Java field names. writeObject and
     * readObject must put and get exactly these names with matching types, because
     * ObjectOutputStream.PutField and ObjectInputStream.GetField reject a name not declared here
     * with IllegalArgumentException. Verbose is declared as a Boolean object rather than a
     * primitive, so writeObject boxes it and readObject unboxes it.
     */
    private static final ObjectStreamField[] serialPersistentFields = {
        new ObjectStreamField("f_jdVerbose",Boolean.class),
        new ObjectStreamField("f_jdDescription",String.class),
        new ObjectStreamField("f_jdName",String.class),
        new ObjectStreamField("f_jdExecName",String.class),
        new ObjectStreamField("f_jdCondOperator",String.class),
        new ObjectStreamField("f_jdCondValue",String.class),
        new ObjectStreamField("f_jdCondAction",String.class),
        new ObjectStreamField("f_jdCondActionName",String.class),
        new ObjectStreamField("f_jdRetOperator",String.class),
        new ObjectStreamField("f_jdRetValue",String.class),
        new ObjectStreamField("f_jdRetAction",String.class),
        new ObjectStreamField("f_jdRetActionStepName",String.class),
        new ObjectStreamField("f_jdRetStepName",String.class),
        new ObjectStreamField("f_jdUtilStepParameter",JdParameter.class)
    };

    /**
     * These initializers are the defaults a new element starts with, and readObject repeats the
     * same values as fallbacks for fields missing from a stream. A change to any default here
     * should therefore be made in readObject as well, or old streams and new elements will
     * disagree.
     */
    private boolean jdVerbose = false;
    private String jdDescription = "Enter Description";
    private String jdName = "New Step";
    /**
     * Null until setParameter is called. clone, restoreFrom and readObject all carry a null
     * parameter across as null, and getParameter hands null straight back to its caller.
     */
    private JdParameter jdUtilStepParameter = null;
    private String jdExecName = "";
    private String jdCondOperator = "NE";
    /**
     * CondValue and RetValue start as null rather than as an empty string, unlike the action-name
     * fields beside them. Code that prints or compares these two values must therefore allow for
     * null on a new element.
     */
    private String jdCondValue = null;
    private String jdCondAction = "BYPASS";
    private String jdCondActionName = "";
    private String jdRetOperator = "NE";
    private String jdRetValue = null;
    private String jdRetAction = "CONTINUE";
    private String jdRetActionStepName = "";
    private String jdRetStepName = "Any";
    // Constructors
    public JdUtilStepElement() {
        // -- zero arg constructor
    }

    /**
     * Sets only the name; every other field keeps its initializer default. For example, new
     * JdUtilStepElement("STEP0001") differs from the no-arg form only in what getName returns. A
     * null argument is stored as is.
     */
    public JdUtilStepElement(String elementName) {
        jdName = elementName;
    }

    // Enforcing Mutators
    public void setVerbose(boolean verboseMode) {
        jdVerbose = verboseMode;
    }

    /**
     * No check is made on the value, so a null or empty name is stored and later returned
     * unchanged by getName.
     */
    public void setName(String elementName) {
        jdName = elementName;
    }

    public void setDescription(String text) {
        jdDescription=text;
    }

    // INTERFACE METHODS
    public void restoreFrom(JdIElement jdElement) {
        // The cast throws ClassCastException for any other JdIElement implementation before any
        // field is assigned, so a failed call leaves this element exactly as it was.
        JdUtilStepElement jdUtilStepElement = (JdUtilStepElement) jdElement;

        // Every field except the parameter is copied by plain assignment, so the Strings are
        // shared with the source object; because String is immutable, neither element can change
        // the other's text through them.
        this.jdVerbose      = jdUtilStepElement.jdVerbose;
        this.jdDescription  = jdUtilStepElement.jdDescription;
        this.jdName = jdUtilStepElement.jdName;
        this.jdExecName = jdUtilStepElement.jdExecName;
        this.jdCondOperator = jdUtilStepElement.jdCondOperator;
        this.jdCondValue = jdUtilStepElement.jdCondValue;
        this.jdCondAction = jdUtilStepElement.jdCondAction;
        this.jdCondActionName = jdUtilStepElement.jdCondActionName;
        this.jdRetOperator = jdUtilStepElement.jdRetOperator;
        this.jdRetValue = jdUtilStepElement.jdRetValue;
        this.jdRetAction = jdUtilStepElement.jdRetAction;
        this.jdRetActionStepName = jdUtilStepElement.jdRetActionStepName;
        this.jdRetStepName = jdUtilStepElement.jdRetStepName;
        // Now deal with jdUtilStepParameter so we get a deep copy
        try {
            // Calling clone on the source's parameter gives this element its own reference instead
            // of the source's. When the source has no parameter, this element's parameter is
            // cleared to null as well, so nothing of the previous value is kept.
            if (jdUtilStepElement.jdUtilStepParameter != null)
                this.jdUtilStepParameter = (JdParameter) jdUtilStepElement.jdUtilStepParameter.clone();
            else
                this.jdUtilStepParameter = null;
        }
        catch (java.lang.CloneNotSupportedException e) {
            // The error is only printed, and the method returns normally. By this point all other
            // fields are already copied, and the parameter keeps whatever value this element held
            // before the call.
            System.err.println("Error: " + e.toString());
        }
    }

    /**
     * Double dispatch: calling visitUtilStep tells the visitor the concrete element type without a
     * cast on its side. treeNodeOwner is passed through untouched, so the visitor can reach the
     * tree node that holds this element.
     */
    public void acceptVisitor(JdIVisitor visitor, JdIMutableTreeNode treeNodeOwner) {
        visitor.visitUtilStep(this, treeNodeOwner);
    }

    /**
     * Stores the caller's object itself, not a copy. Later changes the caller makes to that
     * JdParameter show through getParameter, and also get serialized with this element.
     */
    public void setParameter(JdParameter jdParameter) {
        jdUtilStepParameter = jdParameter;
    }

    /**
     * The exec name is the only field getToolTipText reads, so setting it here changes the label
     * shown for the element.
     */
    public void setExecName(String execName) {
        jdExecName= execName;
    }

    public void setCondOperator(String condOperator) {
        jdCondOperator=condOperator;
    }

    public void setCondValue(String condValue) {
        jdCondValue=condValue;
    }

    public void setCondAction(String condAction) {
        jdCondAction=condAction;
    }

    public void setCondActionName(String condActionName) {
        jdCondActionName=condActionName;
    }

    public void setRetOperator(String retOperator) {
        jdRetOperator=retOperator;
    }

    public void setRetValue(String retValue) {
        jdRetValue=retValue;
    }

    public void setRetAction(String retAction) {
        jdRetAction=retAction;
    }

    public void setRetActionStepName(String retActionStepName) {
        jdRetActionStepName=retActionStepName;
    }

    public void setRetStepName(String retStepName) {
        jdRetStepName=retStepName;
    }

    public boolean getVerbose() {
        return jdVerbose;
    }

    public String getDescription() {
        return jdDescription;
    }

    public String getName() {
        return jdName;
    }

    /**
     * The answer depends only on the child's type code, and parentElement is never read. The six
     * data-set types listed in the cases return true; everything else falls out of the switch with
     * false, including each step type and JD_STEP_UTIL itself. jdElement must not be null, because
     * getElementType is called on it.
     */
    public boolean canContain(JdIElement jdElement, JdIElement parentElement) {
        boolean returnValue = false;

        // element types 7 through 12 may be children of a utility step
        switch (jdElement.getElementType()) {
            case JD_GDG:
            case JD_VSAM:
            case JD_CONCATENATED:
            case JD_INPUT:
            case JD_PRINT:
            case JD_STANDARD:
                returnValue = true;
                break;
        }
        return returnValue;
    }


    /**
     * Works on a type code rather than an element, and parentType is never read. Besides the six
     * data-set types that canContain accepts, it also allows the three step types. So an element
     * whose getElementType returns JD_STEP_PGM passes canInsert here yet is refused by canContain.
     */
    public boolean canInsert(int  jType, int parentType) {
        boolean returnValue = false;

        // element types 4 through 12 may be inserted here
        switch (jType) {
        case JD_STEP_PGM:
        case JD_STEP_PROC:
        case JD_STEP_UTIL:
        case JD_GDG:
        case JD_VSAM:
        case JD_CONCATENATED:
        case JD_INPUT:
        case JD_PRINT:
        case JD_STANDARD:
            returnValue = true;
            break;            // success
        }

        return returnValue;
    }

    /**
     * These four capability answers are fixed for this element kind and never depend on the
     * element's state: no export or import, while delete and modify are always allowed.
     */
    public boolean canExport() {
        return false;
    }

    public boolean canImport() {
        return false;
    }

    public boolean canDelete() {
        return true;
    }

    public boolean canModify() {
        return true;
    }

    /**
     * Other elements' canContain and canInsert checks compare against this code; canInsert on this
     * class also lists it, so a utility step may be inserted next to another one.
     */
    public int getElementType() {
        return JD_STEP_UTIL;
    }

    /**
     * Returns the stored object itself, not a copy, and returns null when no parameter has been
     * set or one was restored as null.
     */
    public JdParameter getParameter() {
        return jdUtilStepParameter;
    }


    public String getExecName() {
        return jdExecName;
    }

    /**
     * The label is built from jdExecName alone. A null exec name appears as the word null here,
     * because string concatenation converts a null reference that way.
     */
    public String getToolTipText() {
        return "Utility Name = " + jdExecName;
    }

    /**
     * Like the other getters, these return the stored references directly. A field set to null, or
     * CondValue and RetValue left at their defaults, comes back as null.
     */
    public String getCondOperator() {
        return jdCondOperator;
    }

    public String getCondValue() {
        return jdCondValue;
    }

    public String getCondAction() {
        return jdCondAction;
    }

    public String getCondActionName() {
        return jdCondActionName;
    }

    public String getRetOperator() {
        return jdRetOperator;
    }

    public String getRetValue() {
        return jdRetValue;
    }

    public String getRetAction() {
        return jdRetAction;
    }

    public String getRetActionStepName() {
        return jdRetActionStepName;
    }

    public String getRetStepName() {
        return jdRetStepName;
    }

    /**
     * super.clone() is Object's field-by-field copy into a new instance, so at first the copy
     * shares every reference with this one. The parameter reference is then replaced by a clone of
     * it, so the two elements do not point at one JdParameter object. CloneNotSupportedException
     * comes through unchanged if either the shallow copy or the parameter clone refuses.
     */
    public Object clone() throws java.lang.CloneNotSupportedException {
        JdUtilStepElement jdUtilStepCopy = (JdUtilStepElement) super.clone();

        // Now deal with jdUtilStepParameter so we get a deep copy
        if (jdUtilStepParameter != null)
            jdUtilStepCopy.jdUtilStepParameter = (JdParameter) jdUtilStepParameter.clone();
        else
            jdUtilStepCopy.jdUtilStepParameter = null;

        return jdUtilStepCopy;
    }

    /**
     * Java serialization calls this private hook in place of default field writing. Each value is
     * put under its stream name from serialPersistentFields, and writeFields then emits them all
     * together, so every put must come before writeFields.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        ObjectOutputStream.PutField fields = stream.putFields();
        // The primitive flag is boxed because the declared stream field is a Boolean object;
        // putting the boolean primitive under this name would not match the declared type.
        fields.put("f_jdVerbose", new Boolean(jdVerbose));
        fields.put("f_jdDescription", jdDescription);
        fields.put("f_jdName", jdName);
        fields.put("f_jdExecName", jdExecName);
        fields.put("f_jdCondOperator", jdCondOperator);
        fields.put("f_jdCondValue", jdCondValue);
        fields.put("f_jdCondAction", jdCondAction);
        fields.put("f_jdCondActionName", jdCondActionName);
        fields.put("f_jdRetOperator", jdRetOperator);
        fields.put("f_jdRetValue", jdRetValue);
        fields.put("f_jdRetAction", jdRetAction);
        fields.put("f_jdRetActionStepName", jdRetActionStepName);
        fields.put("f_jdRetStepName", jdRetStepName);
        // The parameter is written as a nested object, so JdParameter must itself be serializable
        // for this call to succeed; a null parameter is written as null.
        fields.put("f_jdUtilStepParameter", jdUtilStepParameter);
        stream.writeFields();
    }

    /**
     * Counterpart of writeObject, called by Java serialization. No constructor of this class runs
     * during deserialization, so the field initializers above are not applied; each field gets its
     * value only from the assignments here.
     */
    private void readObject(ObjectInputStream stream) throws IOException {
        try {
            // readFields reads the whole field group in one call. It is the only call here that
            // can throw ClassNotFoundException, which it does before any field is assigned.
            ObjectInputStream.GetField fields = stream.readFields();
            // Each get supplies the same default as the matching field initializer. The default is
            // returned only when the stream has no value for that name, such as a stream written
            // by a class that lacked the field. A field written as null comes back as null, not as
            // the default.
            jdVerbose = ((Boolean) fields.get("f_jdVerbose", new Boolean(false))).
                booleanValue();
            jdDescription = (String) fields.get("f_jdDescription", "Enter Description");
            jdName = (String) fields.get("f_jdName", "New Step");
            jdExecName = (String) fields.get("f_jdExecName", "");
            jdCondOperator = (String) fields.get("f_jdCondOperator", "NE");
            // The null default matches the initializer, so a stream without CondValue reads back
            // the same as a new element. RetValue below follows the same pattern.
            jdCondValue = (String) fields.get("f_jdCondValue", null);
            jdCondAction = (String) fields.get("f_jdCondAction", "BYPASS");
            jdCondActionName = (String) fields.get("f_jdCondActionName", "");
            jdRetOperator = (String) fields.get("f_jdRetOperator", "NE");
            jdRetValue = (String) fields.get("f_jdRetValue", null);
            jdRetAction = (String) fields.get("f_jdRetAction", "CONTINUE");
            jdRetActionStepName = (String) fields.get("f_jdRetActionStepName", "");
            jdRetStepName = (String) fields.get("f_jdRetStepName", "Any");
            // A parameter stored as null, or one missing from the stream, both read back as null,
            // matching a new element that never had setParameter called.
            jdUtilStepParameter = (JdParameter) fields.get("f_jdUtilStepParameter",
                                                          null);
        }
        catch (ClassNotFoundException e) {
            // Only the message is printed, and the method returns normally. Because readFields
            // threw before any assignment, every field is left at the Java default of false or
            // null rather than at the initializer values.
            System.err.println(e.toString());
        }
    }

    // - main
    /**
     * Runs the test cases for the JdUtilStepElement.
     */
    public static void main (String args[]) {
        // Console test with no assertions: each section prints the values it sets and what the
        // getters return, for the reader to compare by eye. The sections run in a fixed order and
        // share the objects created at the top, so moving one can change what a later one prints.
        System.out.println("-------------------------------------------------");
        System.out.println("Test Constructors: ");
        System.out.println("-------------------------------------------------");
        // A fresh element shows the initializer defaults, and CondValue and RetValue print as
        // null.
        JdUtilStepElement jused = new JdUtilStepElement();
        System.out.println("DefaultVerbose is: " + jused.getVerbose());
        System.out.println("Default Description is: " + jused.getDescription());
        System.out.println("Default Name is: " + jused.getName());
        System.out.println("Default ExecName is: " + jused.getExecName());
        System.out.println("Default Cond Operator is: " + jused.getCondOperator());
        System.out.println("Default Cond Value is: " + jused.getCondValue());
        System.out.println("Default Cond Action is: " + jused.getCondAction());
        System.out.println("Default Cond Action Name is: " + jused.getCondActionName());
        System.out.println("Default Ret Operator is: " + jused.getRetOperator());
        System.out.println("Default Ret Value is: " + jused.getRetValue());
        System.out.println("Default Ret Action is: " + jused.getRetAction());
        System.out.println("Default Ret Action Step Name is: " + jused.getRetActionStepName());
        System.out.println("Default Ret Step Name is: " + jused.getRetStepName());

        System.out.println(" ");
        System.out.println("Instantiating JdUtilStepElement with argument: STEP0001");
        // Only the name differs from the default element, so getName prints STEP0001.
        JdUtilStepElement jusedws = new JdUtilStepElement("STEP0001");
        System.out.println("getName returned: " + jusedws.getName());
        // juse1, juse2 and juse3 are reused across several sections below, so later sections see
        // values set earlier on the same object. For example, by the time getToolTipText is
        // called, juse2 already carries verbose false, a description, a parameter and the exec
        // name MYUTIL.
        JdUtilStepElement juse1 = new JdUtilStepElement();
        JdUtilStepElement juse2 = new JdUtilStepElement();
        JdUtilStepElement juse3 = new JdUtilStepElement();
        // for clone test
        JdUtilStepElement juse7 = new JdUtilStepElement();
        // for serialize test
        JdUtilStepElement juse9 = new JdUtilStepElement();

        System.out.println("-------------------------------------------------");
        System.out.println("Test setVerbose ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setVerbose with true");
        // Each flag value is set on a separate object, juse1 for true and juse2 for false, and
        // juse2 keeps false for the rest of the run.
        juse1.setVerbose(true);
        System.out.println("getVerbose returned: " + juse1.getVerbose());
        System.out.println("Invoking setVerbose with false");
        juse2.setVerbose(false);
        System.out.println("getVerbose returned: " + juse2.getVerbose());
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test setName ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setName with project name: USTEP001");
        juse1.setName("USTEP001");
        System.out.println("getName returned Project name: " +
                           juse1.getName());
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test setCondOperator ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setCondOperator with operator: FO");
        // The setters accept any text; no operator, value or action string is checked against a
        // set of allowed words, as FO, 9, Snort and QA pass straight through to the getters.
        juse1.setCondOperator("FO");
        System.out.println("getCondOperator returned operator: " +
                           juse1.getCondOperator());
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test setCondValue ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setCondValue with value: 9");
        juse1.setCondValue("9");
        System.out.println("getCondValue returned value: " +
                           juse1.getCondValue());
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test setCondAction ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setCondAction with value: Snort");
        juse1.setCondAction("Snort");
        System.out.println("getCondAction returned value: " +
                           juse1.getCondAction());
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test setCondActionName ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setCondActionName with step name: STEPABND");
        juse1.setCondActionName("STEPABND");
        System.out.println("getCondActionName returned step name: " +
                           juse1.getCondActionName());
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test setRetOperator ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setRetOperator with operator: QA");
        juse1.setRetOperator("QA");
        System.out.println("getRetOperator returned operator: " +
                           juse1.getRetOperator());
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test setRetValue ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setRetValue with value: 4");
        juse1.setRetValue("4");
        System.out.println("getRetValue returned value: " +
                           juse1.getRetValue());
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test setRetAction ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setRetAction with value: GoBaby!");
        juse1.setRetAction("GoBaby!");
        System.out.println("getRetAction returned value: " +
                           juse1.getRetAction());
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test setRetActionStepName ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setRetActionStepName with value: USTEP002");
        juse1.setRetActionStepName("USTEP002");
        System.out.println("getRetActionStepName returned value: " +
                           juse1.getRetActionStepName());
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test setRetStepName ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setRetStepName with value: USTEP003");
        juse1.setRetStepName("USTEP003");
        System.out.println("getRetStepName returned value: " +
                           juse1.getRetStepName());
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test setDescription ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setDescription with Description text: This is the pgm step description text");
        juse2.setDescription("This is the pgm step description text");
        System.out.println("getDescription returned Description: " +
                           juse2.getDescription());
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test setParameter ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setParameter with key: PARM");
        System.out.println("Invoking setParameter with value: CIMS100D");
        System.out.println(
            "Invoking setParameter with description: Some description text");
        JdParameter jdp1 = new JdParameter("PARM", "CIMS100D",
                                           "Some description text");
        // The parameter has to be set before the three getParameter calls below. getParameter
        // returns null on a new element, and calling getKey on null would throw
        // NullPointerException.
        juse2.setParameter(jdp1);
        System.out.println("getParameter returned Parameter Key: " +
                           juse2.getParameter().getKey());
        System.out.println("getParameter returned Parameter Value: " +
                           juse2.getParameter().getValue());
        System.out.println("getParameter returned Parameter Description: " +
                           juse2.getParameter().getDescription());
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test setExecName ");
        System.out.println("-------------------------------------------------");
        System.out.println("Invoking setExecName with Name: MYUTIL");
        juse2.setExecName("MYUTIL");
        System.out.println("setExecName returned name: " +
                           juse2.getExecName());
        System.out.println(" ");
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test setToolTipText ");
        System.out.println("-------------------------------------------------");
        System.out.println("ToolTipText returns the ExecName prepended with 'Utility Name = '");
        // The exec name of juse2 was set to MYUTIL just above, so this prints Utility Name =
        // MYUTIL.
        System.out.println("setToolTipText returned: " +
                           juse2.getToolTipText());
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test canContain ");
        System.out.println("-------------------------------------------------");
        // The result depends only on each argument's getElementType code. Passing null as the
        // parent is accepted because canContain never reads it.
        System.out.println("Invoked canContain with VALID JdIElement JdVsamFile, it returned: " +
                           juse3.canContain(new JdVsamFile(), null));
        System.out.println("Invoked canContain with INVALID JdIElement JdJobElement, it returned: " +
                           juse3.canContain(new JdJobElement(), null));
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test canInsert ");
        System.out.println("-------------------------------------------------");
        // Passes literal type codes rather than the named constants, so the labels in the printed
        // text stay right only while those constants keep the same values. The second argument has
        // no effect on the result, since canInsert ignores parentType.
        System.out.println("Invoked canInsert with VALID type JD_STEP_UTIL, it returned:  " +
                           juse3.canInsert(6, 6));
        System.out.println("Invoked canInsert with INVALID type JD_FOLDER, it returned:  " +
                           juse3.canInsert(1, 6));
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test clone and restoreFrom");
        System.out.println("------------------------------------------------- ");


        System.out.println(" ");
        System.out.println("Creating juse7");
        System.out.println("   with Verbose           = true");
        System.out.println("   with Description       = Juse7 Description");
        System.out.println("   with Name              = Juse7 Name");
        System.out.println("   with ExecName          = Juse7 ExecName");
        System.out.println("   with CondOperator      = Juse7 CondOperator");
        System.out.println("   with CondValue         = Juse7 CondValue");
        System.out.println("   with CondAction        = Juse7 CondAction");
        System.out.println("   with CondActionName    = Juse7 CondActionName");
        System.out.println("   with RetOperator       = Juse7 RetOperator");
        System.out.println("   with RetValue          = Juse7 RetValue");
        System.out.println("   with RetAction         = Juse7 RetAction");
        System.out.println("   with RetActionStepName = Juse7 RetActionStepName");
        System.out.println("   with RetStepName       = Juse7 RetStepName");
        System.out.println("   with Parameter         = key7, value7, desc7");
        System.out.println("     (end of jps7)      ");

        // juse7 gets a non-default value in every field, parameter included. That way each later
        // print shows which object a value came from, the original or the clone.
        juse7.setVerbose(true);
        juse7.setDescription("Juse7 Description");
        juse7.setName("Juse7 Name");
        juse7.setExecName("Juse7 ExecName");
        juse7.setCondOperator("Juse7 CondOperator");
        juse7.setCondValue("Juse7 CondValue");
        juse7.setCondAction("Juse7 CondAction");
        juse7.setCondActionName("Juse7 CondActionName");
        juse7.setRetOperator("Juse7 RetOperator");
        juse7.setRetValue("Juse7 RetValue");
        juse7.setRetAction("Juse7 RetAction");
        juse7.setRetActionStepName("Juse7 RetActionStepName");
        juse7.setRetStepName("Juse7 RetStepName");
        juse7.setParameter(new JdParameter("key7",  "value7",  "desc7") );

        System.out.println(" ");
        System.out.println(" ");
        System.out.println("Print the Original juse7 Object");

        System.out.println(" ");
        System.out.println(" --- juse7 original --- ");
        System.out.println(" ");
        Boolean org7Verbose = new Boolean(juse7.getVerbose());
        String org7VerboseStr = org7Verbose.toString();
        System.out.println("Verbose = " + org7VerboseStr);
        System.out.println("Description = " + juse7.getDescription());
        System.out.println("Name = " + juse7.getName());
        System.out.println("ExecName = " + juse7.getExecName());
        System.out.println("CondOperator = " + juse7.getCondOperator());
        System.out.println("CondValue = " + juse7.getCondValue());
        System.out.println("CondAction = " + juse7.getCondAction());
        System.out.println("CondActionName = " + juse7.getCondActionName());
        System.out.println("RetOperator = " + juse7.getRetOperator());
        System.out.println("RetValue = " + juse7.getRetValue());
        System.out.println("RetAction = " + juse7.getRetAction());
        System.out.println("RetActionStepName = " + juse7.getRetActionStepName());
        // getParameter returns a non-null object here only because setParameter was called on
        // juse7 above; without it, getKey would throw NullPointerException.
        JdParameter orgprint7parm = juse7.getParameter();
        System.out.println("Parameter Key   = " + orgprint7parm.getKey());
        System.out.println("Parameter Value = " + orgprint7parm.getValue());
        System.out.println("Parameter Desc  = " + orgprint7parm.getDescription());
        System.out.println(" --- end juse7 original --- ");
        System.out.println(" ");
        System.out.println(" ");
        System.out.println("Make the clone, juse8, of the original, juse7");
        System.out.println(" ");
        try {
            // juse8 is the clone of juse7. Everything from here to the catch depends on it, so the
            // remaining clone and restore steps all sit inside this try.
            JdUtilStepElement juse8 = (JdUtilStepElement) juse7.clone();
            System.out.println("Print the CLONE -- it should be identical to original");
            System.out.println(" ");
            System.out.println(" --- juse8 identical clone to juse7 --- ");
            System.out.println(" ");
            Boolean tmp8Verbose = new Boolean(juse8.getVerbose());
            String tmp8VerboseStr = tmp8Verbose.toString();
            System.out.println("Verbose = " + tmp8VerboseStr);
            System.out.println("Description = " + juse8.getDescription());
            System.out.println("Name = " + juse8.getName());
            System.out.println("ExecName = " + juse8.getExecName());
            System.out.println("CondOperator = " + juse8.getCondOperator());
            System.out.println("CondValue = " + juse8.getCondValue());
            System.out.println("CondAction = " + juse8.getCondAction());
            System.out.println("CondActionName = " + juse8.getCondActionName());
            System.out.println("RetOperator = " + juse8.getRetOperator());
            System.out.println("RetValue = " + juse8.getRetValue());
            System.out.println("RetAction = " + juse8.getRetAction());
            System.out.println("RetActionStepName = " + juse8.getRetActionStepName());
            JdParameter print8parm = juse8.getParameter();
            System.out.println("Parameter Key   = " + print8parm.getKey());
            System.out.println("Parameter Value = " + print8parm.getValue());
            System.out.println("Parameter Desc  = " + print8parm.getDescription());
            System.out.println(" --- end juse8 identical clone to juse7 --- ");

            System.out.println(" ");
            System.out.println(" ");
            System.out.println("Change the values of juse8");

            System.out.println(" ");
            System.out.println("Changing juse8");
            System.out.println("        with Verbose           = false");
            System.out.println("        with Description       = Juse8 Description");
            System.out.println("        with Name              = Juse8 Name");
            System.out.println("        with ExecName          = Juse8 ExecName");
            System.out.println("        with CondOperator      = Juse8 CondOperator");
            System.out.println("        with CondValue         = Juse8 CondValue");
            System.out.println("        with CondAction        = Juse8 CondAction");
            System.out.println("        with CondActionName    = Juse8 CondActionName");
            System.out.println("        with RetOperator       = Juse8 RetOperator");
            System.out.println("        with RetValue          = Juse8 RetValue");
            System.out.println("        with RetAction         = Juse8 RetAction");
            System.out.println("        with RetActionStepName = Juse8 RetActionStepName");
            System.out.println("        with RetStepName       = Juse8 RetStepName");
            System.out.println("        with Parameter         = key8,value8,desc8");
            System.out.println("     (and that is all)      ");

            // The parameter is replaced by a new JdParameter rather than edited in place. It is
            // the reference held by juse8 that changes, not the object juse7 holds, so juse7
            // should print its old parameter values afterwards.
            juse8.setVerbose(false);
            juse8.setDescription("Juse8 Description");
            juse8.setName("Juse8 Name");
            juse8.setExecName("Juse8 ExecName");
            juse8.setCondOperator("Juse8 CondOperator");
            juse8.setCondValue("Juse8 CondValue");
            juse8.setCondAction("Juse8 CondAction");
            juse8.setCondActionName("Juse8 CondActionName");
            juse8.setRetOperator("Juse8 RetOperator");
            juse8.setRetValue("Juse8 RetValue");
            juse8.setRetAction("Juse8 RetAction");
            juse8.setRetActionStepName("Juse8 RetActionStepName");
            juse8.setRetStepName("Juse8 RetStepName");
            juse8.setParameter(new JdParameter("key8",  "value8",  "desc8") );

            System.out.println(" ");
            System.out.println("Print the New Values of the clone, juse8");

            System.out.println(" ");
            System.out.println(" ");
            System.out.println("Print the updated CLONE -- it should have new values");
            System.out.println(" ");
            System.out.println(" --- juse8 modified clone --- ");
            Boolean new8Verbose = new Boolean(juse8.getVerbose());
            String new8VerboseStr = new8Verbose.toString();
            System.out.println("Verbose = " + new8VerboseStr);
            System.out.println("Description = " + juse8.getDescription());
            System.out.println("Name = " + juse8.getName());
            System.out.println("ExecName = " + juse8.getExecName());
            System.out.println("CondOperator = " + juse8.getCondOperator());
            System.out.println("CondValue = " + juse8.getCondValue());
            System.out.println("CondAction = " + juse8.getCondAction());
            System.out.println("CondActionName = " + juse8.getCondActionName());
            System.out.println("RetOperator = " + juse8.getRetOperator());
            System.out.println("RetValue = " + juse8.getRetValue());
            System.out.println("RetAction = " + juse8.getRetAction());
            System.out.println("RetActionStepName = " + juse8.getRetActionStepName());
            JdParameter newprint8parm = juse8.getParameter();
            System.out.println("Parameter Key   = " + newprint8parm.getKey());
            System.out.println("Parameter Value = " + newprint8parm.getValue());
            System.out.println("Parameter Desc  = " + newprint8parm.getDescription());
            System.out.println(" --- end juse8 modified clone --- ");
            System.out.println(" ");
            System.out.println(" ");
            System.out.println(" ");
            System.out.println("Print the Original -- it should be unchanged");
            System.out.println(" --- juse7 original --- ");
            System.out.println(" ");
            Boolean tmp7Verbose = new Boolean(juse7.getVerbose());
            String tmp7VerboseStr = tmp7Verbose.toString();
            System.out.println("Verbose = " + tmp7VerboseStr);
            System.out.println("Description = " + juse7.getDescription());
            System.out.println("Name = " + juse7.getName());
            System.out.println("ExecName = " + juse7.getExecName());
            System.out.println("CondOperator = " + juse7.getCondOperator());
            System.out.println("CondValue = " + juse7.getCondValue());
            System.out.println("CondAction = " + juse7.getCondAction());
            System.out.println("CondActionName = " + juse7.getCondActionName());
            System.out.println("RetOperator = " + juse7.getRetOperator());
            System.out.println("RetValue = " + juse7.getRetValue());
            System.out.println("RetAction = " + juse7.getRetAction());
            System.out.println("RetActionStepName = " + juse7.getRetActionStepName());
            JdParameter print7parm = juse7.getParameter();
            System.out.println("Parameter Key   = " + print7parm.getKey());
            System.out.println("Parameter Value = " + print7parm.getValue());
            System.out.println("Parameter Desc  = " + print7parm.getDescription());
            System.out.println(" --- end juse7 original --- ");
            System.out.println(" ");
            System.out.println(" ");
            System.out.println("Restore juse8 from juse7 so they are identical again.");
            // restoreFrom copies every field of juse7 back into the existing juse8 object,
            // including a clone of juse7's parameter. The next print should therefore match
            // juse7's values while juse8 stays a separate object.
            juse8.restoreFrom(juse7);

            System.out.println(" ");
            System.out.println("Print out restored juse8 (should look like juse7)");

            System.out.println(" ");
            System.out.println(" ");
            System.out.println("Print the updated CLONE -- it should have old values");
            System.out.println(" ");
            System.out.println(" --- juse8 modified clone --- ");
            Boolean res8Verbose = new Boolean(juse8.getVerbose());
            String res8VerboseStr = res8Verbose.toString();
            System.out.println("Verbose = " + res8VerboseStr);
            System.out.println("Description = " + juse8.getDescription());
            System.out.println("Name = " + juse8.getName());
            System.out.println("ExecName = " + juse8.getExecName());
            System.out.println("CondOperator = " + juse8.getCondOperator());
            System.out.println("CondValue = " + juse8.getCondValue());
            System.out.println("CondAction = " + juse8.getCondAction());
            System.out.println("CondActionName = " + juse8.getCondActionName());
            System.out.println("RetOperator = " + juse8.getRetOperator());
            System.out.println("RetValue = " + juse8.getRetValue());
            System.out.println("RetAction = " + juse8.getRetAction());
            System.out.println("RetActionStepName = " + juse8.getRetActionStepName());
            JdParameter resprint8parm = juse8.getParameter();
            System.out.println("Parameter Key   = " + resprint8parm.getKey());
            System.out.println("Parameter Value = " + resprint8parm.getValue());
            System.out.println("Parameter Desc  = " + resprint8parm.getDescription());
            System.out.println(" --- end juse8 restored --- ");
            System.out.println(" ");
            System.out.println(" ");
            System.out.println("Change the values of juse8");

            System.out.println(" ");
            System.out.println("Changing juse8");
            System.out.println("        with Verbose           = false");
            System.out.println("        with Description       = Juse8 Description");
            System.out.println("        with Name              = Juse8 Name");
            System.out.println("        with ExecName          = Juse8 ExecName");
            System.out.println("        with CondOperator      = Juse8 CondOperator");
            System.out.println("        with CondValue         = Juse8 CondValue");
            System.out.println("        with CondAction        = Juse8 CondAction");
            System.out.println("        with CondActionName    = Juse8 CondActionName");
            System.out.println("        with RetOperator       = Juse8 RetOperator");
            System.out.println("        with RetValue          = Juse8 RetValue");
            System.out.println("        with RetAction         = Juse8 RetAction");
            System.out.println("        with RetActionStepName = Juse8 RetActionStepName");
            System.out.println("        with RetStepName       = Juse8 RetStepName");
            System.out.println("        with Parameter         = key8,value8,desc8");
            System.out.println("     (and that is all)      ");

            // A second round of changes after restoreFrom checks that juse8 again holds its own
            // values. juse7, printed after this, should still show its original settings.
            juse8.setVerbose(false);
            juse8.setDescription("Juse8 Description");
            juse8.setName("Juse8 Name");
            juse8.setExecName("Juse8 ExecName");
            juse8.setCondOperator("Juse8 CondOperator");
            juse8.setCondValue("Juse8 CondValue");
            juse8.setCondAction("Juse8 CondAction");
            juse8.setCondActionName("Juse8 CondActionName");
            juse8.setRetOperator("Juse8 RetOperator");
            juse8.setRetValue("Juse8 RetValue");
            juse8.setRetAction("Juse8 RetAction");
            juse8.setRetActionStepName("Juse8 RetActionStepName");
            juse8.setRetStepName("Juse8 RetStepName");
            juse8.setParameter(new JdParameter("key8",  "value8",  "desc8") );

            System.out.println(" ");
            System.out.println("Print the New Values of the restored clone, juse8");

            System.out.println(" ");
            System.out.println(" ");
            System.out.println("Print the updated, restored, and updated again CLONE -- it should have new values");
            System.out.println(" ");
            System.out.println(" --- juse8 modified clone --- ");
            Boolean new8rVerbose = new Boolean(juse8.getVerbose());
            String new8rVerboseStr = new8rVerbose.toString();
            System.out.println("Verbose = " + new8rVerboseStr);
            System.out.println("Description = " + juse8.getDescription());
            System.out.println("Name = " + juse8.getName());
            System.out.println("ExecName = " + juse8.getExecName());
            System.out.println("CondOperator = " + juse8.getCondOperator());
            System.out.println("CondValue = " + juse8.getCondValue());
            System.out.println("CondAction = " + juse8.getCondAction());
            System.out.println("CondActionName = " + juse8.getCondActionName());
            System.out.println("RetOperator = " + juse8.getRetOperator());
            System.out.println("RetValue = " + juse8.getRetValue());
            System.out.println("RetAction = " + juse8.getRetAction());
            System.out.println("RetActionStepName = " + juse8.getRetActionStepName());
            JdParameter newprint8Rparm = juse8.getParameter();
            System.out.println("Parameter Key   = " + newprint8Rparm.getKey());
            System.out.println("Parameter Value = " + newprint8Rparm.getValue());
            System.out.println("Parameter Desc  = " + newprint8Rparm.getDescription());
            System.out.println(" --- end juse8 modified clone --- ");
            System.out.println(" ");
            System.out.println(" ");
            System.out.println(" ");
            System.out.println("Print the Original -- it should be unchanged");
            System.out.println(" --- juse7 original --- ");
            System.out.println(" ");
            Boolean tmp7oldVerbose = new Boolean(juse7.getVerbose());
            String tmp7oldVerboseStr = tmp7oldVerbose.toString();
            System.out.println("Verbose = " + tmp7oldVerboseStr);
            System.out.println("Description = " + juse7.getDescription());
            System.out.println("Name = " + juse7.getName());
            System.out.println("ExecName = " + juse7.getExecName());
            System.out.println("CondOperator = " + juse7.getCondOperator());
            System.out.println("CondValue = " + juse7.getCondValue());
            System.out.println("CondAction = " + juse7.getCondAction());
            System.out.println("CondActionName = " + juse7.getCondActionName());
            System.out.println("RetOperator = " + juse7.getRetOperator());
            System.out.println("RetValue = " + juse7.getRetValue());
            System.out.println("RetAction = " + juse7.getRetAction());
            System.out.println("RetActionStepName = " + juse7.getRetActionStepName());
            JdParameter print7oldparm = juse7.getParameter();
            System.out.println("Parameter Key   = " + print7oldparm.getKey());
            System.out.println("Parameter Value = " + print7oldparm.getValue());
            System.out.println("Parameter Desc  = " + print7oldparm.getDescription());
            System.out.println(" --- end juse7 original --- ");
        }
        catch (java.lang.CloneNotSupportedException e) {
            // If clone fails, the error is printed and the rest of the clone and restore section
            // is skipped. The serialization test below still runs.
            System.err.println("Error: " + e.toString());
        }
        System.out.println("End of clone test ");
        System.out.println(" ");
        System.out.println(" ");

        System.out.println("-------------------------------------------------");
        System.out.println("Test writeObject and readObject");
        System.out.println("-------------------------------------------------");

        System.out.println(" ");
        System.out.println("Creating juse9");
        System.out.println("   with Verbose           = true");
        System.out.println("   with Description       = Juse9 Description");
        System.out.println("   with Name              = Juse9 Name");
        System.out.println("   with ExecName          = Juse9 ExecName");
        System.out.println("   with CondOperator      = Juse9 CondOperator");
        System.out.println("   with CondValue         = Juse9 CondValue");
        System.out.println("   with CondAction        = Juse9 CondAction");
        System.out.println("   with CondActionName    = Juse9 CondActionName");
        System.out.println("   with RetOperator       = Juse9 RetOperator");
        System.out.println("   with RetValue          = Juse9 RetValue");
        System.out.println("   with RetAction         = Juse9 RetAction");
        System.out.println("   with RetActionStepName = Juse9 RetActionStepName");
        System.out.println("   with RetStepName       = Juse9 RetStepName");
        System.out.println("   with Parameter         = key9, value9, desc9");
        System.out.println("     (and that is all)      ");

        // juse9 gets a non-default value in every field, so reading the stream back shows whether
        // each one survives the round trip through the f_ stream names.
        juse9.setVerbose(true);
        juse9.setDescription("Juse9 Description");
        juse9.setName("Juse9 Name");
        juse9.setExecName("Juse9 ExecName");
        juse9.setCondOperator("Juse9 CondOperator");
        juse9.setCondValue("Juse9 CondValue");
        juse9.setCondAction("Juse9 CondAction");
        juse9.setCondActionName("Juse9 CondActionName");
        juse9.setRetOperator("Juse9 RetOperator");
        juse9.setRetValue("Juse9 RetValue");
        juse9.setRetAction("Juse9 RetAction");
        juse9.setRetActionStepName("Juse9 RetActionStepName");
        juse9.setRetStepName("Juse9 RetStepName");
        juse9.setParameter(new JdParameter("key9",  "value9",  "desc9") );

        System.out.println(" ");
        System.out.println("Write the Object");
        try {
            // Writes to JdUtilStepElement.ser in the current working directory, replacing any
            // existing file of that name. The private writeObject above decides which fields are
            // stored.
            ObjectOutputStream oos = new ObjectOutputStream(new
                FileOutputStream("JdUtilStepElement.ser"));
            oos.writeObject(juse9);
            oos.close();

            System.out.println(" ");
            System.out.println("Read the Object");
            // Reads the same file back; the private readObject above rebuilds the fields, so each
            // value printed below comes from the stream and not from juse9.
            ObjectInputStream ois = new ObjectInputStream(new
                FileInputStream("JdUtilStepElement.ser"));
            try {
                JdUtilStepElement ijuse = (JdUtilStepElement) ois.readObject();
                System.out.println(" ");
                System.out.println("--Print the contents of the Object--");
                Boolean tmpVerbose = new Boolean(ijuse.getVerbose());
                String tmpVerboseStr = tmpVerbose.toString();
                System.out.println("Verbose = " + tmpVerboseStr);
                System.out.println("Description = " + ijuse.getDescription());
                System.out.println("Name = " + ijuse.getName());
                System.out.println("ExecName = " + ijuse.getExecName());
                System.out.println("CondOperator = " + ijuse.getCondOperator());
                System.out.println("CondValue = " + ijuse.getCondValue());
                System.out.println("CondAction = " + ijuse.getCondAction());
                System.out.println("CondActionName = " + ijuse.getCondActionName());
                System.out.println("RetOperator = " + ijuse.getRetOperator());
                System.out.println("RetValue = " + ijuse.getRetValue());
                System.out.println("RetAction = " + ijuse.getRetAction());
                System.out.println("RetActionStepName = " + ijuse.getRetActionStepName());
                // The parameter was written as a nested object of juse9, so it reads back non-null
                // here, and getKey can be called without a null check.
                JdParameter print9parm = ijuse.getParameter();
                System.out.println("Parameter Key   = " + print9parm.getKey());
                System.out.println("Parameter Value = " + print9parm.getValue());
                System.out.println("Parameter Desc  = " + print9parm.getDescription());
            }
            catch (ClassNotFoundException e) {
                // A class-not-found error from reading the object is printed here, and execution
                // continues to close the input stream below.
                System.err.println("Error: " + e.toString());
            }
            ois.close();
        }
        catch (java.io.IOException e) {
            // Any I/O failure while writing or reading, such as a file that cannot be created or
            // opened, is printed here. The rest of the round trip is then skipped and the program
            // goes on to the closing lines.
            System.err.println("Error: " + e.toString());
        }
        System.out.println("End of write/read test ");
        System.out.println(" ");
        System.out.println(" ");
    }
}
