package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIConcatenatedFile
 * Interface that defines methods on concatenated files.
 * 
 * @see JdIExecutableElement, JdElement
 */
public interface JdIConcatenatedFile extends JdIExecutableElement,  JdIDummyFile {

}
