/*
 * Shows the wizard's first page: an HTML intro text from the resource bundle in a read-only scroll
 * pane, with a logo to its left. It never uses the emulator, so init and deinit do nothing and
 * forward is always enabled.
 */
package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.recorder.glue.Register;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

class IntroPage extends PagePanel {
    private static final String RESDIR =
        "/com/sun/emp/pathway/recorder/wizard/storelistwizard/";
    private static final Class introClass = IntroPage.class;
    /**
     * Loaded once, when the class is initialized, from the classpath beside this class.
     */
    private static final ImageIcon IMAGE =
        new ImageIcon(introClass.getResource(RESDIR + "slwlogo.gif"));

    private static final String PAGE_NAME = "intro";
    private static final String PREFIX =
        "storelistwizard.pages." + PAGE_NAME + ".";

    public IntroPage() {
        setLayout(new BorderLayout(5, 0));

        String introText =
            Register.kixBundle.getMRI(PREFIX + "introtext");
        JEditorPane htmlIntroPane = new JEditorPane("text/html", introText);
        htmlIntroPane.setOpaque(false);
        htmlIntroPane.setEditable(false);

        JScrollPane scroller =
            new JScrollPane(htmlIntroPane);
        // A 1x1 preferred size keeps long intro text from enlarging the dialog; the scroll pane
        // just fills whatever the Center region gets.
        scroller.setPreferredSize(new Dimension(1, 1));

        add("Center", scroller);

        JLabel iconLabel = new JLabel();
        iconLabel.setIcon(IMAGE);

        add("West", iconLabel);
    }

    public boolean determineForwardButtonEnabled() {
        return true;
    }

    public String getName() {
        return PAGE_NAME;
    }

    public void init() {
    }

    public void deinit() {
    }
}
