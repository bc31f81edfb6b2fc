/*
 * Builds a two-tab pane for an input-file element, Attributes then Description, and passes each
 * element operation on to both forms. The constructor fills jdArray with the forms in tab order,
 * records its size, colours every form and fetches the shared input checker. show, reset,
 * setUpdate and setReadOnly then call the same method on each form in jdArray order. update
 * instead passes this pane and the whole form list to the checker delegate.
 */
package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdInputFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JdInputFileUI extends JTabbedPane implements JdIElementUI {
    private JdInputAttributesUI inptAttr = null;
    private JdDescriptionUI jdDesc = null;
    private ArrayList jdArray;
    private JdIFormUI jdFormUI;
    private JPanel colorPanel;
    private int jdArraySize;
    private JdInputCheckerDelegate jdch = null;     // input checker
    /**
     * Background shared by every form panel so the input-file tabs look alike; set once in the
     * constructor and never changed.
     */
    private Color InputFileColor;

    public JdInputFileUI()
    {
        jdArray = new ArrayList();
        inptAttr = new JdInputAttributesUI();
        jdDesc = new JdDescriptionUI();

        // set InputFileUI color
        InputFileColor = new Color(236, 172, 184);

        // Every entry is later cast both to JPanel and to JdIFormUI, so each form added here must
        // be both, or the loops throw ClassCastException.
        jdArray.add(inptAttr);
        jdArray.add(jdDesc);
        // jdArraySize bounds every loop here, so a form added to jdArray after this line would be
        // skipped by show, reset, setUpdate and setReadOnly.
        jdArraySize = jdArray.size();

        addTab("Attributes", null, inptAttr, "ATTRIBUTES");
        addTab("Description", null, jdDesc, "DESCRIPTION");

        // Index 0 is the Attributes tab; show selects it again, so each newly shown element opens
        // on its attributes.
        setSelectedIndex(0);

        for(int indx=0; indx<jdArraySize; indx++)
        {
            colorPanel = (JPanel)jdArray.get(indx);
            colorPanel.setBackground(InputFileColor);
        }

        // initialize input checker delegate
        jdch = JdInputCheckerDelegate.getch();
    }

    /**
     * Hands the same element object to each form in jdArray order.
     */
    public void show(JdIElement jdIElement)
    {
        setSelectedIndex(0);

        for(int indx=0; indx<jdArraySize; indx++)
        {
            jdFormUI = (JdIFormUI)jdArray.get(indx);
            jdFormUI.show(jdIElement);
        }
    }

    public void update()
    {
        // Passes this pane and the full form list, not just the selected tab, to the shared
        // checker delegate.
        jdch.update(this, jdArray);
    }

    public void reset()
    {
        for(int indx=0; indx<jdArraySize; indx++)
        {
            jdFormUI = (JdIFormUI)jdArray.get(indx);
            jdFormUI.reset();
        }
    }

    public void setUpdate()
    {
        for(int indx=0; indx<jdArraySize; indx++)
        {
            jdFormUI = (JdIFormUI)jdArray.get(indx);
            jdFormUI.setUpdate();
        }
    }

    public void setReadOnly()
    {
        for(int indx=0; indx<jdArraySize; indx++)
        {
            jdFormUI = (JdIFormUI)jdArray.get(indx);
            jdFormUI.setReadOnly();
        }
    }

    /**
     * Test harness that shows a new JdInputFile in a 315 by 410 frame and exits the JVM when the
     * window closes.
     */
    public static void main(String av[]) {
        JFrame frame = new JFrame("Testing_JdInputFile");
        frame.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e){
                System.exit(0);
            }});

        JdInputFileUI testUI = new JdInputFileUI();
        frame.getContentPane().add(testUI, BorderLayout.CENTER);

        JdInputFile testObj = new JdInputFile();
        testUI.show(testObj);

        frame.setSize(315,410);
        frame.setVisible(true);
    }
}
