package com.sun.emp.pathway.recorder.wizard.storelistwizard;

import com.sun.emp.pathway.recorder.glue.Register;
import javax.swing.SwingUtilities;

public class AdvanceToEndOfListThread implements Runnable {
    private Thread thread;
    private AutoMoveToEndOfListPage autoMoveToEndOfListPage;
    private volatile boolean runner;

    /**
     * A Thread can be started only once, so each auto-advance run needs a new instance.
     */
    public AdvanceToEndOfListThread(AutoMoveToEndOfListPage amteofl) {
        autoMoveToEndOfListPage = amteofl;
        thread = new Thread(this, "AdvanceToEndOfListThread");
        thread.setPriority(Thread.MIN_PRIORITY);
    }

    public void start() {
        runner = true;
        thread.start();
    }

    /**
     * Clears the flag, interrupts to cut short any wait, then joins, so the caller blocks until
     * run() has returned. Calling it again after the thread has ended returns at once.
     */
    public void stop() {
        runner = false;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException ie) {
            }
        }
    }

    /**
     * Runs until end of list or until stop() clears runner. Every exception is swallowed, so a
     * failed page advance just retries the loop. autoAdvanceFinished() is queued on every exit to
     * run on the event dispatch thread rather than this worker thread.
     */
    public void run() {
        while (runner) {
            try {
                if (autoMoveToEndOfListPage.isEndOfList()) {
                    break;
                } else {
                    autoMoveToEndOfListPage.advance1Page();
                    autoMoveToEndOfListPage.getTerminalShadow().waitHeuristic(Register.codeHints.getHeuristicWaitInterval());
                }
            } catch (Exception npe) {
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                autoMoveToEndOfListPage.autoAdvanceFinished();
            }
        });
    }
}
