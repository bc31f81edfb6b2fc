package com.sun.emp.security.adapters;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.SecurityLog;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Security Adapter which keeps its records in database files.<br/>
 * Records are written with writeUTF; the first character of a record marks
 * it as active ('A') or deleted ('D').<br/>
 *
 * @see SecurityDBInterface
 */
public class SecurityDBAdapter implements SecurityDBInterface  {
    /**
     * record seek positions
     */
    private long m_userSeekPosition = 0;
    private long m_groupSeekPosition = 0;
    private long m_userGroupSeekPosition = 0;
    private long m_passwordSeekPosition = 0;
    private long m_roleSeekPosition = 0;
    private long m_permissionSeekPosition = 0;
    private long m_permissionTypeSeekPosition = 0;

    /** database files **/
    private RandomAccessFile m_userFile;
    private RandomAccessFile m_userGroupFile;

    /**
     * Extracts the value of one field from a record of the form
     * "flag|name=value;padding|name=value;padding|". The first token is the status flag and is
     * skipped. Field names are matched exactly and case-sensitively. The first field with that
     * name wins.
     */
    private String parseLineGetValue(String line, String key) {
        String rc = null;
        boolean found = false;
        boolean lastToken = false;
        Object obj = null;

        StringTokenizer stprim = new StringTokenizer(line,"|");
        String prim = stprim.nextToken();

        while((found == false) && (lastToken == false)){
            String  fname = stprim.nextToken();
            // Splitting on ';' separates the value from the space padding that follows it, so the
            // padding never becomes part of the returned value.
            StringTokenizer stfield = new StringTokenizer(fname,";");
            if (null == (fname = stfield.nextToken()))//break when done
                lastToken = true;
            else {
                // Trimming removes any leading whitespace before the field name.
                fname = fname.trim();
                StringTokenizer stname = new StringTokenizer(fname,"=");
                String name = stname.nextToken();
                if (0 == name.compareTo(key)) {
                    rc = stname.nextToken();
                    found = true;
                }
    
            }
        }
        if (found == false) {
            System.out.println("ERROR:parseLineGetValue():could not find key:" + key+" in line:"+line);
        }
        return rc;
    }
    /**
     *  looks up the token for key in a line of record; the line itself is
     *  returned unchanged
     *  @param line - a string follow username | parmname=value; parmname2=value; ...|
     *	@return String - the line
     */
    private String parseLinePutValue(String line, String key, String value) {
        String rc = line;
        boolean found = false;
        StringBuffer buf = null;
        boolean lastToken = false;
        Object obj = null;

        StringTokenizer stposflag = new StringTokenizer(line,";");
        String key1 = stposflag.nextToken();

        while((found == false) && (lastToken == false)){
            String  fname = stposflag.nextToken();
            if (null == fname)
                lastToken = true;
            else {
                StringTokenizer stname = new StringTokenizer(fname,"=");
                String name = stname.nextToken();
                if (0 == name.compareTo(key)) {
                    obj = stname.nextToken();
                    found = true;
                }
    
            }
        }
        if (found == false) {
            System.out.println("ERROR:parseLinePutValue():could not find key:" + key+" in line:"+line);
        }
        return rc;
    }
    /**
     *  reads and returns all active lines from database file whose key has keyValue
     *  @return String[] - the matching lines, or null if none
     */
    private String[] readLines(RandomAccessFile fd, long seekPos, String keyValue, String key) {
        boolean found = false;
        boolean lastLine = false;
        long newSeekPos;
        String[] retstr = null;
        String line = new String();
        Vector v = new Vector(100,2);

        newSeekPos = seekPos;
        try {
           fd.seek(newSeekPos);
           // The loop normally ends when readUTF hits end of file and throws EOFException, which
           // is caught silently below. An empty record also stops the scan.
           while(lastLine != true) {
               line = fd.readUTF();
               if((null == line) || (line.equals(""))) {
                   lastLine = true;
               }
               else {
                   // Records flagged 'D' stay in the file but are never returned.
                   if ( line.charAt(0) != 'D') {//don't check deleted lines
                       if (0 == parseLineGetValue(line,key).compareTo(keyValue)) {
                           found = true;
                           v.addElement(line);
                       }
                   }
               }
               seekPos = newSeekPos;
               //2 bytes of length prefix written by writeUTF
               newSeekPos = newSeekPos + line.length() + 2L;
           }
        }
        catch(EOFException EOF) {
        }
        catch(IOException io) {
            System.out.println("ERROR:readLines2():IO Error: "+io);
        }
        catch(Exception e) {
            System.out.println("ERROR:readLines2():Error"+e);
        }
        // No match gives null rather than an empty array, so callers must check for null.
        if(found == false) {
            line = null;
            seekPos = 0;
            return retstr;
        }
        retstr = new String[v.size()];
        for (int i=0;i<v.size();i++)  {
			retstr[i] = (String)v.elementAt(i);
        }
        return retstr;
    }



    /**
     *  reads and returns the first active line from database file whose key has keyValue
     *  @return String - the matching line, or null if none
     */
    private String readLine(RandomAccessFile fd, long seekPos, String keyValue, String key) {
        boolean found = false;
        boolean lastLine = false;
        long newSeekPos;

        String line = new String();

        newSeekPos = seekPos;
        try {
           fd.seek(newSeekPos);
           // The loop exits as soon as a match is read, so the returned line is that record and no
           // later one.
           while(found == false && lastLine != true) {
               line = fd.readUTF();
               if((null == line) || (line.equals(""))) {
                   lastLine = true;
               }
               else {
                   if ( line.charAt(0) != 'D') {//don't check deleted lines
                       if (0 != parseLineGetValue(line,key).compareTo(keyValue))
                           found = false;
                       else
                           found = true;
                   }
                   else 
                       found = false;
               }
               seekPos = newSeekPos;
               newSeekPos = newSeekPos + line.length() + 2L;
           }
        }
        catch(java.io.EOFException EOF) {
           
            found = false;
        }
        catch(IOException io) {
            System.out.println("ERROR:readLine():IO Error: "+io);
        }
        catch(Exception e) {
            System.out.println("ERROR:readLine():Error"+e);
        }
        if(found == false) {
            line = null;
            seekPos = 0;
            return line;
        }
        return line;
    }



    /**
     *  writes line to database file, either appended as a new record or over
     *  the first active line whose key has keyValue
     */
    private void writeLine(RandomAccessFile fd, long seekPos, String newLine, String keyValue, String key, boolean newRec) {
        int found = 0;
        int lastLine = 0;
        if (newRec)                                                 //add new record to end of file
            try {
                fd.seek(fd.length());
                fd.writeUTF(newLine);
            }
            catch(IOException io) {
                System.out.println("ERROR:writeLine():IO Error: "+io);
            }
            catch(Exception e) {
                System.out.println("ERROR:writeLine():Error"+e);
            }
        else {
            long newSeekPos;
            String line = new String();
            newSeekPos = seekPos;
            try {
               fd.seek(newSeekPos);
               // Scans from seekPos and keeps newSeekPos at the start of the record just read, so
               // a match can be overwritten where it begins.
               while(found == 0 && lastLine == 0) {
                   line = fd.readUTF();
                   if((null == line) || (line.equals(""))) {
                       lastLine = 1;
                   }
                   else {
                       if ( line.charAt(0) != 'D') {//don't check deleted lines
                           if (0 != parseLineGetValue(line,key).compareTo(keyValue))
                                found = 0;
                           else {
                                found = 1;
                                // readUTF has already moved the file pointer past the matched
                                // record, so the pointer is moved back to the record's start
                                // before overwriting it.
                                fd.seek(newSeekPos);
                                fd.writeUTF(newLine);
                           }
                       }
                       else
                           found = 0;
                   }
                   newSeekPos = newSeekPos + line.length() + 2L;
               }
            }
            catch(java.io.EOFException EOF) {
                found = 0;
            }
            catch(IOException io) {
                System.out.println("ERROR:writeLine():IO Error: "+io);
            }
            catch(Exception e) {
                System.out.println("ERROR:writeLine():Error"+e);
            }
            seekPos = 0;
        }
    }

    /**
     *  reads all lines in database file and returns value of key in record
	 *  from database file
     *  @return String[] - the values of key in all active records
     */
    private String[] findAll(RandomAccessFile fd, String key) {
        Vector v = new Vector(32,2);
        boolean lastLine = false;
        long seekPos;

        String line = new String();
        String id = null;

        seekPos = 0;
        try {
           fd.seek(seekPos);
           while(lastLine != true) {
               line = fd.readUTF();
               if((null == line) || (line.equals(""))) {
                   lastLine = true;
               }
               else {
                   if ( line.charAt(0) != 'D') {
                       // Every active record contributes one entry, so an id appearing in several
                       // records appears several times.
                       id = parseLineGetValue(line,key);
                       v.addElement(id);
                   }
               }
               seekPos = seekPos + line.length() + 2L;
           }
        }
        catch(java.io.EOFException EOF) {
        }
        catch(IOException io) {
            System.out.println("ERROR:readLine():IO Error: "+io);
        }
        catch(Exception e) {
            System.out.println("ERROR:readLine():Error"+e);
        }
        String[] ids = new String[v.size()];
        for (int i=0;i<v.size();i++)  {
			ids[i] = (String)v.elementAt(i);
        }
        return ids;
    }
    /**
     *  formats the users data into a single line string that can be written
     *  to the database
     *  @return String - the formatted users data
     */
    private String formatUser(String uid, String gid, String info) {

        // Each field is padded with spaces so that value plus padding totals the field maximum.
        // For example, uid "bob" with OBJECT_ID_MAX 32 is followed by 29 spaces. This keeps a
        // record's length unchanged when a field value is later rewritten within that maximum.
        StringBuffer prim = new StringBuffer("");
        //A= Active
        //D= deleted
        if(null == gid)
            gid = "NULL";

        // The record starts as active; markForDeletion later flips this first character to 'D'.
        String allocated = "A";


        prim.append(allocated+"|userid"+"="+uid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-uid.length()));
        prim.append("|");

        prim.append("primary_groupid"+"="+gid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-gid.length()));
        prim.append("|");


        String finfo = "user_info";
        prim.append(finfo+"=");

        int length = 0;
        if(null  == info) {
            prim.append("NULL");
            // 4 is the length of "NULL", so a null info is written as "NULL" followed by 60
            // spaces, filling INFO_MAX of 64.
            length = INFO_MAX-4;
        }
        else {
            prim.append(info);
            length = INFO_MAX-info.length();
        }
        prim.append(';');
        prim.append(makeWhiteSpaces(length));
        prim.append("|");
        return prim.toString();
    }

    /**
     *  formats the password data into a single line string that can be written
     *  to the database file
     *  NOTE: a null password is written as "NULL"
     *  @return String - the formatted password data
     */
    private String formatPassword(String uid, String pass) {

        StringBuffer prim = new StringBuffer("");

        if(null == pass)
            pass = "NULL";

        String allocated = "A";
	
        prim.append(allocated+"|userid"+"="+uid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-uid.length()));
        prim.append("|");


        prim.append("password"+"="+pass+";");
        prim.append(makeWhiteSpaces(PASSWORD_MAX-pass.length()));
        prim.append("|");
															    return prim.toString();
    }
    /**
     *  format group data into single line string for database write
     *  @return String - the formatted group data
     */
    private String formatGroup(String gid, String pgid, String kids, String info) {

        StringBuffer prim = new StringBuffer("");
        // A missing parent is stored as the literal "NULL" so that the field always carries a
        // value for the parser and the padding arithmetic.
        if(null == pgid)
            pgid = "NULL";
        //allocated=A, deleted=D
        String allocated = "A";


        prim.append(allocated+"|groupid"+"="+gid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-gid.length()));
        prim.append("|");

        prim.append("parent_groupid"+"="+pgid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-pgid.length()));
        prim.append("|");


        String fname = "children";
        prim.append(fname+"=");
        int length = 0;
        if(null == kids) {
            prim.append("NULL");
            // The children field is sized by GROUPS_MAX (256), which leaves room for the list to
            // grow in place.
            length = GROUPS_MAX - 4;
        }
        else {
            prim.append(kids);
            length = GROUPS_MAX-kids.length();
        }
        prim.append(';');
        prim.append(makeWhiteSpaces(length));
        prim.append("|");

        fname = "group_info";
        prim.append(fname+"=");
        if(null == info) {
            prim.append("NULL");
            length = INFO_MAX-4;
        }
        else {
            prim.append(info);
            length = INFO_MAX-info.length();
        }
        prim.append(';');
        prim.append(makeWhiteSpaces(length));
        prim.append("|");
        
        return prim.toString();

    }

    /**
     *  format userGroup data into single line string for database write
     *  @return String - the formatted userGroup data
     */
    private String  formatUserGroup(String uid, String gid)  {
        // Returns null and logs if either id is null, so callers must check the result before
        // writing it.
        StringBuffer prim = new StringBuffer("");
        if(null == uid) {
            System.out.println("ERROR:formatUserGroup():userName is NULL!");
            return null;
        }
        if(null == gid) {
            System.out.println("ERROR:formatUserGroup():groupName is NULL!");
            return null;
        }
        //active flag
        String allocated = "A";

        //userid user entry
        String fname = "userid";
        prim.append(allocated+"|"+fname+"="+uid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-uid.length()));
        prim.append("|");
        //group entry
        fname = "groupid";
        prim.append(fname+"="+gid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-gid.length()));
        prim.append("|");

        return prim.toString();

    }

    /**
     * Builds an active permission record with three id fields, each padded to OBJECT_ID_MAX.
     * Returns null if any argument is null.
     */
    private String formatPermission(String objid, String ptid, String tid)  {
        StringBuffer prim = new StringBuffer("");
        if(null == objid) {
            System.out.println("ERROR:formatPermission():objectName is NULL!");
            return null;
        }
        if(null == ptid) {
            System.out.println("ERROR:formatPermission():permissionName is NULL!");
            return null;
        }
        if(null == tid) {
            System.out.println("ERROR:formatPermission():targetName is NULL!");
            return null;
        }
        //active flag
        String allocated = "A";

        //objectid  entry
        String fname = "objectid";
        prim.append(allocated+"|"+fname+"="+objid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-objid.length()));
        prim.append("|");

        //permissiontypeid  entry
        fname = "permissiontypeid";
        prim.append(fname+"="+ptid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-ptid.length()));
        prim.append("|");

        //targetid  entry
        fname = "targetid";
        prim.append(fname+"="+tid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-tid.length()));
        prim.append("|");

        return prim.toString();

    }
    /**
     * Builds an active permission-type record; the description is padded to INFO_MAX. Returns null
     * if either argument is null.
     */
    private String formatPermissionType(String ptid, String pd)  {
        StringBuffer prim = new StringBuffer("");
        if(null == ptid) {
            System.out.println("ERROR:formatPermissionType():permissionDescription is NULL!");
            return null;
        }
        if(null == pd) {
            System.out.println("ERROR:formatPermissionType():permissionDescription is NULL!");
            return null;
        }
        //active flag
        String allocated = "A";

        //permissiontypeid  entry
        String fname = "permissiontypeid";
        prim.append(allocated+"|"+fname+"="+ptid+";");
        prim.append(makeWhiteSpaces(OBJECT_ID_MAX-ptid.length()));
        prim.append("|");

        //permissioninfo  entry
        fname = "permissioninfo";
        prim.append(fname+"="+pd+";");
        prim.append(makeWhiteSpaces(INFO_MAX-pd.length()));
        prim.append("|");

        return prim.toString();

    }

	/**
	 * Deletion is logical: the matching record stays where it is and only its flag character
	 * changes. Every reader then skips it.
	 */
	private void markForDeletion(RandomAccessFile file, long seekPos, String keyid, String flagName) {
        StringBuffer newLine = null;
        boolean found = false;
        boolean lastLine = false;

        String line = this.readLine(file, seekPos, keyid, flagName);
        if(null != line) {
            newLine = new StringBuffer(line);
            // Only the first character changes, so the record keeps its length and the rewrite in
            // place cannot disturb the next record.
            newLine.setCharAt(0,'D');
            this.writeLine(file, seekPos, newLine.toString(), keyid, flagName, false);
        }
        else
            System.out.println("ERROR:markForDeletion():User not found");
	}


	private int getWhiteSpaceLength(String value) {
		int num = 0;
		return value.length()-value.trim().length();
	}

	private String returnWhiteString(int num) {
		StringBuffer white = new StringBuffer("");
		for(int i=0;i<num;i++)
			white.append(' ');
		return white.toString();
	}
		
	/**
	 * "NULL" means an empty list and is replaced by the value. Presence is tested with indexOf, so
	 * a value that appears anywhere in oldValue leaves the list unchanged. Otherwise the value is
	 * appended after a comma, e.g. "g1" plus "g2" gives "g1,g2".
	 */
	private String addValue(String oldValue, String value) {
		StringBuffer newValue = new StringBuffer("");

		if(0 == oldValue.compareTo("NULL"))
			newValue.append(value);
		else if (0 <= oldValue.indexOf(value))
			newValue.append(oldValue);
		else {
			newValue.append(oldValue);
			newValue.append(',');
			newValue.append(value);
		}
		return newValue.toString();
	}

	/**
	 * An empty list ("NULL") stays empty. A list holding only the value becomes "NULL". Otherwise
	 * every token equal to the value is dropped and the rest are rejoined with commas, e.g.
	 * "a,b,c" minus "b" gives "a,c".
	 */
	private String deleteValue(String oldValue, String value) {
		StringBuffer newValue = new StringBuffer("");

		System.out.println("deleteValue():oldValue:"+oldValue+" deletedValue:"+value);
		if(0 == oldValue.compareTo("NULL"))
			newValue.append(oldValue);
		else if (0 == oldValue.compareTo(value))
			newValue.append("NULL");
		else if (0 <= oldValue.indexOf(value)) {
			StringTokenizer st = new StringTokenizer(oldValue,",");
			boolean first = true;
			boolean found = false;
			while(st.hasMoreTokens()) {
				String temp=null;
				if(0 != ((temp=st.nextToken()).compareTo(value))) {
					//separate kept values with ','
					if(0 < newValue.length())
						newValue.append(',');
					newValue.append(temp);
				}
			}
		}
		else {
			System.out.println("deleteValue():in oldValue:"+oldValue+" couldn't find deletedValue:"+value);
			newValue.append(oldValue);
		}
		return newValue.toString();
	}

    /**
     *  replaces the value of key in record line, adding to or removing from
     *  it according to action ("switch", "add" or "remove")
     *  @return String - a valid database record
     */
    private String createNewLineWithValue(String line, String key, String value, String action) {
        // Rebuilds a record with the field named key replaced according to action. All other
        // fields are copied unchanged.
        int ind = 0;
        int rc = 0;
        int indsav = 0;
        boolean lastToken = false;
        boolean found = false;
        StringTokenizer stprimflags = new StringTokenizer(line,"|");

        // Discards the original status flag; the rebuilt record always starts with "A|" and so is
        // active.
        stprimflags.nextToken();

        String newLine = null;
        String  fname = null;
        StringBuffer formatLine = new StringBuffer("A|");

          // StringTokenizer never returns empty tokens, so the loop ends once the fields run out.
          while(lastToken == false) {
                if(stprimflags.hasMoreTokens()) 
                     fname = stprimflags.nextToken();
                else
                     fname = null;
                    if ((null != fname) && (0 != fname.length())) {
                    // Only the first field named key is changed; every field after it is appended
                    // verbatim.
                    if(found) {
                        formatLine.append(fname);
                        formatLine.append("|");
                    }
                    else {
                        StringTokenizer stfname = new StringTokenizer(fname,";");
                        String fid = stfname.nextToken();
                        // The token after ';' is the padding that follows the value.
                        String whiteSpace = stfname.nextToken();
                        StringTokenizer stfid = new StringTokenizer(fid,"=");
                        String id = stfid.nextToken();
                    
                        String oldValue=null;
                        String newValue = null;

                        if(0 == id.compareTo(key)) {
                            oldValue = stfid.nextToken();
                            if(0 == action.compareTo("switch"))
                                newValue = value;
                            else if(0 == action.compareTo("add")) 
                                newValue = addValue(oldValue, value);
                            else if(0 == action.compareTo("remove")) {
                                newValue = deleteValue(oldValue, value);
                            }
                            else
                                System.err.println("ERROR:createNewLineWithValue():action unknown:"+action);
                            
                             found = true;
                            //add key
                            formatLine.append(key);
                            formatLine.append("=");
                            //add value
                            formatLine.append(newValue);
                            formatLine.append(";");
                            //add white space
                            int whiteAdjust = newValue.length() - oldValue.length();
                            formatLine.append(returnWhiteString(whiteSpace.length()-whiteAdjust));
                            formatLine.append("|");
                        }
                        else {
                            formatLine.append(fname);
                            formatLine.append("|");
                        }
                    }
                }
                else
                    lastToken = true;
        }

        if(found == false) {
            System.out.println("ERROR:parseLinePutValue():could not find key:" + key+" in line:"+line);
        }
        newLine = formatLine.toString();
        return newLine;
    }

    /**
     * Removes every exact occurrence of item from a comma-separated list. Removing the only item
     * yields "NULL". An item not found is logged, and the list is returned unchanged.
     */
    private String removeItemFromList(String oldList, String item) {
        StringBuffer list = new StringBuffer("");


        if(0 == oldList.compareTo(item))
            list.append("NULL");
        else if (0 <=  oldList.lastIndexOf(item)) {
            StringTokenizer st = new StringTokenizer(oldList,",");
            while(st.hasMoreTokens()) {
                String temp=null;
                if(0 != ((temp=st.nextToken()).compareTo(item))) {
                    //separate kept items with ','
                    if(0 < list.length())
                        list.append(',');
                    list.append(temp);
                }
            }
        }
        else if (0 == oldList.compareTo("NULL")) {
            System.out.println("ERROR:removeItemFromList():Item not in list:"+item+",oldList:"+oldList);
            list.append("NULL");
        }
        else  {
            System.out.println("ERROR:removeItemFromList():Item not in list:"+item+",oldList:"+oldList);
            list.append(oldList);
        }
        return list.toString();
    }
    private String addItemToList(String oldList, String item) {
        StringBuffer list = new StringBuffer(oldList);
        if (0 == oldList.lastIndexOf(item)) {
            return oldList;
        }
        else if(0 == oldList.compareTo("NULL")) {
            // "NULL" stands for an empty list, so it is replaced rather than appended to.
            list.setLength(0);
            list.append(item);
        }
        else {
            list.append(",");
            list.append(item);
        }
        return list.toString();
    }

	private String createNewGroupLineRemoveUser(String line, String userName) {
        StringTokenizer st = new StringTokenizer(line,";");

        st.nextToken();//discards first field

        //now processes fields
        String fid = st.nextToken();
        String fpid = st.nextToken();
        String fkids = st.nextToken();
        String fuid = st.nextToken();

        StringTokenizer st1 = new StringTokenizer(fid,"=");
        st1.nextToken();
        String id = st1.nextToken();

        st1 = new StringTokenizer(fpid,"=");
        st1.nextToken();//discards field name
        String pid = st1.nextToken();
		
        st1 = new StringTokenizer(fkids,"=");
        st1.nextToken();//discards field name
        String kids = st1.nextToken();

        st1 = new StringTokenizer(fuid,"=");
        st1.nextToken();//discards field name
        String uid = st1.nextToken();
        
		String newLine = this.formatGroup(id, pid, kids, this.removeItemFromList(uid, userName));
		return(newLine);
	}

	private void removeGroupFromUser(String groupName, String groupId) {
	
		String line = this.readLine(m_userFile, m_userSeekPosition, groupId, "userid");
	
	}

    /**
     *  checks to see if group exists for user
     *  @return boolean
     */
	private boolean userGroupExists(String userName, String groupName) {
		// True if any active user-group record for userName names groupName exactly. The scan
		// always starts at the beginning of the user-group file.
		boolean rc = false;
        long nullSeekPos = 0;

		// The stored user-group position is reset to 0 to match the scan position used here.
		this.m_userGroupSeekPosition = nullSeekPos;
		String lines[] = readLines(this.m_userGroupFile, nullSeekPos, userName, "userid");
		if (null != lines) {
			for(int k=0;k<lines.length;k++) {
				String line = lines[k];
				String rc2 = parseLineGetValue(line, "groupid");
				if(rc2 != null && 0 == rc2.compareTo(groupName))
					rc = true;
			}
		}
		else
			rc = false;
			
		return rc;
    }




		
    /**
     *
     * break up string into an array of strings, tokenized by ';';
     */
	private String[] getArrayFromList(String list) {
		// "NULL" yields null rather than an empty array. Any other list is split on ';'.
		String buf[] = null;
		StringTokenizer st = new StringTokenizer(list,";");
		String value = null;
		if(0 != list.compareTo("NULL")) {
			int ent = st.countTokens();
			buf = new String[ent];
			for(int i=0;i<ent;i++)
				buf[i]=st.nextToken();
		}
		return buf;
	}	

    /**
     * Field widths in characters. Value plus padding fills these, so a rewritten field keeps the
     * record length as long as the value fits.
     */
    private int GROUP_ID_MAX = 32;
    private int OBJECT_ID_MAX = 32;
	private int PASSWORD_MAX = 32;
	private int GROUPS_MAX = 256;
	private int INFO_MAX = 64;
    private char FILL = ' ';


    /**
     * Traces entry to and exit from class initialization.
     */
    static {
        // Entry and exit are traced only while the trace log is active.
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L,"com.sun.emp.security.adapters.SecurityDBAdapter", "static initializer");
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L,"com.sun.emp.security.adapters.SecurityDBAdapter", "static initializer");
        }
    }

	public static void main(String args[]) {
		System.out.println("Testing SecurityDBAdapter");
	}

}
