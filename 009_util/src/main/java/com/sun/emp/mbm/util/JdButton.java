/*
 * Swing button that, on construction, looks up a command factory for its command type through a
 * factory held in a shared static field, and later hands out the command for that type.
 * setJdIAbstractCommandFactory must be called before any JdButton is built, since the constructor
 * reads the static factory. main shows this order with a frame holding one button.
 */
package com.sun.emp.mbm.util;

import com.sun.emp.mbm.jedit.command.JdAbstractCommandFactory;
import com.sun.emp.mbm.util.interfaces.JdIAbstractCommandFactory;
import com.sun.emp.mbm.util.interfaces.JdICommand;
import com.sun.emp.mbm.util.interfaces.JdICommandFactory;
import com.sun.emp.mbm.util.interfaces.JdICommandHolder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;

public class JdButton extends JButton implements JdICommandHolder{

    /**
     * Shared by every JdButton: set by the static setter and read in each constructor, so
     * replacing it affects only buttons built afterwards.
     */
    private static JdIAbstractCommandFactory _jdAbstractCommandFactory;
    /**
     * Resolved once per button from the command type; getCommand copes with a null value by
     * printing a message and returning null.
     */
    private JdICommandFactory jdCommandFactory;
    private int jdcommandType;

    public JdButton(String commandName , int commandType) {
        super(commandName);
        jdCommandFactory = _jdAbstractCommandFactory.getCommandFactory(commandType);
        jdcommandType = commandType;
    }

    public static void setJdIAbstractCommandFactory(JdIAbstractCommandFactory
                                                    abstractCommandFactory) {
        _jdAbstractCommandFactory = abstractCommandFactory;
    }

    /**
     * Delegates each call to the per-button factory, passing the stored command type.
     */
    public JdICommand getCommand() {
        if (jdCommandFactory != null)
            return jdCommandFactory.getCommand(jdcommandType);
        else {
            System.err.println("JdButton: Command factory not available for "+
                               "command retrieval");
        }
        return null;
    }

    public String toString() {
        return new String("JdButton: "+this.getText());
    }

    public static void main(String [] av) {
        JFrame jd_ui = new JFrame("JdButton");
        jd_ui.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        // The abstract factory must be installed before the button below is constructed.
        setJdIAbstractCommandFactory(JdAbstractCommandFactory.
                                     getAbstractCommandFactory());
        JdButton ljds_qt = new JdButton("Quit",
                                        62);
        System.out.println(ljds_qt.toString());
        jd_ui.getContentPane().add(ljds_qt);
        jd_ui.pack();
        jd_ui.setVisible(true);
    }


}
