/*
 * Contract for a code source that views subscribe to: getCode fills a CodeObject, and registered
 * listeners are told of changes.
 */
package com.sun.emp.pathway.recorder.codegen;

public interface CodeGenerator {
    public String getCallingLine();

    public void generateCode(int reasonToGenerate);

    public int getCode(CodeObject co);

    public void addCodeGeneratorListener(CodeGeneratorListener cgl);

    public void removeCodeGeneratorListener(CodeGeneratorListener cgl);

    public int getMaxNeededHWT();
}
