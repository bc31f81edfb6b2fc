package com.sun.emp.admin.datamodel;

/**
The PU4/5 communication server of a region.<p>
*/
public interface CDMMTPPU45Server extends CDMMTPCommunicationServer {

}
