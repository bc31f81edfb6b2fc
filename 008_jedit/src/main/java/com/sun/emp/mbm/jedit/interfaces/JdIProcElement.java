package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIProcElement
 * Interface that defines methods on procedure elements.
 * 
 * @see JdIBatchElement, JdIParameterList, JdElement
 */
public interface JdIProcElement extends JdIBatchElement, JdIParameterList {

    // placeholder for type based processing

}
