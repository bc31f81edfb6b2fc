package com.sun.emp.mbm.jedit.interfaces;

/**
 * JdIFolderElement is an extension to JdIElement identifying folder elements.
 * 
 */
public interface JdIFolderElement extends JdIElement {

    // placeholder for type based processing 
}
