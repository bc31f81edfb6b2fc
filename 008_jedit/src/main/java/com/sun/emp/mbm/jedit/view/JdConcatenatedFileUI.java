package com.sun.emp.mbm.jedit.view;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIElementUI;
import com.sun.emp.mbm.jedit.interfaces.JdIFormUI;
import com.sun.emp.mbm.jedit.model.JdConcatenatedFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JdConcatenatedFileUI extends JTabbedPane implements JdIElementUI {
	
    /** constructor for the JdConcatenatedFile container. */
    public JdConcatenatedFileUI() {
        //initialize array of panels
        jdArray = new ArrayList<>();
        //construct each panel and add them to the array for use
        concAttr  = new JdConcatenatedAttributesUI();
        jdDesc     = new JdDescriptionUI();
        //color panel
        ConcatenatedFileColor = new Color(221, 206, 151);
        // The list order matches the tab order, so index 0 is the Attributes panel that show
        // selects.
        jdArray.add(concAttr);
        jdArray.add(jdDesc);
        //jdArraySize is a count of how many panels we're dealing with
        jdArraySize = jdArray.size();
        //now add panels to the tabbedpane for display
        this.addTab("Attributes"   , null, concAttr , "ATTRIBUTES");
        this.addTab("Description"  , null, jdDesc    , "DESCRIPTION");
        
        // Attributes is the tab that is active first.
        this.setSelectedIndex(0);
        //color panels
        for( int indx= 0; indx < jdArraySize; indx++ ) {
            // Both panels are JPanels, so the cast holds. The Attributes panel makes its inner
            // sections non-opaque so this color shows through them.
            colorPanel = (JPanel)jdArray.get(indx);
            colorPanel.setBackground(ConcatenatedFileColor);
        }
        //instantiate the input checker
        jdch = JdInputCheckerDelegate.getch();
    }
	
    /** JdConcatenatedFileUI::show( (JdIElement)jdIElement() ) - loads up each
     *  individual panel is this container using their respective
     *  "show(JdIElement())" methods.
     */
    public void show(JdIElement jdIElement) {
        //show all elements but keep Attributes as the active tab
        this.setSelectedIndex(0);
        
        // jdArraySize is fixed at construction, so only the two panels added there are visited.
        for( int indx=0; indx < jdArraySize; indx++ ) {
            //cast object & load panel
            jdFormUI = (JdIFormUI) jdArray.get(indx);
            // Each panel casts the element to its own interface, so the element must be both a
            // JdIConcatenatedFile and a JdIEditableElement.
            jdFormUI.show(jdIElement);
        }
    }

    /** JdConcatenatedFileUI::update() - gets user input from each panel
     *  verifies it then passes it onto it's model.
     */
    public void update() {
        //verify and probe data into model
        jdch.update(this, jdArray);
    }

    /** JdConcatenatedFileUI::reset() - calls panel::reset() for it's children.
     */
    public void reset() {
        //reset all panels
        for( int indx=0; indx < jdArraySize; indx++ ) {
            //alias Object->Interface
            jdFormUI = (JdIFormUI) jdArray.get(indx);
            // Each panel reloads its own fields from the element shown last.
            jdFormUI.reset();
        }
    }

    /** JdConcatenatedFileUI::setUpdate() - invokes panel::setUpdate() for each
     *  of it's children.
     */
    public void setUpdate() {
        //set text components editable
        for( int indx=0; indx < jdArraySize; indx++ ) {
            //alias Object->Interface
            jdFormUI = (JdIFormUI) jdArray.get(indx);
            // Enables editing on every panel, each applying its own rules.
            jdFormUI.setUpdate();
        }
    }

    /** JdConcatenatedFileUI::setReadOnly() - invokes panel::setReadOnly() for
     *  each of it's children.
     */
    public void setReadOnly() {
        //set text components non-editable
        for( int indx=0; indx < jdArraySize; indx++ ) {
            //alias Object->Interface
            jdFormUI = (JdIFormUI) jdArray.get(indx);
            // Disables editing on every panel, the same state that show leaves them in.
            jdFormUI.setReadOnly();
        }
    }

    /** The container object holds these JPanel objects. */
    private  JdConcatenatedAttributesUI concAttr = null;
    private  JdDescriptionUI           jdDesc   = null;

    /** Allows for looping through the array of panels. */
    private ArrayList jdArray;
    /** Alias to pull a panel off the array list. */
    private JdIFormUI jdFormUI;
    /** Color the individual panels. */
    private JPanel colorPanel;
    /** number of panels. */
    private  int jdArraySize;
    /** handle used for verifying the data of all panels. */
    private JdInputCheckerDelegate jdch = null;
        
    /** Default background color for JdConcatenatedFile */
    private Color ConcatenatedFileColor;	
	
    /**
     * Stand-alone run that calls each container operation once on a new JdConcatenatedFile.
     */
    public static void main(String[] args)
    {
        JFrame frame = new JFrame("Testing_JdConcatenatedFile");
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });
        JdConcatenatedFileUI testUI = new JdConcatenatedFileUI();

        frame.getContentPane().add(testUI, BorderLayout.CENTER);
        JdConcatenatedFile testObj = new JdConcatenatedFile();
        testUI.show(testObj);
        testUI.update();
        testUI.reset();
        testUI.setUpdate();
        testUI.setReadOnly();
        frame.setSize(315, 410);
        frame.setVisible(true);

    }

}
