package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.util.Log;
import com.sun.emp.mbm.util.interfaces.JdICommand;
import com.sun.emp.mbm.util.interfaces.JdICommandHolder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

public class JdActionListener implements ActionListener {

   /**
    * Returns the one and only JdActionListener, created on first use.
    * Realized as a singleton design pattern.
    */
   public static JdActionListener getJdActionListener() {
      if ( null == m_jdActionListener ) {
                m_jdActionListener = new JdActionListener();
            }
      // Logs on every call, not only when the instance is created.
      Log.trace( Level.INFO, m_jdActionListener, "getJdActionListener", "retuning Singleton" );
      return( m_jdActionListener );
   } /* getJdActionListener() */

    /**
     * Retrieves the command object held by the event source
     * and executes it.
     */
   public void actionPerformed( ActionEvent e ) {
      Log.entry( Level.INFO, this, "actionPerformed" );
      // Every event source registered with this listener must implement JdICommandHolder, or this
      // cast throws ClassCastException. A null command fails at execute().
      JdICommandHolder jdiCommandHolder = (JdICommandHolder)e.getSource();
      JdICommand jdiCommand = jdiCommandHolder.getCommand();
      jdiCommand.execute();
      Log.exit( Level.INFO, this, "actionPerformed" );
   }

    /** Singleton object */
   private static JdActionListener m_jdActionListener = null;


   public static void main( String[] av ) {

   }

} /* class JdActionListener */
