/*
 * Runs as a triggered task that reads the MQ trigger message from its start data. It picks a
 * target application from the trigger's user data or from the MQJMSProps defaults, following
 * redirections in the properties file. The target is loaded through the shared loader as a
 * MessageListener and receives every message waiting on the triggering queue over a JMS connection
 * built from those settings. Delivery failures roll the task back and are logged. The receiver,
 * session and connection are closed on every exit path once main gets past the trigger retrieval.
 */
package com.sun.emp.mtp.MQJMS;

import com.ibm.cics.server.CicsException;
import com.ibm.cics.server.RetrievedDataHolder;
import com.ibm.cics.server.Task;
import com.ibm.mq.jms.MQQueue;
import com.ibm.mq.jms.MQQueueConnectionFactory;
import com.sun.emp.mtp.BasicLoader;
import com.sun.emp.mtp.ILoader;
import com.sun.emp.mtp.util.Log;

import java.util.BitSet;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;

public class MQJMSBridge {
    private static ILoader loader = BasicLoader.getInstance();
    private static String name = null;
    private static MessageListener ml = null; 
    private static MQJMSProps dp = null;
    
	public static void main(final String[] args) throws JMSException, Exception 
	{
	    Log.setName("MQJMSBridge");
	    dp = new MQJMSProps();
	    int debug = 0; // 0 means no  ;   1 means yes
	    // Debug logging turns on only for the exact value "yes". Values such as "YES" or "true"
	    // leave it off.
	    if( dp.defDebug.equals("yes") ) 
	      debug = 1;
	    MQTriggerMessage MQT = new MQTriggerMessage();
	    RetrievedDataHolder holder = new RetrievedDataHolder();
	    // Bit 0 asks retrieve for the start data item, which holder then carries and which is
	    // parsed as the trigger record.
	    BitSet bitWant = new BitSet(4);
	    bitWant.set(0);
	
		if( debug != 0 )
		  Log.kxprtd("Triggered transaction start:\nCheck MQJMS.properties File:"+
		              "\n  chan="+dp.defChann+"\n  host="+dp.defHost+
		              "\n  port="+dp.defPort+"\n  txscope="+dp.defTxscope );
		
		try{
		  Task.getTask().retrieve(bitWant, holder);
		  MQT.setBytes(holder.value.data);
	   	  if( debug != 0 )
	   	    Log.kxprtd("Get Trigger Msg:\nSTRUCID="+
	   	                 MQT.CA.getValue("MQTM-STRUCID").trim()+
	   	               "\nVERSION="+MQT.CA.getValue("MQTM-VERSION").trim()+
	   	               "\nQNAME="+MQT.CA.getValue("MQTM-QNAME").trim()+
	   	               "\nPROCESSNAME="+MQT.CA.getValue("MQTM-PROCESSNAME").trim()+
	   	               "\nTRIGGERDATA="+MQT.CA.getValue("MQTM-TRIGGERDATA").trim()+
	   	               "\nAPPLTYPE="+MQT.CA.getValue("MQTM-APPLTYPE").trim()+
	   	               "\nAPPLID="+MQT.CA.getValue("MQTM-APPLID").trim()+
	   	               "\nENVDATA="+MQT.CA.getValue("MQTM-ENVDATA").trim()+
	   	               "\nUSERDATA="+MQT.CA.getValue("MQTM-USERDATA").trim()+
	   	               "\nQMGR-NAME="+MQT.CA.getValue("MQTM-QMGR-NAME").trim() );
		} catch ( CicsException e ) {
	        // If the task was started without trigger data, main ends here before any JMS object
	        // exists, so the finally block below is never reached.
	        Log.kxerrorstr(520,1,"main No Trigger Msg found:",e.toString() );
	        return; // No trigger message
		}
		
        QueueConnection q_connect = null;
        QueueSession q_session = null;
        QueueReceiver q_receiver = null;

        try {
          		     Exception userEx = null;
	                 MQQueueConnectionFactory q = new com.ibm.mq.jms.MQQueueConnectionFactory();
	                 q.setHostName( dp.defHost );
	                 q.setChannel( dp.defChann );
	                 // The port is a string from the properties, so a non-numeric value throws
	                 // here and is logged by the general catch with code 526.
	                 q.setPort( new Integer(dp.defPort) );
	                 if( dp.defHost.equals("localhost") )
	                   q.setTransportType(0);
	                 else q.setTransportType(1);

	                 // If the trigger carries no user data, the application name configured in the
	                 // properties (or "NoDefaultAppl") becomes the starting point of the lookup.
	                 String applID = MQT.CA.getValue("MQTM-USERDATA").trim();
	                 if( applID == null || applID.length() == 0 )
	                 { name = dp.defApplic; applID = dp.defApplic; }
	                 
	          		 while( true ) {
	          		 	
	          		 		// Follow property indirection until a name maps to itself or to nothing.
	          		 		if( applID != null && applID.length() != 0 ) {
	          		 			// Example: user data A with properties A=B and B=B. The first pass
	          		 			// sets name to A and applID to B; they differ, so the loop
	          		 			// repeats. The second pass sets name to B and applID to B, which
	          		 			// match, so B is loaded. If A had no property, applID would become
	          		 			// null, the next pass would skip this block, and A would be
	          		 			// loaded.
	          		 			name = applID;
	          		 			applID = dp.defaultProps.getProperty(applID);
	          		 			if( !name.equals( applID ) ) // A flat name has not been found.
	          		 			    continue; // must have a different level of indirection.
	          		 		}
	  		             	if (debug != 0) Log.kxprtd("Target application:\n  "+name);
			        		// A loaded class that does not implement MessageListener throws
			        		// ClassCastException, which is logged with code 524. A class that
			        		// cannot be found is logged with code 523.
			        		ml = (MessageListener) loader.getInstance(name);
					        // wrap the appl queue
					        MQQueue appQ = new MQQueue();
					        // Messages are read from the queue that fired the trigger, as named in
					        // the trigger record.
					        appQ.setBaseQueueName(MQT.CA.getValue("MQTM-QNAME").trim());

				            q_connect = q.createQueueConnection();   
					        // Whether the session is transacted comes from the "transacted"
					        // property. Acknowledgement is automatic either way.
					        q_session = q_connect.createQueueSession(dp.defTransact,
				                                                javax.jms.Session.AUTO_ACKNOWLEDGE);		  	
					        q_receiver = q_session.createReceiver(appQ); 
				            q_connect.start(); // Start message delivery
				            
				            if( debug != 0 )  
				              Log.kxprtd("Reciever queue started: "+appQ.toString());
					        try{
							    Message mm;
							    // receiveNoWait returns null as soon as the queue is empty, so
							    // only messages present now are handled. The task does not wait
							    // for new arrivals.
							    while ((mm = q_receiver.receiveNoWait()) != null) 
							    { 
							        if (debug != 0) {
							        	String message = mm.toString();
							        	int index = 0, next = 0;
							        	
								        Log.kxprtd("Process 'onMessage':");
							        	// The message text is logged one line at a time. "a\nb"
							        	// logs "a" and then "b". For "a\n", index passes the end
							        	// after "a" and the loop stops without logging an empty
							        	// line.
							        	for(;;) {
								        	if ( next==-1 || index >= message.length() )
								        		break;
							        		next = message.indexOf('\n',index);
							        		if (next==-1) {
							        			Log.kxprtd(message.substring(index));
							        			break;
							        		} else {
								        		Log.kxprtd(message.substring(index,next));
								        		index = next+1;
							        		}
							        	}
							        }
								    ml.onMessage(mm); 
									Log.setName("MQJMSBridge"); // restore the log name
								    // Each message is committed right after its listener returns
								    // only when txscope is "message". Any other value commits
								    // nothing here.
								    if( dp.defTxscope.equals("message") ) {
									  Task.getTask().commit();
									  if (debug != 0) Log.kxprtd("Unit-of-Work Commit complete.");
								    }
							    }                            
						        if (debug != 0) Log.kxprtd("State of Receiver queue is now 'empty'");
					        } catch ( JMSException ee1 ) {
						       Log.kxerrorstr(521,1,"main Error during 'onMessage':",ee1.toString());
						       userEx = ee1;
					        } catch ( Exception ee2 ) {
						       Log.kxerrorstr(521,1,"main Error during 'onMessage':",ee2.toString());
						       userEx = ee2;
					        }
				          	// The rollback undoes the task's uncommitted work. Rethrowing hands
				          	// the error to the outer catches, so it is logged a second time under
				          	// that exception's code before the finally block closes the resources.
				          	if( userEx != null ) { 
					       	  Task.getTask().rollback();
					       	  Log.kxerrorstr(527,1,"main Rollback Complete",userEx.toString() );
					       	  throw userEx;
					        }
				            // After the queue has been drained once, this leaves the
				            // name-resolution loop.
				            break;
	          		 }
					    		 
        } catch ( JMSException ee1 ) {
	        Log.kxerrorstr(522,1,"main",ee1.toString());

	    } catch ( ClassNotFoundException ee2) {
	        Log.kxerrorstr(523,1,"main",ee2.toString());

	    } catch ( ClassCastException ee3) {
	        Log.kxerrorstr(524,1,"main",ee3.toString());

        } catch ( Exception ee4) {
	        Log.kxerrorstr(526,1,"main",ee4.toString());

	    } finally {
		  if( debug != 0 )  
	         Log.kxprtd("Close Receiver queue and wrap-up");
		  try {
			// Resources are closed in reverse order of creation. Null checks cover a failure that
			// happened before a resource was created.
			if( q_receiver != null )
		      q_receiver.close();
			if( q_session != null )
		  	  q_session.close();
			if( q_connect != null )
		      q_connect.close();
			if( debug != 0 )  
		  	  Log.kxprtd("Wrap-up successful");
		  } catch ( JMSException ee) {
		      Log.kxerrorstr(522,1,"main",ee.toString());
 		  } catch ( Exception ee2 ) {
		      Log.kxerrorstr(525,1,"main",ee2.toString());
		  }
	    }    
	}
}
