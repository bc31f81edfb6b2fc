/*
 * Builds a four-tab pane for a job element, with Attributes, Procedures, Programs and Description
 * tabs, and passes each element operation on to those forms. The constructor collects the forms in
 * jdArray in tab order, colours each one and fetches the shared input checker. show loops over
 * jdArray and hands every form the same element. update passes this pane and the form list to the
 * checker. reset, setUpdate and setReadOnly call the four forms directly in the same order.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdJobElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JdJobElementUI extends JTabbedPane implements JdIElementUI {
    private JdDescriptionUI jdDesc = null;
    private JdProgramsUI jdProgs = null;
    private JdProceduresUI jdProcs = null;
    private JdJobAttributesUI jobAttr = null;
    private ArrayList jdArray;
    private JdIFormUI jdFormUI;
    private JPanel colorPanel;
    private int jdArraySize;
    private JdInputCheckerDelegate jdch = null;     // input checker

    /**
     * Background shared by all four form panels; set once in the constructor.
     */
    private Color JobElementColor;

    public JdJobElementUI() {
        jdArray = new ArrayList();
        jobAttr = new JdJobAttributesUI();
        jdProcs = new JdProceduresUI();
        jdProgs = new JdProgramsUI();
        jdDesc = new JdDescriptionUI();

        // set JobElementUI color
        JobElementColor = new Color(175, 195, 250);

        // Every entry is later cast to both JPanel and JdIFormUI, so each form added must be both,
        // or the loops throw ClassCastException.
        jdArray.add(jobAttr);
        jdArray.add(jdProcs);
        jdArray.add(jdProgs);
        jdArray.add(jdDesc);

        // jdArraySize bounds only the loops in this class. A new form must also be added by hand to
        // reset, setUpdate and setReadOnly.
        jdArraySize = jdArray.size();

        addTab("Attributes", null, jobAttr, "ATTRIBUTES");
        addTab("Procedures", null, jdProcs, "PROCEDURES");
        addTab("Programs", null, jdProgs, "PROGRAMS");
        addTab("Description", null, jdDesc, "DESCRIPTION");

        setSelectedIndex(0);

        for(int indx=0; indx<jdArraySize; indx++)
        {
            colorPanel = (JPanel)jdArray.get(indx);
            colorPanel.setBackground(JobElementColor);
        }

        // initialize input checker delegate
        jdch = JdInputCheckerDelegate.getch();

    }


    public void show(JdIElement jdIElement) {


        // Returns to the Attributes tab so each newly shown job opens there.
        setSelectedIndex(0);

        for(int indx=0; indx<jdArraySize; indx++)
        {
            jdFormUI = (JdIFormUI)jdArray.get(indx);
            jdFormUI.show(jdIElement);
        }


    }


    public void update() {

        // Unlike the other operations, update goes through the shared checker delegate with all
        // four forms rather than calling the forms itself.
        jdch.update(this, jdArray);

    }

    public void reset() {
        jobAttr.reset();
        jdProcs.reset();
        jdProgs.reset();
        jdDesc.reset();
    }


    public void setUpdate() {

        jobAttr.setUpdate();
        jdProcs.setUpdate();
        jdProgs.setUpdate();
        jdDesc.setUpdate();

    }


    public void setReadOnly() {

        jobAttr.setReadOnly();
        jdProcs.setReadOnly();
        jdProgs.setReadOnly();
        jdDesc.setReadOnly();

    }

    /**
     * Test harness that shows a new JdJobElement in a 400 by 400 frame and exits the JVM when the
     * window closes.
     */
    public static void main(String s[]) {
        JFrame frame = new JFrame("Testing JdJobElement");

        frame.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                System.exit(0);
            }});

        JdJobElementUI testUI = new JdJobElementUI();

        frame.getContentPane().add(testUI, BorderLayout.CENTER);

        JdJobElement testObj = new JdJobElement();
        testUI.show(testObj);

        frame.setSize(400,400);
        frame.setVisible(true);
    }
}
