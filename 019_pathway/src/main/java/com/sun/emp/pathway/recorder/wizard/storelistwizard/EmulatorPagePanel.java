/*
 * Base for wizard pages that show the shared EmulatorPanel above their own content; init adds it
 * at North and deinit removes it, since a Swing component has one parent and pages take it in
 * turn.
 */
package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import java.awt.BorderLayout;
import java.awt.Dimension;

abstract class EmulatorPagePanel extends PagePanel {
    protected static final String WIZARD_PREFIX =
        "storelistwizard.pages.";

    private EmulatorPanel emPan;
    private Dimension basePreferredSize;

    public EmulatorPagePanel(EmulatorPanel emPan) {
        this.emPan = emPan;

        setLayout(new BorderLayout());
    }

    public void init() {
        add("North", emPan);
    }

    public void deinit() {
        remove(emPan);
    }

    /**
     * The page's own size is measured once without the emulator and cached; a 400x150 page with a
     * 640x480 emulator gives 640x630.
     */
    public Dimension getPreferredSize() {
        if (basePreferredSize == null) {
            remove(emPan);
            basePreferredSize = super.getPreferredSize();
        }

        Dimension emSize = emPan.getPreferredSize();
        return new Dimension(Math.max(basePreferredSize.width, emSize.width),
            basePreferredSize.height + emSize.height);
    }
}
