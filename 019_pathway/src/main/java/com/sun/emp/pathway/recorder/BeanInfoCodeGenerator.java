/*
 * Builds, as indented code fragments, the Java source of a JavaBeans BeanInfo class for the
 * recorded bean, whose class and package names come from Register.ini. generateCode rebuilds every
 * fragment in order: the class opening, getPropertyDescriptors with its helper methods,
 * getMethodDescriptors, and the closing brace. getCode then hands the fragments to a CodeObject.
 * Name space events rebuild only the property part, and property change events rebuild everything.
 * Each rebuild ends by firing a code generator event.
 */
package com.sun.emp.pathway.recorder;

import com.sun.emp.pathway.bean.editors.CodepagePropertyEditor;
import com.sun.emp.pathway.bean.editors.ModelPropertyEditor;
import com.sun.emp.pathway.recorder.codegen.AbstractCodeGenerator;
import com.sun.emp.pathway.recorder.codegen.CodeFragment;
import com.sun.emp.pathway.recorder.codegen.CodeObject;
import com.sun.emp.pathway.recorder.glue.Register;
import com.sun.emp.pathway.recorder.namespace.NameSpace;
import com.sun.emp.pathway.recorder.namespace.NameSpaceEvent;
import com.sun.emp.pathway.recorder.namespace.NameSpaceListener;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariable;
import com.sun.emp.pathway.recorder.namespace.NameSpaceVariableString;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Listens both for property changes, which trigger a full rebuild, and for name space changes,
 * which rebuild only the property descriptors; the caller must register it, since the constructor
 * does not.
 */
public class BeanInfoCodeGenerator
    extends AbstractCodeGenerator
    implements PropertyChangeListener, NameSpaceListener {


    /**
     * Each fragment is replaced by a new object on every rebuild; getCode reads whichever
     * fragments were built last.
     */
    private CodeFragment
        startOfBeanInfo,
        propertyDescription,
        methodDescription,
        endOfBeanInfo,
        propMethod,
        propMethodWE,
        ropropMethod,
        wopropMethod;

    private NameSpace nameSpace;

    /**
     * Set by generatePropertyDescriptions from the get/set needs of the variables it emits;
     * getCode reads the read-only and write-only flags to decide which helper fragments to
     * include.
     */
    private boolean
        propMethodRequired = false,
        ropropMethodRequired = false,
        wopropMethodRequired = false;
    /**
     * Kept so that name space events, which call generatePropertyDescriptions directly, reuse the
     * indent level of the last generateCode call (0 if it was never called).
     */
    private int initialIndentLevel;
    private final static String MY_NAME = "beaninfo";


    /**
     * The name space is read afresh on each property rebuild, so later additions to it appear in
     * the next generated output.
     */
    public BeanInfoCodeGenerator(NameSpace nameSpace) {
        super();
        this.nameSpace = nameSpace;
    }


	/**
	 *  Gets the callingLine attribute of this code generator
	 *
	 * @return    The callingLine value
	 */
	public String getCallingLine() {
		return "not applicable";
	}


    /**
     *  Adds the fragments that make up this code generator to
     *  the supplied class
     *
     * @param obj  CodeObject
     * @return     always 0
     */
    public int getCode(CodeObject obj) {
        // Fragments are appended in output order, so the class opening must come first and
        // endOfBeanInfo last; all fragments must already have been built by generateCode.
        obj.addCodeFragment(
            startOfBeanInfo
            );
        obj.addCodeFragment(
            propertyDescription
            );
        obj.addCodeFragment(
            methodDescription
            );

        // Not all code fragments will be included each time.
        obj.addCodeFragment(
            propMethod
            );
        obj.addCodeFragment(
            propMethodWE
            );
        // These flags reflect the variables seen in the last property rebuild, so a helper that is
        // no longer used is left out even though its old fragment object is still held.
        if (ropropMethodRequired) {
            obj.addCodeFragment(
                ropropMethod
                );
            }
        if (wopropMethodRequired) {
            obj.addCodeFragment(
                wopropMethod
                );
            }
        obj.addCodeFragment(
            endOfBeanInfo
            );
        // The return value carries no information; it is 0 on every call.
        return 0;
    }


    /**
     *  Generate the code for this class.
     *
     * @param initialIndentLevel  indent level
     */
    public void generateCode (int initialIndentLevel) {
        // Stored before the generate steps run because they, and later name space events, read it
        // as the base indent.
        this.initialIndentLevel = initialIndentLevel;

        // The property step must run before getCode, because it sets the flags and builds the
        // helper fragments that getCode checks.
        generateStartOfBeanInfo();
        generatePropertyDescriptions();
        generateMethodDescriptions();
        generateEndOfBeanInfo();
        }


    public void propertyChange(PropertyChangeEvent evt) {
        // The event's contents are ignored; any property change rebuilds all code at indent level
        // 0.
        generateCode(0);
        fireCodeGeneratorEvent();
    }


    public void generateAllCode() {
        generateCode(0);
        fireCodeGeneratorEvent();
    }


    /**
     *  Generate the opening of the class definition
     */
    private void generateStartOfBeanInfo() {

        // The only fragment at the base indent, because it holds the package, imports and class
        // header; member fragments use one level deeper.
        startOfBeanInfo = new CodeFragment(initialIndentLevel);

        // Is this class in a package?
        String packageName = (String)Register.ini.get("package.name");
        // The package statement and its following blank line are emitted only when package.name is
        // a non-empty string.
        if (!packageName.equals("")) {
            startOfBeanInfo.addCodeLine(
                "package " + packageName + ";"
                );
            startOfBeanInfo.addBlankLine();
            }

        startOfBeanInfo.addCodeLine(
            "import java.beans.*;"
            );
        startOfBeanInfo.addCodeLine(
            "import java.lang.reflect.*;"
            );

        startOfBeanInfo.addBlankLine();
        // The editor classes are imported so that property descriptor calls can name them
        // unqualified.
        startOfBeanInfo.addCodeLine(
            "import com.sun.emp.pathway.bean.editors.ModelPropertyEditor;"
            );
        startOfBeanInfo.addCodeLine(
            "import com.sun.emp.pathway.bean.editors.CodepagePropertyEditor;"
            );
        startOfBeanInfo.addBlankLine();

        // The class name is the bean class; the generated class is named by appending "BeanInfo",
        // e.g. Logon gives LogonBeanInfo.
        String className = (String)Register.ini.get("class.name");
        String[] args = new String[1];
        args[0] = className;
        startOfBeanInfo.addJavaDocComment(
            Register.kixBundle.getMRI("beaninfo.class.desc",args)
            );
        startOfBeanInfo.addCodeLine(
            "public class " + className + "BeanInfo"
                + " extends SimpleBeanInfo {"
            );
        // The generated baseClass constant is the class that every generated helper introspects,
        // so all of them depend on this line.
        startOfBeanInfo.addCodeLine("private static final Class baseClass = "
                + className + ".class;"
            );
        startOfBeanInfo.addBlankLine();

        // BeanDescriptor method
        startOfBeanInfo.addJavaDocComment(
            Register.kixBundle.getMRI("beaninfo.getbeandesc.desc")
            );
        startOfBeanInfo.addCodeLine(
            "public BeanDescriptor getBeanDescriptor() {"
            );
        startOfBeanInfo.addCodeLine(
            "BeanDescriptor bd = new BeanDescriptor(baseClass);"
            );
        // With class name Logon, the generated display name is "Logon(3270 Pathway Bean)", with no
        // space before the parenthesis.
        startOfBeanInfo.addCodeLine(
              "bd.setDisplayName("
            + CodeFragment.addDblQuotes(className + "(3270 Pathway Bean)")
            + ");"
            );
        startOfBeanInfo.addCodeLine("return bd;");
        startOfBeanInfo.addCodeLine("}");
        startOfBeanInfo.addBlankLine();
        }

    /**
     *  Generate the closing of the class definition
     */
    private void generateEndOfBeanInfo() {
        // Holds only the closing brace of the generated class.
        endOfBeanInfo = new CodeFragment(initialIndentLevel + 1);
        endOfBeanInfo.addCodeLine("}");
        }


    /**
     *  Generate the getPropertyDescriptors method
     */
    private void generatePropertyDescriptions() {

        // Rebuilt from scratch on each call, so variables removed from the name space disappear
        // from the output.
        propertyDescription = new CodeFragment(initialIndentLevel + 1);

        // PropertyDescriptor[] getPropertyDescriptors() {
        propertyDescription.addJavaDocComment(Register.kixBundle.getMRI("beaninfo.getpropdesc.desc"));
        propertyDescription.addCodeLine(
            "public PropertyDescriptor[] getPropertyDescriptors() {"
            );

        propertyDescription.addCodeLine("try {");
        propertyDescription.addCodeLine("PropertyDescriptor[] properties = {");
        // The flags are reset here so they describe only the variables emitted in this pass.
        propMethodRequired = false;
        ropropMethodRequired = false;
        wopropMethodRequired = false;

        // Fixed properties that every generated bean has, in addition
        // to the variables of the name space.
        NameSpaceVariableString
            terminalNSV,
            hostNameNSV,
            portNumberNSV,
            modelNSV,
            hostCodepageNSV;

        // The first argument is the property name used for introspection and the second is the
        // short description.
        terminalNSV = new NameSpaceVariableString("Terminal", "terminal");
        terminalNSV.setNeedGetMethod(true);
        terminalNSV.setNeedSetMethod(true);

        hostNameNSV = new
            NameSpaceVariableString("TN3270Host","host name");
        hostNameNSV.setNeedGetMethod(true);
        hostNameNSV.setNeedSetMethod(true);

        portNumberNSV = new
            NameSpaceVariableString("TN3270Port","port number");
        portNumberNSV.setNeedGetMethod(true);
        portNumberNSV.setNeedSetMethod(true);

        // The "Model" property uses its own property editor
        modelNSV = new
            NameSpaceVariableString("Model","model", ModelPropertyEditor.class);
        modelNSV.setNeedGetMethod(true);
        modelNSV.setNeedSetMethod(true);

        // The "HostCodepage" property uses its own property editor
        hostCodepageNSV = new
            NameSpaceVariableString("HostCodepage", "host codepage", CodepagePropertyEditor.class);
        hostCodepageNSV.setNeedGetMethod(true);
        hostCodepageNSV.setNeedSetMethod(true);

        // Create a sorted vector of name space entries so that they
        // show up sorted on the Properties Menu in alphabetical order.

        Vector sortedVector = new Vector ();
        // The five fixed entries are already in case-insensitive order (HOSTCODEPAGE, MODEL,
        // TERMINAL, TN3270HOST, TN3270PORT), which the insertion below depends on.
        sortedVector.addElement(hostCodepageNSV);
        sortedVector.addElement(modelNSV);
        sortedVector.addElement(terminalNSV);
        sortedVector.addElement(hostNameNSV);
        sortedVector.addElement(portNumberNSV);

        // Inserts each name space variable into the already sorted vector by a linear scan.
        for (
            Enumeration e = nameSpace.elements();
            e.hasMoreElements();
            ) {
            NameSpaceVariable nsv = (NameSpaceVariable)e.nextElement();
            // Find the point in the vector to insert this element
            int placeToInsert = 0;    // Don't do binary search
            while (placeToInsert < sortedVector.size()) {
                // Compare the two values
                NameSpaceVariable compared =
                    (NameSpaceVariable) sortedVector.elementAt(placeToInsert);
                // The scan moves past every entry whose uppercase name is less than or equal to
                // the new one. For example, hostName (HOSTNAME) passes HOSTCODEPAGE, stops at
                // MODEL and is inserted at index 1. Equal names go after the existing entry.
                if (compared.getName().toUpperCase().compareTo(
                    nsv.getName().toUpperCase()) <= 0) {
                    placeToInsert++;
                } else {
                    break;
                    }
                }
            sortedVector.insertElementAt(nsv, placeToInsert);
            }

        // howMany counts every sorted entry, including those skipped below for lacking both get
        // and set needs.
        int howMany = sortedVector.size();
        int count = 0;
        for (
            Enumeration e2 = sortedVector.elements();
            e2.hasMoreElements();
            ) {
            NameSpaceVariable nsv = (NameSpaceVariable)e2.nextElement();
            // count is raised before the skip test, so it tracks the position in sortedVector
            // rather than the number of lines emitted.
            count++;
            String method;
            // Picks the generated helper: get and set gives createProp, set only gives
            // createWOProp, get only gives createROProp, and neither emits no descriptor.
            if (!nsv.getNeedGetMethod() && !nsv.getNeedSetMethod()) {
                // Don't provide property descriptor for this
                continue;
                } else if (nsv.getNeedGetMethod() && nsv.getNeedSetMethod()) {
                method = "createProp";
                propMethodRequired = true;
                } else if (!nsv.getNeedGetMethod() && nsv.getNeedSetMethod()){
                method = "createWOProp";
                wopropMethodRequired = true;
                } else {
                method = "createROProp";
                ropropMethodRequired = true;
                }
            // Builds one initializer entry, e.g.
            // createProp("Model","model",ModelPropertyEditor.class) for the model variable.
            StringBuffer sbLine = new StringBuffer(method);
            sbLine.append('(');
            sbLine.append(CodeFragment.addDblQuotes(nsv.getName()));
            sbLine.append(',');
            sbLine.append(CodeFragment.addDblQuotes(
                    nsv.getDescription()));
            // The editor is referenced by its unqualified class name;
            // the generated bean info imports the editor classes.

            if (nsv.getEditor() != null) {
                sbLine.append(',');
                // The name is stripped to ModelPropertyEditor, matching the import in the class
                // opening; with the editor argument, createProp resolves to the three-argument
                // overload.
                sbLine.append(unpackage(nsv.getEditor().getName()));
                sbLine.append(".class");
            }
            sbLine.append(')');
            // Entries are comma separated, and the comma is omitted for the entry at the last
            // position of sortedVector.
            if (count != howMany) {
                sbLine.append(',');
                }
            propertyDescription.addCodeLine(sbLine.toString());
            }

        propertyDescription.addCodeLine("};");
        propertyDescription.addCodeLine("return properties;");
        propertyDescription.addCodeLine("}");
        // In the generated code, any exception while building descriptors (e.g. a missing
        // accessor) is printed, and the SimpleBeanInfo default is returned instead.
        propertyDescription.addCodeLine("catch (Exception e) {");
        String className = (String)Register.ini.get("class.name");
        propertyDescription.addCodeLine("System.err.println("
            + CodeFragment.addDblQuotes(
                className + "BeanInfo propertyDescriptor error: ")
            + " + e);"
            );
        propertyDescription.addCodeLine(
            "return super.getPropertyDescriptors();"
            );
        propertyDescription.addCodeLine("}");
        propertyDescription.addCodeLine("}");
        propertyDescription.addBlankLine();

        // This helper method always included
        generatePropMethod();

        // This helper method always included
        generatePropMethodWithEditor();

        if (ropropMethodRequired) {
            // This helper method is included only if a read-only property
            // has been added to the name space
            generateRoPropMethod();
            }
        if (wopropMethodRequired) {
            // This helper method is included only if a write-only property
            // has been added to the name space
            generateWoPropMethod();
            }
        }

    private void generateMethodDescriptions () {

        // Rebuilt only by generateCode; name space events leave this fragment unchanged.
        methodDescription = new CodeFragment(initialIndentLevel + 1);

        methodDescription.addJavaDocComment(Register.kixBundle.getMRI("beaninfo.getmethdesc.desc"));
        methodDescription.addCodeLine(
            "public MethodDescriptor[] getMethodDescriptors() {"
            );
        methodDescription.addCodeLine("try {");
        methodDescription.addCodeLine("MethodDescriptor[] methods = {");

        // The generated array exposes a single method, performWork, described as "PerformWork".
        methodDescription.addCodeLine(
            "createMeth("
                + CodeFragment.addDblQuotes("performWork")
                + ", "
                + CodeFragment.addDblQuotes("PerformWork")
                + ")"
            );

        methodDescription.addCodeLine("};");
        methodDescription.addCodeLine("return methods;");
        methodDescription.addCodeLine("}");
        methodDescription.addCodeLine("catch (Exception e) {");
        String className = (String)Register.ini.get("class.name");
        methodDescription.addCodeLine(
            "System.err.println("
            + CodeFragment.addDblQuotes(
                className + "BeanInfo methodDescriptor error: ")
            + "+ e);"
            );
        methodDescription.addCodeLine(
            "return super.getMethodDescriptors();"
            );
        methodDescription.addCodeLine("}");
        methodDescription.addCodeLine("}");
        methodDescription.addBlankLine();

        methodDescription.addJavaDocComment(Register.kixBundle.getMRI("beaninfo.meth.desc"));
        methodDescription.addCodeLine(
            "private MethodDescriptor createMeth"
                + "(String name, String desc) "
                + "throws NoSuchMethodException, SecurityException {"
            );
        // In the generated code, getMethod with an empty parameter array finds only a public
        // no-argument method; otherwise NoSuchMethodException reaches the catch in
        // getMethodDescriptors.
        methodDescription.addCodeLine(
              "Method m = baseClass.getMethod(name,"
            + " new Class[] {});"
            );
        methodDescription.addCodeLine(
              "MethodDescriptor md = new MethodDescriptor(m);"
            );
        methodDescription.addCodeLine("md.setShortDescription(desc);");
        methodDescription.addCodeLine("return md;");
        methodDescription.addCodeLine("}");
        }

    /**
     *  Generate the method which may be called to create a PropertyDescriptor
     */
    private void generatePropMethod() {
        // Starts with a blank line to separate it from the preceding getPropertyDescriptors body
        // in the output.
        propMethod = new CodeFragment(initialIndentLevel + 1);
        propMethod.addBlankLine();
        propMethod.addJavaDocComment(
            Register.kixBundle.getMRI("beaninfo.prop.desc")
            );
        propMethod.addCodeLine(
            "private PropertyDescriptor createProp(String name, String desc)"
                + " throws IntrospectionException {"
            );
        // In the generated code, this PropertyDescriptor constructor derives the accessor names
        // from the capitalized property name (isX or getX, and setX). It throws
        // IntrospectionException if either accessor is missing.
        propMethod.addCodeLine(
              "PropertyDescriptor pd = new PropertyDescriptor("
            + "name, baseClass);"
            );

        propMethod.addCodeLine("pd.setShortDescription(desc);");
        propMethod.addCodeLine("return pd;");
        propMethod.addCodeLine("}");
    }

    /**
     *  Generate the method which may be called to create a PropertyDescriptor
     *  with a property editor
     */
    private void generatePropMethodWithEditor() {
        propMethodWE = new CodeFragment(initialIndentLevel + 1);
        propMethodWE.addBlankLine();
        propMethodWE.addJavaDocComment(
            Register.kixBundle.getMRI("beaninfo.propwe.desc")
            );
        propMethodWE.addCodeLine(
            "private PropertyDescriptor createProp"
                + "(String name, String desc, Class editorClass)"
                + " throws IntrospectionException {"
            );
        propMethodWE.addCodeLine(
              "PropertyDescriptor pd = new PropertyDescriptor("
            + "name, baseClass);"
            );

        propMethodWE.addCodeLine("pd.setShortDescription(desc);");
        // This overload differs from createProp only by attaching the editor class, so the
        // property sheet uses that editor for the property.
        propMethodWE.addCodeLine("pd.setPropertyEditorClass(editorClass);");
        propMethodWE.addCodeLine("return pd;");
        propMethodWE.addCodeLine("}");
    }

    /**
     *  Generate the method which may be called to create a PropertyDescriptor
     */
    private void generateRoPropMethod () {
        ropropMethod = new CodeFragment(initialIndentLevel + 1);
        ropropMethod.addBlankLine();
        ropropMethod.addJavaDocComment(Register.kixBundle.getMRI("beaninfo.roprop.desc"));
        ropropMethod.addCodeLine(
              "private PropertyDescriptor createROProp"
            + "(String name, String desc)"
            + " throws IntrospectionException, NoSuchMethodException {"
            );
        // The generated code builds the getter name from the property name with its first letter
        // capitalized, e.g. "hostName" becomes getHostName. A null parameter array means a
        // no-argument method.
        ropropMethod.addCodeLine(
              "Method getter = baseClass.getMethod("
            + CodeFragment.addDblQuotes("get")
            + " + "
            + "(name.substring(0, 1).toUpperCase() + name.substring(1)), null);"
            );
        // Passing a null write method makes the generated descriptor read-only.
        ropropMethod.addCodeLine(
              "PropertyDescriptor pd = new PropertyDescriptor("
            + "name, getter, null);"
            );
        ropropMethod.addCodeLine("pd.setShortDescription(desc);");
        ropropMethod.addCodeLine("return pd;");
        ropropMethod.addCodeLine("}");
        }


    /**
     *  Generate the method which may be called to create a PropertyDescriptor
     */
    private void generateWoPropMethod () {
        wopropMethod = new CodeFragment(initialIndentLevel + 1);
        wopropMethod.addBlankLine();
        wopropMethod.addJavaDocComment(Register.kixBundle.getMRI("beaninfo.woprop.desc"));
        wopropMethod.addCodeLine(
              "private PropertyDescriptor createWOProp"
            + "(String name, String desc)"
            + " throws IntrospectionException, NoSuchMethodException {"
            );
        // The setter name is made the same way: "hostName" becomes setHostName. The descriptor finds
        // the one-argument setter of that name; a null getter name makes the property write-only.
        wopropMethod.addCodeLine(
              "PropertyDescriptor pd = new PropertyDescriptor("
            + "name, baseClass, null, "
            + CodeFragment.addDblQuotes("set")
            + " + "
            + "(name.substring(0, 1).toUpperCase() + name.substring(1)));"
            );
        // The short description set here is what a builder tool shows for the write-only property.
        wopropMethod.addCodeLine("pd.setShortDescription(desc);");
        wopropMethod.addCodeLine("return pd;");
        wopropMethod.addCodeLine("}");
        }

    /**
     * A name space change can only alter the property list, so only the property fragments are
     * rebuilt, at the last stored indent level.
     */
    public void nameSpaceItemAdded(NameSpaceEvent e) {
        generatePropertyDescriptions();
        fireCodeGeneratorEvent();
    }

    public void nameSpaceItemRemoved(NameSpaceEvent e) {
        // Uses the same rebuild as an addition, since each rebuild reads the whole name space
        // again.
        generatePropertyDescriptions();
        fireCodeGeneratorEvent();
    }

    public void nameSpaceItemChanged(NameSpaceEvent e) {
        generatePropertyDescriptions();
        fireCodeGeneratorEvent();
    }

    public void nameSpaceChanged(NameSpaceEvent e) {
        generatePropertyDescriptions();
        fireCodeGeneratorEvent();
    }

    // Strips the package from a fully-qualified class name
    private static String unpackage(String packagedName) {
        // For "com.sun.emp.pathway.bean.editors.ModelPropertyEditor" the last dot is found and
        // "ModelPropertyEditor" is returned; a name with no dot is returned unchanged.
        int dotLoc = packagedName.lastIndexOf('.');
        if (dotLoc >= 0) {
            return packagedName.substring(dotLoc + 1);
        } else {
            return packagedName;
            }
        }
    }
