/*
 * Builds a four-tab Swing dialog through which a user configures tracing in the Log class: trace
 * on or off, a level, which filter class's items are traced, whether the log console is shown, the
 * trace directory and the console refresh interval. Most widget listeners only record choices in
 * fields. OK and Apply push those fields to Log through performLog, while the filter combo and
 * Reset call Log directly. When the console is activated, performLog starts a background thread
 * that copies Log's text area into the console tab every refreshInterval seconds. A shared counter
 * lets a newer refresh thread retire older ones.
 */
package com.sun.emp.mbm.util;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JdTraceDialog extends JDialog {

  /**
   * use this constructor to pass in the trace filter class information
   * so that it is flexible to add/remove trace filters
   */
   public JdTraceDialog (JdTraceFilterClass [] arr_tfc) {
    
      super (new JDialog (), "Trace Dialog");
  
      // initialize the local memeber variable with array object

      Log.setFilterClasses (arr_tfc[0].getFilterItems());
      // arr_tfc must hold at least one entry, because index 0 is the default filter. It matches
      // cBox_classes, whose initial selection is also index 0.
      this.arr_filterClasses = arr_tfc;
      this.filterClass = arr_tfc[0].getFilterOption();

      // The tab pane must exist before the createTab calls, since each of them adds its panel to
      // it.
      jtabpane = new JTabbedPane();

      // this will force the action of populating the log console tab to 
      // take place more promptly and thus will ease the apperance of the
      // JPanel for the dialog
      jtabpane.addChangeListener (new ChangeListener () {
        public void stateChanged (ChangeEvent ce) {
	  // Index 2 is the "Log Console" tab because createTab3 is the third tab added, so reordering
	  // the createTab calls breaks this check.
	  if (jtabpane.getSelectedIndex() == 2) 
           ta_log.setVisible (true);
         }
       });

      createTab1 ();
      createTab2 ();
      createTab3 ();
      createTab4 ();
      getContentPane().add (jtabpane);

      // The panel must be created here, because createControlsJPan sets its layout and fills it.
      jpnl_controls = new JPanel ();
      createControlsJPan ();
      getContentPane().add (jpnl_controls, "South");
      // The dialog starts hidden; callers show it through setVisibility.
      setSize (600, 555);
      setVisible (false);

    }


  /**
   * Allows a caller to instantiate this dialog and set its
   * visibility separately
   */
  public void setVisibility (boolean vis)  {
    setVisible (vis);
  }



  /** 
   * create the first tab for on/off trace 
   */
  private void createTab1 () {
      // Tab1:
      JPanel tab1 = new JPanel ();
      tab1.setLayout (new JdFormLayout ());
      JPanel jp1 = new JPanel ();
      // lblSep is overwritten by every section, so it only ever refers to the most recent
      // separator.
      lblSep = new JdLabelSeparator ("Trace Setting");
      jp1.add (lblSep);
      tab1.add (jp1);

      JPanel jp2 = new JPanel ();
      // traceOn is still false at this point, so neither radio button starts selected.
      // bgroup.getSelection() therefore stays null until the user picks one, which performLog
      // checks for.
      jrBtn_on = new JRadioButton ("On", traceOn);
      jrBtn_off = new JRadioButton ("Off", traceOn);

      bgroup = new ButtonGroup ();
      bgroup.add (jrBtn_on);
      bgroup.add (jrBtn_off);
      jp2.add (jrBtn_on);
      jp2.add (jrBtn_off);

      tab1.add (jp2);
      // A single listener serves both buttons and tells them apart by event source.
      RadioListener radioListen = new RadioListener(this);
      jrBtn_on.addActionListener (radioListen);
      jrBtn_off.addActionListener (radioListen);

      JPanel jp3 = new JPanel ();
      lblSep = new JdLabelSeparator ("Trace Levels");
      jp3.add (lblSep);
      tab1.add (jp3);

      JPanel jp4 = new JPanel ();
      cBox_levels = new JComboBox ();
      // Index 0 is a prompt rather than a level; ComBoxListener maps indices 1 to 3 to levels, and
      // performLog rejects index 0.
      cBox_levels.addItem (SELECT_TRACE_LEVEL);
      cBox_levels.addItem (TRACE_LEVEL_1);
      cBox_levels.addItem (TRACE_LEVEL_2);
      cBox_levels.addItem (TRACE_LEVEL_3);
      jp4.add (cBox_levels);

      tab1.add (jp4);
      // The listener is attached after the items are added, so filling the combo does not set
      // logLevel.
      cBox_levels.addItemListener (new ComBoxListener (this));
      jtabpane.add ("Level Settings", tab1);

    }
    // end tab1


    /* 
     * create the tab for selecting filter class
     */ 
    private void createTab2 () {

      // Tab2:
      JPanel tab2 = new JPanel ();
      tab2.setLayout (new JdFormLayout ());
      JPanel jp1 = new JPanel ();
      lblSep = new JdLabelSeparator ("Filter Selection");
      jp1.add (lblSep);
      tab2.add (jp1);

      JPanel jp2 = new JPanel ();
      cBox_classes = new JComboBox ();

      // Combo index i corresponds to arr_filterClasses[i], and the selection listener below relies
      // on this.
      for (int i = 0; i < arr_filterClasses.length; i++)
        cBox_classes.addItem (arr_filterClasses[i].getFilterOption()); 

      jp2.add (cBox_classes);
      tab2.add (jp2);
      // Unlike the other settings, a filter change reaches Log immediately, without OK or Apply.
      // JComboBox fires both a deselect and a select event, but both read the same selected index,
      // so the result is the same.
      cBox_classes.addItemListener (new ItemListener () {
        public void itemStateChanged (ItemEvent ie) {
          Log.setFilterClasses (arr_filterClasses[cBox_classes.getSelectedIndex()].getFilterItems());
          filterClass = arr_filterClasses[cBox_classes.getSelectedIndex()].getFilterOption();
        }
      });

      JPanel jp3 = new JPanel ();
      lblSep = new JdLabelSeparator ("Clear Trace Filter");
      jp3.add (lblSep);
      tab2.add (jp3);
      JPanel jp4 = new JPanel ();
      JButton jBtn_clear = new JButton ("Reset");
      jBtn_clear.addActionListener (new ClearHandler (this));
      jp4.add (jBtn_clear);
      tab2.add (jp4);
      jtabpane.add ("Filter Setting", tab2);
    }
    // end tab2


    /*
     * create the tab for activating log console
     */ 
    private void createTab3 () {
    
      // Tab3:
      JPanel tab3 = new JPanel ();
      tab3.setLayout (new JdFormLayout ());
      JPanel jp1 = new JPanel ();
      lblSep = new JdLabelSeparator ("Activate Console");
      jp1.add (lblSep);
      tab3.add (jp1);
      JPanel jp2 = new JPanel ();
      // The console starts deactivated, which matches the default false value of
      // flag_activateTrace.
      jrBtn_activate = new JRadioButton ("On", false);
      jrBtn_deactivate = new JRadioButton ("Off", true);
      ButtonGroup bgrp = new ButtonGroup ();
      jrBtn_activate.addActionListener (new ActionListener () {
        public void actionPerformed (ActionEvent ae) {
          flag_activateTrace = true;
        } 
      });
      jrBtn_deactivate.addActionListener (new ActionListener () {
        public void actionPerformed (ActionEvent ae) {
          flag_activateTrace = false;
        } 
      });
      bgrp.add (jrBtn_activate);
      bgrp.add (jrBtn_deactivate);
      jp2.add (jrBtn_activate);
      jp2.add (jrBtn_deactivate);
      tab3.add (jp2);

      JPanel jp3= new JPanel ();
      lblSep = new JdLabelSeparator ("Display");
      jp3.add (lblSep);
      tab3.add (jp3);
      JPanel jp4 = new JPanel ();
      // The AWT text area stays hidden until the Log Console tab is selected, at which point the
      // tab-change listener shows it.
      ta_log = new TextArea (16, 80);
      ta_log.setVisible (false);
      jp4.add (ta_log);
      tab3.add (jp4);
      jtabpane.add ("Log Console", tab3);

    }
    // end tab3


    /* 
     * create the tab for log view properities
     */
    private void createTab4 () {
    
      // Tab4:
      JPanel tab4 = new JPanel ();
      tab4.setLayout (new JdFormLayout ());
      JPanel jp1 = new JPanel ();

      lblSep = new JdLabelSeparator ("Trace File Location");
      jp1.add (lblSep);
      tab4.add (jp1);
      JPanel jp2 = new JPanel ();

      JLabel jLDir = new JLabel ("Enter Directory: ");
      // The directory field is disabled, so only the Browse dialog can change its text.
      jTADir = new JTextArea (getLogDirectory(),1,15);
      jTADir.setEnabled (false);
      jp2.add (jLDir);
      jp2.add (jTADir);
      tab4.add (jp2);
      JPanel jp3 = new JPanel ();
      JButton jBtn_browse = new JButton ("Browse");

      jBtn_browse.addActionListener (new ActionListener () {
        public void actionPerformed (ActionEvent ae) {
          // The file name is only a placeholder: performLog uses only the directory, read after
          // the blocking show() returns.
          fileDlg.setFile ("System Generated Filename");  
          fileDlg.show ();
          
          // if a directory was chosen, show it and mark it as changed

          if (fileDlg.getDirectory () != null) {
            flag_dirChanged = true;
            jTADir.setText (fileDlg.getDirectory ());

          } 

          // A field reading "No Default" makes performLog report "Not Selected" and pass that
          // string to Log as the directory.
          if (jTADir.getText().equals ("No Default")) 
            flag_dirListed = false;
          else
            flag_dirListed = true;
        } 
      });
      jp3.add (jBtn_browse);
      tab4.add (jp3);
      JPanel jp4 = new JPanel ();
      lblSep = new JdLabelSeparator ("Log Console Refresh Interval");
      jp4.add (lblSep);
      tab4.add (jp4);
      JPanel jp5 = new JPanel ();
      JLabel jLbl_refreshInterval = new JLabel ("Enter Seconds: ");
      // The initial text "5" matches the field's default of 5 seconds.
      jTA_refreshInterval = new JTextArea ("5", 1, 1);
      jp5.add (jLbl_refreshInterval);
      jp5.add (jTA_refreshInterval);
      tab4.add (jp5);
      jtabpane.add ("Pane Properties", tab4);

    }
    // end tab4


    /*
     * set up the control panel for JDialog box
     */
    private void createControlsJPan () {
      jpnl_controls.setLayout (new JdFormLayout ());
      JPanel jp1 = new JPanel ();
      lblSep = new JdLabelSeparator ("Processing Options");
      jp1.add (lblSep);
      jpnl_controls.add(jp1);
      JPanel jp2 = new JPanel ();
      JButton jBtn_ok = new JButton ("OK");
      // OK applies the settings and then hides the dialog. Apply only applies them, and Cancel
      // hides the dialog without calling performLog.
      jBtn_ok.addActionListener (new OKHandler (this));
      jp2.add (jBtn_ok);

      JButton jBtn_apply = new JButton ("Apply");
      jBtn_apply.addActionListener (new ApplyHandler (this));
      jp2.add (jBtn_apply);

      JButton jBtn_cancel = new JButton ("Cancel");
      jBtn_cancel.addActionListener (new CancelHandler (this));
      jp2.add (jBtn_cancel);
      jpnl_controls.add (jp2);
      JPanel jp3 = new JPanel ();
      lblSep = new JdLabelSeparator ();
      jp3.add (lblSep);
      jpnl_controls.add (jp3);
    }


    /**
     * Returns Log's current trace directory for the directory field's initial text.
     */
    private String getLogDirectory () {

      String tdir = Log.getTraceDirectory ();
      // a directory containing the %t pattern is returned unresolved
      if (tdir.indexOf ("%t") != -1) {
      }
    return tdir ;
  }


  /**
   * Sets traceOn to true only when the event comes from the On button; any other source turns it
   * off.
   */
  private class RadioListener implements ActionListener {
    JdTraceDialog td = null;

    RadioListener (JdTraceDialog td) {
      this.td = td;
    }

    public void actionPerformed (ActionEvent e) {

      if (e.getSource () == td.jrBtn_on)
        traceOn = true;
      else
        traceOn = false;
    }
  }


  private class ComBoxListener implements ItemListener {

    JdTraceDialog td = null;

    ComBoxListener (JdTraceDialog td) {
      this.td = td;
    }

    public void itemStateChanged (ItemEvent e) {

      // Maps the selected index to a java.util.logging level: 1 gives INFO, 2 gives WARNING and 3
      // gives SEVERE. Anything else, including the prompt at index 0, gives OFF. For example,
      // picking "Trace Level 2" sets WARNING.
      switch (td.cBox_levels.getSelectedIndex ()) {
        case 1 : logLevel = java.util.logging.Level.INFO;
                 trace_Level = TRACE_LEVEL_1;
                 break;
        case 2 :  logLevel = java.util.logging.Level.WARNING;
                 trace_Level = TRACE_LEVEL_2;
                 break;
        case 3 : logLevel = java.util.logging.Level.SEVERE;
                 trace_Level = TRACE_LEVEL_3;
                 break;
        default :
            logLevel = java.util.logging.Level.OFF;
            trace_Level = SELECT_TRACE_LEVEL;
      }
    }
  }

  private class ClearHandler implements ActionListener {
    JdTraceDialog tl = null;

    public ClearHandler (JdTraceDialog tl) {
      this.tl = tl;
    }

    public void actionPerformed (ActionEvent ae) {

      // Trace is turned off only when it was on. Clearing flag_threadToLive makes any refresh
      // thread exit after its current sleep, and doClick fires the Off console listener so that
      // flag_activateTrace becomes false.
      if (tl.jrBtn_on.isSelected ()) {
        tl.jrBtn_off.setSelected (true);
        traceOn = false;
        flag_threadToLive = false;
        jrBtn_deactivate.doClick (); 
      }

      cBox_levels.setSelectedIndex (0);
      // logLevel is set explicitly because setSelectedIndex fires no event when the combo is
      // already at index 0.
      logLevel = java.util.logging.Level.OFF;
      
      // Resetting to index 0 fires the filter listener, which pushes the default filter items to
      // Log. Log.clearTraceFilter then runs after it.
      cBox_classes.setSelectedIndex (0);

      tl.repaint ();
      Log.clearTraceFilter ();
    }
  }


  private class OKHandler implements ActionListener {
    JdTraceDialog tl = null;

    public OKHandler (JdTraceDialog tl) {
      this.tl = tl;
    }

    public void actionPerformed (ActionEvent ae) {
      performLog (tl);
      tl.setVisible (false);
    }
  }



  private class ApplyHandler implements ActionListener {

    JdTraceDialog tl = null;

    public ApplyHandler (JdTraceDialog tl) {
      this.tl = tl;
    }

    public void actionPerformed (ActionEvent ae) {
      performLog (tl);
    }
  }



  private void performLog (JdTraceDialog tl) {
    // Validation order is trace setting first, then level. Each WarningDlg is modal and blocks
    // until dismissed.
    if (bgroup.getSelection () == null) 
          wDlg = new WarningDlg (this, tl, "A Trace Setting must be selected.");
    
    else  if (tl.cBox_levels.getSelectedIndex() == 0) 
                wDlg = new WarningDlg (this, tl, "A Trace Level must be selected.");

    else {         

      // A browsed directory reaches Log only once. Clearing flag_dirChanged keeps later Applies
      // from resending it until Browse is used again.
      if (flag_dirListed && flag_dirChanged) {
        flag_dirChanged = false;
        logLocation = jTADir.getText();
        Log.setTraceDirectory (logLocation);
      }

      else if ( !flag_dirListed) {
             // This literal is both stored for the summary and passed to Log as the directory.
             logLocation = "Not Selected";
             Log.setTraceDirectory (logLocation);
           }

           else 
             logLocation = jTADir.getText ();

      // The tracing state and level reach Log only when the console is activated. The interval is
      // read in both branches so that the summary shows the current value.
      if (flag_activateTrace) {
        Log.tracing (traceOn);

        Log.setTraceLevel (logLevel);

        setJTA_refreshInterval ();

        // The first activation always starts a thread, whatever the interval.
        if (flag_firstCycle) {
          flag_firstCycle = false;
          flag_userChange = false;
          flag_threadToLive = true;
          createRefreshThread ();
          refreshThread.start ();
        }
  
        else if (flag_userChange || flag_refreshThreadIsDead) {
               // A thread is restarted only when the interval changed (for example, 5 to 10) or
               // the last thread has ended. The old thread notices the newer one by the counter
               // after it wakes.
               flag_userChange = false;
               flag_threadToLive = true;
               createRefreshThread ();
               refreshThread.start ();
            }
      }     

      else {
               // This stops the running refresh thread after its current sleep.
               flag_threadToLive = false;
               setJTA_refreshInterval ();
        } 

    }

    // The summary is built and shown after every call, including calls that raised a warning. The
    // trace setting reads "Off" when neither button is selected.
    String trcSet = null;

    if (jrBtn_on.isSelected ()) 

    trcSet = "On";
    else 

    trcSet = "Off";

      String logCons = null;
      if (jrBtn_activate.isSelected ())
        logCons = "Activated";
      else 
        logCons = "Deactivated";
      // This dialog is modal, so the call blocks until its OK is pressed. trace_Level is null if
      // no level has ever been chosen.
      new ViewSettingsDlg (this, tl, trcSet, trace_Level, filterClass, logCons, logLocation, refreshInterval);
    }

  private void createRefreshThread () {
    
    // Only creates the thread; callers set flag_threadToLive first and then call start().
    refreshThread = new Thread (new Runnable () {
      public void run () {

      int thisThreadNum = 0;
      boolean flag_latestThread = true;

      Log.getDialogHandler ();
      // Marks a refresh thread as running, so performLog won't start another one unless the
      // interval changes.
      flag_refreshThreadIsDead = false;
      
      while ( flag_threadToLive && flag_latestThread) {

        synchronized (JdTraceDialog.this) {
          // Each pass takes a fresh number from the shared counter. If thread A takes 3 and sleeps
          // while a new thread B takes 4, A wakes, sees 4 ≠ 3 and exits.
          thisThreadNum = ++threadCounter;
        }

        ta_log.setText (Log.getTextArea().getText());
        // Moving the caret to the end keeps the newest log text in view.
        ta_log.setCaretPosition (Log.getTextArea().getText().length());

        try {

          // refreshInterval is reread on each pass, so 5 gives a 5000 ms pause and 0 gives no
          // pause.
          Thread.sleep (refreshInterval * 1000L);
        } catch (InterruptedException ie) { 
          System.out.println ("Interrupted Exception - " + ie);
        }

        // a newer refresh thread has taken over
        if (thisThreadNum != threadCounter) 
          flag_latestThread = false;
      }
      // Only the latest thread sets the dead flag, so the next Apply can start a replacement.
      if (flag_latestThread)
        flag_refreshThreadIsDead = true;
 
    }  // end of run ()
  });
  }  // end createRefreshThread ()


  /**
   * Parses the interval field into refreshInterval and sets flag_userChange when the value differs
   * from the previous one.
   */
  private void setJTA_refreshInterval () {

    long oldInterval = refreshInterval;
    String str_newInterval = jTA_refreshInterval.getText(); 

    try {
      // Non-numeric text throws from the Long constructor, and negative values are thrown by hand,
      // so both take the same path. For example, "-3" or "abc" restores the old value, such as
      // "5", and shows a warning.
      Long Long_temp = new Long (str_newInterval);

      if (Long_temp.longValue () < 0)
        throw new NumberFormatException (str_newInterval);

      refreshInterval = Long_temp.longValue ();

      if (refreshInterval != oldInterval) 
        flag_userChange = true;
    
    } catch (NumberFormatException nfe) {

            System.out.println ("NumberFormatException - " + nfe);

            refreshInterval = oldInterval;
            wDlg = new WarningDlg (this, this, "Interval entry must be numeric.");
            jTA_refreshInterval.setText (new Long (oldInterval).toString()); 
      }
  }
    

  /**
   * A modal warning whose constructor blocks until its OK button hides it.
   */
  private static class WarningDlg extends JDialog {
    private final JdTraceDialog owner;

    WarningDlg (JdTraceDialog owner, Dialog d, String str) {

      // The dialog passed in is the modal parent.
      super (d, "Warning", true);
      this.owner = owner;

      JLabel jlbl_warning = new JLabel (str);
      JPanel p1 = new JPanel ();
      p1.add (jlbl_warning);
      getContentPane().add (p1);
      JButton jbtn_okd = new JButton ("OK");
      jbtn_okd.addActionListener (new ActionListener () {
        public void actionPerformed (ActionEvent ae) {
          setVisible (false);
        } 
      });
      JPanel p2 = new JPanel ();
      p2.add (jbtn_okd);
      getContentPane().add (p2, "South");
      setSize (250, 100);
      setVisible (true);
    }
  }

  private class CancelHandler implements ActionListener {
    JdTraceDialog tl = null;

    public CancelHandler (JdTraceDialog tl) {
      this.tl = tl;
    }

    public void actionPerformed (ActionEvent ae) {
      tl.setVisible (false);
    }
  }
  /**
   * A modal, read-only summary of six settings, one per row of a 6-by-1 grid.
   */
  private static class ViewSettingsDlg extends JDialog {
    private final JdTraceDialog owner;
    
    ViewSettingsDlg (JdTraceDialog owner, Dialog d, String trcSet, String trcLvl, String fltrSel, String logCons, String logLocation,  long refreshInterval) {

    super (d, "Current Settings", true);
    this.owner = owner;

    JPanel centerJPan = new JPanel ();
    centerJPan.setLayout (new GridLayout (6, 1));

    JLabel jlbl_1 = new JLabel ("Trace Setting:  "+trcSet);
    jlbl_1.setHorizontalAlignment (SwingConstants.CENTER);
    centerJPan.add (jlbl_1);

    JLabel jlbl_2 = new JLabel ("Trace Level:  "+trcLvl);
    jlbl_2.setHorizontalAlignment (SwingConstants.CENTER);
    centerJPan.add (jlbl_2);
    
    JLabel jlbl_3 = new JLabel ("Filter Selection:  "+fltrSel);
    jlbl_3.setHorizontalAlignment (SwingConstants.CENTER);
    centerJPan.add (jlbl_3);

    JLabel jlbl_4 = new JLabel ("Log Console:  "+logCons);
    jlbl_4.setHorizontalAlignment (SwingConstants.CENTER);
    centerJPan.add (jlbl_4);

    JLabel jlbl_5 = new JLabel ("Trace File Location:  "+logLocation);
    jlbl_5.setHorizontalAlignment (SwingConstants.CENTER);
    centerJPan.add (jlbl_5);

    JLabel jlbl_6 = new JLabel ("Refresh Interval:  "+refreshInterval+" Seconds");
    jlbl_6.setHorizontalAlignment (SwingConstants.CENTER);
    centerJPan.add (jlbl_6);
    getContentPane().add (centerJPan, "Center");

    JButton jbtn_okd = new JButton ("OK");
    jbtn_okd.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent ae) {
        setVisible (false);
      } 
    });

    JPanel jP = new JPanel ();
    jP.add (jbtn_okd);
    getContentPane().add (jP, "South");
    setSize (450, 250);
    setVisible (true);
    }
  }

  /**
   * These strings are the level combo's items in index order, and the chosen one is also shown in
   * the summary.
   */
  private final String SELECT_TRACE_LEVEL = "Select a Trace Level...";
  private final String TRACE_LEVEL_1 = "Trace Level 1";
  private final String TRACE_LEVEL_2 = "Trace Level 2";
  private final String TRACE_LEVEL_3 = "Trace Level 3";

  /**
   * The file dialog is parented to its own new Frame.
   */
  private final FileDialog fileDlg = new FileDialog (new Frame ());

  /**
   * Holds the chosen level's label for the summary; it is null until a level is picked.
   */
  private String trace_Level;
  private String filterClass = "All Components";
  private String logLocation;
  private long refreshInterval  = 5;
  private boolean traceOn;  
  /**
   * Shared by all refresh threads; the increment is done under the dialog's monitor.
   */
  private volatile int threadCounter = 0;
  /**
   * True until the first activated Apply starts the first refresh thread.
   */
  private boolean flag_firstCycle = true;
  private boolean flag_userChange;
  private volatile boolean flag_threadToLive;    // if true, the refresh thread keeps running
  private boolean flag_activateTrace;
  private boolean flag_dirChanged;
  /**
   * Starts true, so the initial directory counts as listed. flag_dirChanged starts false, so the
   * first Apply only records the text.
   */
  private boolean flag_dirListed = true;
  /**
   * True while no refresh thread is running, whether none has started or the latest one has
   * exited.
   */
  private volatile boolean flag_refreshThreadIsDead = true;

  /**
   * Builds five filter classes, the last with several items, and shows the dialog. Entry 0 becomes
   * the default filter.
   */
  public static void main (String [] args) {

    int ARRAY_SIZE = 5;
    JdTraceFilterClass [] test_arr_tfc = new JdTraceFilterClass [ARRAY_SIZE];
    JdTraceFilterClass test_tfc = null;

    int i = 0;
    test_tfc = new JdTraceFilterClass ("All components (default)", 
                          "com.sun.emp.mbm.jedit.pgm.JEdit");
    test_arr_tfc[i] = test_tfc;
   
    test_tfc = new JdTraceFilterClass ("Tree Expansion",
                         "com.sun.emp.mbm.jedit.controller.JdTreeExpansionListener");
    i++;
    test_arr_tfc[i] = test_tfc;

    test_tfc = new JdTraceFilterClass ("Tree Selection",
                         "com.sun.emp.mbm.jedit.controller.JdTreeSelectionListener");

    i++;
    test_arr_tfc[i] = test_tfc;

    test_tfc = new JdTraceFilterClass ("Node Action",
                         "com.sun.emp.mbm.jedit.controller.JdActionListener");

    i++;
    test_arr_tfc[i] = test_tfc;

    test_tfc = new JdTraceFilterClass ("Data Persistence",
                         "com.sun.emp.mbm.jedit.model.JdJobFolderElement");
    test_tfc.addFilterItem ("com.sun.emp.mbm.jedit.model.JdProcFolderElement");
    test_tfc.addFilterItem ("com.sun.emp.mbm.jedit.model.JdProjectElement");
    test_tfc.addFilterItem ("com.sun.emp.mbm.jedit.model.JdJobElement");
    test_tfc.addFilterItem ("com.sun.emp.mbm.jedit.model.JdProcElement");
    test_tfc.addFilterItem ("com.sun.emp.mbm.jedit.model.JdProcStepElement");
    test_tfc.addFilterItem ("com.sun.emp.mbm.jedit.model.JdPgmStepElement");
    test_tfc.addFilterItem ("com.sun.emp.mbm.jedit.model.JdUtilStepElement");
    test_tfc.addFilterItem ("com.sun.emp.mbm.jedit.model.JdInputFile");
    test_tfc.addFilterItem ("com.sun.emp.mbm.jedit.model.JdVsamFile");
    test_tfc.addFilterItem ("com.sun.emp.mbm.jedit.model.JdConcatenatedFile");
    test_tfc.addFilterItem ("com.sun.emp.mbm.jedit.model.JdGdgFile");
    test_tfc.addFilterItem ("com.sun.emp.mbm.jedit.model.JdPrintFile");
    test_tfc.addFilterItem ("com.sun.emp.mbm.jedit.model.JdStandardFile");

    i++;
    test_arr_tfc[i] = test_tfc;

    JdTraceDialog td = new JdTraceDialog (test_arr_tfc);
    td.setVisibility (true);
  }
  
 
  /**
   * The filter classes in combo order; cBox_classes indexes into this array.
   */
  private JdTraceFilterClass [] arr_filterClasses;   
  private JTabbedPane jtabpane;
  private JPanel jpnl_controls;
  private JdLabelSeparator lblSep;
  private JRadioButton jrBtn_on;
  private JRadioButton jrBtn_off;
  private ButtonGroup bgroup;
  private TextArea ta_log;
  private JComboBox cBox_levels;
  private JComboBox cBox_classes;
  private JComboBox cBox_refreshInterval;
  private JTextArea jTA_refreshInterval;
  private JTextArea jTADir;
  private WarningDlg wDlg;
  private java.util.logging.Level logLevel;
  private Thread refreshThread;
  private JRadioButton jrBtn_activate;
  private JRadioButton jrBtn_deactivate;
}
