/*
 * Menu item whose command is resolved through a class-wide abstract command factory. The
 * constructor asks that factory for a concrete factory matching the command type. Each later
 * getCommand call asks the concrete factory for a command of that same type.
 * setJdIAbstractCommandFactory must be called before the first JdMenuItem is constructed, since
 * the constructor calls a method on the static factory.
 */
package com.sun.emp.mbm.util;

import com.sun.emp.mbm.util.interfaces.JdIAbstractCommandFactory;
import com.sun.emp.mbm.util.interfaces.JdICommand;
import com.sun.emp.mbm.util.interfaces.JdICommandFactory;
import com.sun.emp.mbm.util.interfaces.JdICommandHolder;

import javax.swing.JMenuItem;

public class JdMenuItem extends JMenuItem implements JdICommandHolder
{
   public JdMenuItem(String menuName, int commandType)
   {
      super(menuName);
   
      //
      // Ask the abstract command factory to create a command factory
      // for this (probably) gui element.
      //
      jdCommandFactory = _jdAbstractCommandFactory.getCommandFactory(commandType);
      jdcommandType = commandType;
   }
   
   public static void setJdIAbstractCommandFactory(
      JdIAbstractCommandFactory abstractCommandFactory)
   {
      _jdAbstractCommandFactory = abstractCommandFactory;
   }
   
   public JdICommand getCommand()
   {
      return jdCommandFactory.getCommand(jdcommandType);
   }
   
   private static JdIAbstractCommandFactory _jdAbstractCommandFactory;
   private JdICommandFactory    jdCommandFactory;
   private int                  jdcommandType;   
}
