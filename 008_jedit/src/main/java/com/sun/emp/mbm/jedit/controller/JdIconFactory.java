package com.sun.emp.mbm.jedit.controller;

import com.sun.emp.mbm.jedit.interfaces.JdIElement;
import com.sun.emp.mbm.jedit.interfaces.JdIIconElement;
import com.sun.emp.mbm.jedit.model.JdConcatenatedFileIcon;
import com.sun.emp.mbm.jedit.model.JdFileIcon;
import com.sun.emp.mbm.jedit.model.JdFolderIcon;
import com.sun.emp.mbm.jedit.model.JdJobIcon;
import com.sun.emp.mbm.jedit.model.JdProcIcon;
import com.sun.emp.mbm.jedit.model.JdProjectIcon;
import com.sun.emp.mbm.jedit.model.JdStepIcon;

/** 
 * Simple factory for creating icon elements. 
 * This factory creates and returns icons according to the JdIElement
 * passed in the parameter. 
 * @see com.sun.emp.mbm.jedit.model.JdFolderIcon
 * @see com.sun.emp.mbm.jedit.model.JdJobIcon
 * @see com.sun.emp.mbm.jedit.model.JdProcIcon
 * @see com.sun.emp.mbm.jedit.model.JdProjectIcon
 * @see com.sun.emp.mbm.jedit.model.JdFileIcon
 */
public class JdIconFactory
{
	/**
	* Creates icon elements according to the class of concrete notification.
	* This factory method creates and returns icon element 
	* using the JDElement's type obtained with 
	* the generic method getElementType.
	* @param jdElement object for which is the icon element created
	* @see  com.sun.emp.mbm.jedit.interfaces.JdIElement
	* @return created icon element
	*/
	public JdIIconElement getJdIIconElement (JdIElement jdElement)
	{
		// Stays 0 when jdElement is null, so after the error message a null element still gets the
		// project icon.
		int ijdet=0; //jdElement element type
		JdIIconElement returnedIconElement=null;

		//read element type 
		if (jdElement != null)
	   	ijdet=jdElement.getElementType();
		else
	   	System.out.println("ERROR: JdIconFactory::getJdIIconElement():Input parameter JdIElement null!");
		// Types 4 to 6 share the step icon, and 7, 8 and 10 to 12 share the file icon; 9 is the
		// only concatenated file type.
		switch (ijdet)
		{
			case JdIElement.JD_PROJECT:   //handle project notification
			 returnedIconElement=new JdProjectIcon();
			 break;

			case JdIElement.JD_FOLDER:   //handle folder notification
			 returnedIconElement=new JdFolderIcon();
			 break;

			case JdIElement.JD_JOB:   //handle job notification
			 returnedIconElement=new JdJobIcon();
			 break;

			case JdIElement.JD_PROCEDURE:   //handle proc notification
			 returnedIconElement=new JdProcIcon();
			 break;

			case JdIElement.JD_STEP_PGM:   //handle step notification
			case JdIElement.JD_STEP_PROC:   //handle step notification
			case JdIElement.JD_STEP_UTIL:   //handle step notification
			 returnedIconElement=new JdStepIcon();
			 break;

			case JdIElement.JD_GDG:   //handle file notification
			case JdIElement.JD_VSAM:   //handle file notification
			case JdIElement.JD_INPUT:   //handle file notification
			case JdIElement.JD_PRINT:   //handle file notification
			case JdIElement.JD_STANDARD:   //handle file notification
			 returnedIconElement=new JdFileIcon();
			 break;

			case JdIElement.JD_CONCATENATED:   //handle concatenated file notification
			 returnedIconElement=new JdConcatenatedFileIcon();
			 break;

			// Unknown types get a folder icon, so every branch returns a new icon and the method
			// never returns null.
			default:
			 returnedIconElement=new JdFolderIcon();
			 break;
		}
	return returnedIconElement;
	}

	//private variable - this class is Singleton
	private static JdIconFactory m_jdIconFactory=null;
	//constructor
	private JdIconFactory(){}

/**
* Instance creation of this class is allowed only through this method.
*/
	public static JdIconFactory getJdIconFactory()
	{
		// Created on the first request; every later call returns the same instance.
		if (null==m_jdIconFactory) m_jdIconFactory=new JdIconFactory();
	 return m_jdIconFactory;
	}
}
