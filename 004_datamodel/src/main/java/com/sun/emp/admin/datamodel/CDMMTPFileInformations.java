package com.sun.emp.admin.datamodel;

/**
The alternate indexes or segments of a file; the entries are CDMMTPFileAlternateInfos or CDMMTPFileSegmentInfos.<p>
*/
public interface CDMMTPFileInformations extends CDMTabularObject {
}
