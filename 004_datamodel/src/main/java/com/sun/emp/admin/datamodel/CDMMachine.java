package com.sun.emp.admin.datamodel;

/**
Representation of a Machine in an EMPWorks administrative domain.<p>
<p>
*/
public interface CDMMachine extends CDMObject {

   /**
    * Any non-null state is one of the three CDMMachineState constants, and any non-null protocol
    * is one of the three CDMProtocol constants. Both can be compared with ==.
    */
   String	getMachineName();
   /**<ul>
      the hostname of the machine
      E-MACHINE-MACHINENAME, A-MACHINE-MACHINENAME</ul>
   */

   CDMPort	getMachinePort();
   /**<ul>
      the port on which the EMPNode on the machine is listening
      E-MACHINE-MACHINEPORT, A-MACHINE-MACHINEPORT</ul>
   */

   CDMMachineState	getState();
   /**<ul>
      the current communication status for the machine
      E-MACHINE-STATE, A-MACHINE-STATE</ul>
   */

   CDMProtocol	getProtocol();
   /**<ul>
      E-MACHINE-PROTOCOL, A-MACHINE-PROTOCOL</ul>
   */

   CDMEMPMaster	getEMPMaster();
   /**<ul>
      the master EMP which is the parent of this Machine
      E-MACHINE-EMPMASTER, A-MACHINE-EMPMASTER</ul>
   */

}
