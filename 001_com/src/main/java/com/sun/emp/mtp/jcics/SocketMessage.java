package com.sun.emp.mtp.jcics;

public class SocketMessage
    extends RecordLayout
{
     
    // Each field is described by name, type, size in bytes and default value
    String[] recordDescription=
	{"GIVE-TAKE-SOCKET"			  ,"B4","4" ,"0", 
	 "LSTN-NAME"				      ,"C" ,"8" ,"", 
	 "LSTN-SUBNAME"				  ,"C" ,"8" ,"", 
	 "CLIENT-IN-DATA"			      ,"C" ,"36","", 
	 "SIN-FAMILY"					  ,"B2","2" ,"0", 
	 "SIN-PORT"					  ,"B2","2" ,"0",
	 "SIN-ADDRESS"				  ,"B4","4" ,"0",
	 "SIN-ZERO"					  ,"C" ,"8" ,"",
     "END-OF-ITEMS"};
 
    public SocketMessage()
    {
	super();
	// The field initializer runs after super(), so recordDescription is set by this point. The
	// fields total 72 bytes.
	CreateLayout(recordDescription);
    }
}
