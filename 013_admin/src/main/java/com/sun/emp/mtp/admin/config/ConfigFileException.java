/*
 * Checked exception carrying config file failures, optionally wrapping their cause.
 */
package com.sun.emp.mtp.admin.config;

public class ConfigFileException
	extends Exception
	{
	public ConfigFileException(String str)
		{
		super(str);
		}

	public ConfigFileException(String str, Throwable t)
		{
		super(str, t);
		}
	}
