/*
 * Shows a progress bar in its own small dialog and advances it by one step per run call. run
 * creates and shows the dialog on first use or after a reset. It then posts a task to the Swing
 * event thread that increments the value and, once it reaches the stored maximum, hides and
 * disposes the dialog. reset, also reached through cancel and through closing the window, drops
 * the dialog and sets a flag so the next run restores the maximum and the value of zero. The bar's
 * monitor guards the dialog reference shared between callers and the event-thread task.
 */
package com.sun.emp.mbm.util;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class JdProgressBar extends JProgressBar
{
    /**
     * The maximum is only stored here; it reaches the bar on the first run, because m_reset_bar
     * starts true. title must not be null, as new String throws on null.
     */
    public JdProgressBar(String title, int max_value)
    {
        m_title = new String(title);
        m_max_value = max_value;
    }

    public void setTitle(String title)
    {
        m_title = title;

        if (m_dialog != null)
        {
            m_dialog.setTitle(m_title);
            m_dialog.repaint();
        }
    }

    /**
     * Also stores the maximum so every run after a reset can reapply it; the completion check in
     * run compares against this stored value.
     */
    public void setMaximum(int max_value)
    {
        m_max_value = max_value;
        super.setMaximum(m_max_value);
    }

    /**
     * The dialog is closed on the event thread. The next run opens a new dialog and starts
     * counting from zero.
     */
    public synchronized void reset()
    {
        m_reset_bar = true;
        // Closed on the event thread, where the bar's own closing step runs too: closing the
        // same dialog from two threads at once could leave this thread waiting for ever.
        final JDialog dialog = m_dialog;
        if (dialog != null)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            });
        }
        m_dialog = null;
    }

    public synchronized void cancel()
    {
        reset();
    }

    public synchronized void run()
    {
        Runnable runner = new Runnable()
        {
            public void run()
            {
                // Runs on the event thread, one step per run call. At the maximum the bar's range
                // model keeps the value there, so extra calls leave it at the maximum.
                int value = getValue();
                setValue(value + 1);
                if (getValue() != value+1)
                {
                }
    
                JDialog dialog = null;
                // The reference is taken and cleared under the bar's lock so run, which builds a
                // dialog when the reference is null, never reuses one being closed; hiding and
                // disposal happen after the lock is released. With a maximum of 100, the hundredth
                // task brings the value to 100 and closes the dialog.
                synchronized (JdProgressBar.this)
                {
                    if (getValue() >= m_max_value && m_dialog != null)
                    {
                        dialog = m_dialog;
                        m_dialog = null;
                    }
                }
                if (dialog != null)
                {
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            }
        };

        // The dialog is built on the calling thread; closing its window routes to cancel, which
        // resets the bar.
        if (null == m_dialog)
        {
            m_dialog = new JDialog();
            m_dialog.addWindowListener(new WindowAdapter()
                {
                    public void windowClosing(WindowEvent e)
                    {
                        cancel();
                    }
                });
            JPanel panel = new JPanel();

            setStringPainted(true);
            // The bar itself goes into each new dialog, so the same component moves from one
            // dialog to the next after a reset.
            panel.add(this);
            m_dialog.getContentPane().add(panel, BorderLayout.CENTER);
            m_dialog.setSize(300, 60);
            m_dialog.setTitle(m_title);
            m_dialog.setResizable(false);
            m_dialog.setVisible(true);
        }

        // True on the first run and on the first run after reset. The stored maximum is reapplied
        // and the value set to zero before the task is queued, so that task brings it to 1.
        if (m_reset_bar)
        {
            m_reset_bar = false;

            //
            //  Reset and update our maximum value.
            //
            setMaximum(m_max_value);
            setValue(0);
            m_dialog.setVisible(true);
            SwingUtilities.invokeLater(runner);
        }
        else
        {
            // Without a reset only the increment is queued and the dialog is left as it is.
            SwingUtilities.invokeLater(runner);
        }
    }
    
    private String  m_title = null;
    private int     m_max_value = 0;
    private JDialog m_dialog = null;
    private boolean m_reset_bar = true;

    public static void main(String[] av)
    {
        // Test one makes 101 run calls against a maximum of 100. The title set before the first
        // run is only stored until the dialog is created.
        JdProgressBar pbar = new JdProgressBar("Test...", 100);
        pbar.setTitle("Begin test...");
        
        for (int i=0; i <= 100; i++)
        {
            try
            {
                if (i == 50)
                {
                    pbar.setTitle("Halfway there...");
                }
                
                Thread.sleep(50);
            }
            catch (Exception e)
            {
            }
            
            pbar.run();
        }

        System.out.println("Resetting progress bar");
        pbar.reset();

        System.out.println("Setting new title for test two");
        pbar.setTitle("Test Two");
        
        System.out.println("Setting new maximum for test two");
        // This maximum of 25 takes effect at the next run, since reset set the flag. The 21 calls
        // that follow leave the bar at 21 of 25 with its dialog still open.
        pbar.setMaximum(25);

        System.out.println("Running test two");
        for (int i=0; i <= 20; i++)
        {
            try
            {
                Thread.sleep(50);
            }
            catch (Exception e)
            {
            }
            
            pbar.run();
        }

        System.out.println("Cancelling progress bar before completion");
        pbar.cancel();

        System.out.println("Running the reset/cancelled progress bar again");
        // After the cancel this call opens a fresh dialog and shows 1 of 25.
        pbar.run();
    }
}
