/*
 * Implements every KeScreenListener method with an empty body, so a listener can extend this class
 * and override only the events it needs.
 */
package com.sun.emp.pathway.bean.ke;

/**
 *  This class is an adapter class for the KeScreenListener interface.
 *
 */
public class KeScreenAdapter implements KeScreenListener {

    public void insertModeChanged( KeScreenEvent evt ) {}
    public void keyboardStateChanged(KeScreenEvent evt ) {}
    public void connectionStateChanged(KeScreenEvent evt) {}
    public void hostChangedScreen(KeScreenEvent evt) {}
    public void userChangedScreen(KeScreenEvent evt) {}
    public void invalidDataStream(KeScreenEvent evt) {}
    public void terminalModeChanged(KeScreenEvent evt) {}
}
