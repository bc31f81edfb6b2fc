package com.sun.emp.mbm.jedit.command;

import com.sun.emp.mbm.util.interfaces.JdIAbstractCommandFactory;
import com.sun.emp.mbm.util.interfaces.JdICommandFactory;

/**
 * AbstractCommandFactory
 *
 */
public class JdAbstractCommandFactory implements JdIAbstractCommandFactory {

	/**
	 * Private so the only instance is the static singleton below.
	 */
	private JdAbstractCommandFactory() {
	}
	/**
	 * Get the singleton abstract command factory.
	 * @return JdIAbstractCommandFactory.
	 */
	public static JdIAbstractCommandFactory getAbstractCommandFactory() {
		return _jdAbstractCommandFactory;
	}

	/**
	 * Get the command factory; the command type is not used.
	 * @param commandType
	 * @return JdICommandFactory.
	 */
   public JdICommandFactory getCommandFactory(int commandType){

      // Every command type gets the same JdCommandFactory; the int argument is ignored.
      return _jdCommandFactory;
   }

	/**
	 * Static initializers run in text order, so the command factory exists before the singleton
	 * that hands it out.
	 */
	private static final JdCommandFactory _jdCommandFactory = JdCommandFactory.getJdCommandFactory();
	private static final JdAbstractCommandFactory _jdAbstractCommandFactory = new JdAbstractCommandFactory();

	/**
	 * Empty entry point.
	 */
	public static void main(String[] args) {

	}
}
