package com.sun.emp.pathway.recorder.codegen;

import java.util.EventObject;

public class CodeGeneratorEvent extends EventObject {

    /**
     * CODE_CHANGED is the only id defined here, and it is the one AbstractCodeGenerator fires.
     */
    public static final int CODE_CHANGED = 0;

    private int id;

    /**
     * Constructs a CodeGeneratorEvent object.
     * 
     * @param source
     *            the source object is the object that fired the event.
     * @param id
     *            the id that identifies the event.
     */
    public CodeGeneratorEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

    /** Returns the ID of the event */
    public int getID() {
        return id;
    }

}
