/*
 * Builds the classpath that compiler implementations pass to javac. A classpath entry from the ini
 * settings is used as is; otherwise the JVM's classpath is split on the platform path separator
 * and rebuilt, with any pathway_recorder.jar entry replaced by pathway_bean.jar in the same
 * directory.
 */
package com.sun.emp.pathway.recorder.codewriter;

import com.sun.emp.pathway.recorder.glue.Register;

import java.io.File;
import java.util.Vector;

/************************************************************************
 * Abstract base for Compiler implementations.  Provides
 * utility methods for use by subclasses.
 */
abstract class AbstractCompiler implements Compiler {

    /********************************************************************
     * Retrieve the classpath, using help from the ini file if necessary.
     *
     * @return      the classpath
     */
    protected static String getClassPath() {
        String cp = (String) Register.ini.get("classpath");
        if (cp != null) return cp;

        cp = System.getProperty("java.class.path");
        Vector items = new Vector();
        StringBuffer buffer = new StringBuffer();

        char[] chars = cp.toCharArray();
        // Adjacent separators produce empty items, which are kept.
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == File.pathSeparatorChar) {
                items.addElement(buffer.toString());
                buffer.setLength(0);
            } else {
                buffer.append(chars[i]);
            }
        }
        // A trailing separator adds no empty final item.
        if (buffer.length() > 0) {
            items.addElement(buffer.toString());
        }
        buffer.setLength(0);

        // rebuild the path, substituting pathway_bean.jar for pathway_recorder.jar
        for (int i = 0; i < items.size(); i++) {
            String item = (String) items.elementAt(i);
            if (item.endsWith("pathway_recorder.jar")) {
                int p = item.lastIndexOf(File.separatorChar);
                // For example "/opt/lib/pathway_recorder.jar" becomes "/opt/lib/pathway_bean.jar";
                // with no separator, p is -1 and only the bare jar name is written.
                if (p >= 0) buffer.append(item.substring(0, p + 1));
                buffer.append("pathway_bean.jar");
            } else {
                buffer.append(item);
            }
            // Every item, the last included, is followed by a separator, so ExternalCompiler can
            // append its output directory directly.
            buffer.append(File.pathSeparator);
        }

        return buffer.toString();
    }

}
