package com.sun.emp.security.adapters;
import static com.sun.emp.security.utilities.SecurityLog.trc;

import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Reads and writes the security tables through JDBC on m_con. Each helper builds its SQL from
 * table and column names, binds the values, and turns an SQLException into a
 * SecurityRepositoryException carrying the SQL text.
 */
public class SecurityDBAdapter implements SecurityDBInterface
{

    protected Connection m_con=null;
    /* statement used to run queries on this connection */
    private Statement m_stmt = null;
    private String m_schemaDot = null;
    private char FILL=' ';

    private int bindValues(PreparedStatement ps, int start, String[] values, int n)
                throws SQLException
    {
        // A null value is bound as the four-letter text "null", because String.valueOf on a null
        // reference yields that text; getItemsFromObject turns it back into null when read.
        // Returns the next free parameter index, e.g. start 1 with n 3 binds indexes 1 to 3 and
        // returns 4.
        for(int i=0; i < n; i++) ps.setString(start+i, String.valueOf(values[i]));
        return start+n;
    }

    private void deleteObjects(String table, String[] searchIn, String[] pattern)
                throws SecurityRepositoryException
    {
	// Trace levels used throughout: 5 on entry, 6 on exit, 7 for errors.
	if(trc.isLogging) trc.entry(5, this, "deleteObjects");

        StringBuffer sql = new StringBuffer(""); 
        try {
            // m_schemaDot is put directly before the table name, so any separator must already be
            // part of it. Column names are pasted as text; only the values are bound.
            sql = sql.append("DELETE FROM "+m_schemaDot+table+" ");
            sql = sql.append(" WHERE ");
            for(int count=0; count < searchIn.length; count++)
            {
                sql = sql.append(searchIn[count]+" = ?");
                if(count < searchIn.length-1) sql = sql.append(" AND ");
            }
            PreparedStatement ps = m_con.prepareStatement(sql.toString());
            // Only the first searchIn.length entries of pattern are bound, so pattern must have at
            // least that many.
            bindValues(ps, 1, pattern, searchIn.length);
            ps.executeUpdate();
            ps.close();
        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, this, "deleteObjects", e);
            trc.text (7, this, "deleteObjects", "SQL:"+sql.toString());
         }
            // The SQL text goes with the exception so the failing statement can be seen without
            // tracing on.
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "deleteObjects");

    }
    private void updateObject(String table, String[] toChange, String[] toChangeVal, String[] condition, String[] conditionVal) 
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "updateObject");

        StringBuffer sql = new StringBuffer(""); 
        StringBuffer sql2 = new StringBuffer(""); 
        int count=0;
        try {
            sql = sql.append("UPDATE "+m_schemaDot+table+" ");
            sql2 = sql2.append("SELECT * FROM "+m_schemaDot+table+" ");
            sql = sql.append("SET ");
            for(count=0; count < toChange.length; count++)
            {
                sql = sql.append(toChange[count]+" = ?");
                if(count < toChange.length-1) sql = sql.append(", ");
            }
            sql = sql.append(" WHERE ");
            sql2 = sql2.append(" WHERE ");
            for(int counter=0; counter < condition.length; counter++)
            {
                sql = sql.append(condition[counter]+" = ?");
                sql2 = sql2.append(condition[counter]+" = ?");
                if(counter < condition.length-1) {
                     sql = sql.append(" AND ");
                     sql2 = sql2.append(" AND ");
                }
            }
            PreparedStatement st = m_con.prepareStatement(sql2.toString());
            bindValues(st, 1, conditionVal, condition.length);
            st.executeQuery();
            PreparedStatement st2 = m_con.prepareStatement(sql.toString());
            // SET values must be bound before WHERE values, because their placeholders come first
            // in the text. With two columns to change and one condition, the new values take
            // indexes 1 and 2 and the condition takes 3.
            int next = bindValues(st2, 1, toChangeVal, toChange.length);
            bindValues(st2, next, conditionVal, condition.length);
            st2.executeUpdate();
        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, this, "updateObject", e);
            trc.text (7, this, "updateObject", "SQL:"+sql.toString());
         }
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "updateObject");

    }
    private String[] getItemsFromObject(String table, String[] searchIn, String[] pattern, String[] getFrom, boolean escape ) 
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "getItemsFromObject");

        String[] toReturn=new String[getFrom.length];
        StringBuffer sql = new StringBuffer(""); 
        int count= 0;
        try {
            sql = sql.append("SELECT * from "+m_schemaDot+table);
            sql = sql.append(" WHERE ");
            for(count=0; count < searchIn.length; count++)
            {
                sql = sql.append(searchIn[count]+" = ?");
                if(count < searchIn.length-1) sql = sql.append(" AND ");
            }
            sql = sql.append(" ORDER BY "+getFrom[0]);
            PreparedStatement ps = m_con.prepareStatement(sql.toString());
            bindValues(ps, 1, pattern, searchIn.length);
            ResultSet rs = ps.executeQuery();
            count=0;
			
            // With several matches, the ORDER BY on getFrom[0] decides which row is read.
            if(rs.next()==true ) //there's only one any way
            {
               for(count=0; count < getFrom.length; count++)
               {
                toReturn[count] = rs.getString(getFrom[count]);
                // Undoes the "null" text that bindValues stores for a null value, so the caller
                // gets a real null for that column.
                if(null!=toReturn[count]) if(0==toReturn[count].compareTo("null")) toReturn[count]=null;
               }
             }
             else toReturn = null;
        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, this, "getItemsFromObject", e);
            trc.text (7, this, "getItemsFromObject", "SQL:"+sql.toString());
         }
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "getItemsFromObject");

                    return toReturn;
    }
    private String[] getAllObjectIds
        (String table, String[] searchIn, String[] pattern, String getFrom ) 
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "getAllObjectIds");

        String[] toReturn;
        //vector to hold all items in the getFrom coln.
        java.util.Vector temp=null;
        StringBuffer sql = new StringBuffer(""); 
        int count= 0;
        try {
            sql = sql.append("SELECT * from "+m_schemaDot+table);
            sql = sql.append(" WHERE ");
            for(count=0; count < searchIn.length; count++)
            {
                sql = sql.append(searchIn[count]+" = ?");
                if(count < searchIn.length-1) sql = sql.append(" AND ");
            }
            sql = sql.append(" ORDER BY "+getFrom);
            PreparedStatement ps = m_con.prepareStatement(sql.toString());
            bindValues(ps, 1, pattern, searchIn.length);
            ResultSet rs = ps.executeQuery();
            temp = new java.util.Vector();
            count=0;
			
            while(rs.next()==true)
            {
               temp.addElement(rs.getString(getFrom));
            }
            toReturn = new String[temp.size()];
            // No rows gives null, not an empty array. Values come in order of the getFrom column
            // and may be null.
            if(0==temp.size()) toReturn=null;
            for(count=0; count < temp.size(); count++)
            {
                toReturn[count]=(String)temp.elementAt(count);
            }
        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, "SecurityDBAdapter", "getAllObjectIds", e);
            trc.text (7, this, "getAllObjectIds", "SQL:"+sql.toString());
         }
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "getAllObjectIds");

			
        return toReturn;

    }
    private String[][] getAllObjectCols
        (String table, String[] searchIn, String[] pattern, String[] getFrom ) 
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "getAllObjectCols");

        String[][] toReturn;
        //vectors to hold all items in the getFrom colns.
        java.util.Vector[] temp=null;
        StringBuffer sql = new StringBuffer(""); 
        int count= 0;
        try {
            sql = sql.append("SELECT * from "+m_schemaDot+table);
            sql = sql.append(" WHERE ");
            for(count=0; count < searchIn.length; count++)
            {
                sql = sql.append(searchIn[count]+" = ?");
                if(count < searchIn.length-1) sql = sql.append(" AND ");
            }
            sql = sql.append(" ORDER BY "+getFrom[0]); 
            PreparedStatement ps = m_con.prepareStatement(sql.toString());
            bindValues(ps, 1, pattern, searchIn.length);
            ResultSet rs = ps.executeQuery();
            int ii=0;
            // One vector per requested column while reading; the result is turned around below
            // into [row][column].
            temp = new java.util.Vector[getFrom.length];
            for(ii=0; ii<getFrom.length; ii++)
            {
               temp[ii] = new java.util.Vector();
            }
            count=0;
			
            while(rs.next()==true)
            {
               for(ii=0; ii<getFrom.length; ii++)
               {
                  temp[ii].addElement(rs.getString(getFrom[ii]));
               }
            }
            // getFrom must be non-empty, since the row count is taken from the first column's
            // vector.
            toReturn = new String[temp[0].size()][getFrom.length];
            if(0==temp[0].size()) toReturn=null;
            for(ii=0; ii < getFrom.length; ii++)
            {
               for(count=0; count < temp[0].size(); count++)
               {
                    toReturn[count][ii]=(String)temp[ii].elementAt(count);
               }
            }
        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, "SecurityDBAdapter", "getAllObjectCols", e);
            trc.text (7, this, "getAllObjectCols", "SQL:"+sql.toString());
         }
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "getAllObjectCols");

			
        return toReturn;

    }
    private void removeItemsFromObject
        (String table, String[] searchIn, String[] pattern, String[] getFrom ) 
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "removeItemsFromObject");

        String[] presetVals = new String [getFrom.length];
        StringBuffer sql = new StringBuffer(""); 
        try {
            sql = sql.append("SELECT * from "+m_schemaDot+table);
            sql = sql.append(" WHERE ");
            for(int count2=0; count2 < searchIn.length; count2++)
            {
                sql = sql.append(searchIn[count2]+" = ?");
                if(count2 < searchIn.length-1) sql = sql.append(" AND ");
            }
            PreparedStatement ps = m_con.prepareStatement(sql.toString());
            bindValues(ps, 1, pattern, searchIn.length);
            ResultSet rs = ps.executeQuery();
            if(rs.next()==true)
            {
               for(int i1=0; i1 < getFrom.length; i1++)
               {
                  presetVals[i1] = rs.getString(getFrom[i1]);
               }
            }
        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, "SecurityDBAdapter", "removeItemsFromObject", e);
            trc.text (7, this, "removeItemsFromObject", "SQL:"+sql.toString());
         }
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "removeItemsFromObject");

			
    }
    private String[] findObjects
        (String table, String getFrom, String pattern, int howmany ) 
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "findObjects");

        //vector to hold all items in the getFrom coln.
        java.util.Vector temp=null;
        StringBuffer sql = new StringBuffer("");
        int count, sz;
        String[] toReturn=null;
        count=sz=0;
        try {
            sql = sql.append("SELECT * from "+m_schemaDot+table);
            // pattern goes to LIKE as given, so the caller supplies any wildcards.
            sql = sql.append(" WHERE "+getFrom+" LIKE ?");
            sql = sql.append(" ORDER BY "+getFrom);
        
            PreparedStatement ps = m_con.prepareStatement(sql.toString());
            ps.setString(1, String.valueOf(pattern));
            ResultSet rs = ps.executeQuery();
            temp = new java.util.Vector();
            count=0;
			
            while(rs.next()==true)
            {
               temp.addElement(rs.getString(getFrom));
            }

            // A howmany of 0 means no limit. Otherwise all rows are still read and the list is
            // then cut, e.g. 10 matches with howmany 3 gives the first 3 in column order.
            if(howmany == 0) sz=temp.size();
            else {
              if(temp.size() > howmany) sz=howmany;
              else sz=temp.size();
            }

            toReturn = new String[sz];
            if(0==sz) toReturn=null;
          if(null != toReturn) {
            for(count=0; count < sz; count++)
            {
                toReturn[count]=(String)temp.elementAt(count);
            }
          }
        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, this, "findObjects", e);
            trc.text (7, this, "findObjects", "SQL:"+sql.toString());
         }
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "findObjects");

    return toReturn;
    }
    private String[][] findObjectsSpecial
        (String table, String[] getFrom, String[] pattern, String anyOrAll, int howmany ) 
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "findObjectsSpecial");

        //vectors to hold all items in the getFrom colns.
        java.util.Vector[] temp=null;
        StringBuffer sql = new StringBuffer("");
        int count, ii, sz;
        String[][] toReturn=null;
        count=sz=ii=0;
        // Each column needs its own pattern; a mismatch returns null, which callers cannot tell
        // apart from no match.
        if(getFrom.length != pattern.length) {
          // The exit trace is still written on these early returns, tagged with the reason.
          if(trc.isLogging) trc.exit(6, this, "findObjectsSpecial-ids&pattern problem");
          return null;
        }
        // anyOrAll is pasted into the SQL text rather than bound, so only these four spellings are
        // accepted; anything else returns null.
        if(0!=anyOrAll.compareTo("AND") && 0!=anyOrAll.compareTo("and") && 0!=anyOrAll.compareTo("OR") && 0!=anyOrAll.compareTo("or")) {
          if(trc.isLogging) trc.exit(6, this, "findObjectsSpecial-AND/OR problem");
          return null;
        }
        try {
            sql = sql.append("SELECT * from "+m_schemaDot+table+" WHERE ");
            for(ii=0; ii<getFrom.length; ii++)
            {
               sql = sql.append(getFrom[ii]+" LIKE ?");
               if(ii<getFrom.length-1) sql = sql.append(" "+anyOrAll+" ");
            }

            sql = sql.append(" ORDER BY "+getFrom[0]); 
            PreparedStatement ps = m_con.prepareStatement(sql.toString());
            bindValues(ps, 1, pattern, getFrom.length);
            ResultSet rs = ps.executeQuery();
            temp = new java.util.Vector[getFrom.length];

            ii=0;
            for(ii=0; ii<getFrom.length; ii++)
            {
               temp[ii] = new java.util.Vector();
            }
			
            while(rs.next()==true)
            {
               for(ii=0; ii<getFrom.length; ii++)
               {
                  temp[ii].addElement(rs.getString(getFrom[ii]));
               }
            }
            count=0;

            // Same limit rule as findObjects, counted in rows; each row holds every column in
            // getFrom.
            if(howmany == 0) sz=temp[0].size();
            else {
              if(temp[0].size() > howmany) sz=howmany;
              else sz=temp[0].size();
            }

            toReturn = new String[sz][getFrom.length];
            if(0==temp[0].size()) toReturn=null;
            for(ii=0; ii < getFrom.length; ii++)
            {
               for(count=0; count < sz; count++)
               {
                  toReturn[count][ii]=(String)temp[ii].elementAt(count);
               }
            }
                // A limit that leaves no rows also gives null.
                if(0 == sz) toReturn = null;

        }
        catch(SQLException e) {
         if( trc.isLogging ) {
            trc.exception(7, this, "findObjectsSpecial", e);
            trc.text (7, this, "findObjectsSpecial", "SQL:"+sql.toString());
         }
            throw new SecurityRepositoryException(e.toString(), sql.toString());
        }
	if (trc.isLogging) trc.exit(6, this, "findObjectsSpecial");

    return toReturn;
    }
    /**
     * Takes the first column of each row; a null table passes through as null.
     */
    private String[] getRowsFrom2X(String[][] orig) 
    {
	if(trc.isLogging) trc.entry(5, this, "getRowsFrom2X");

        if(null == orig) return null;

        int i=0;
        String[] ret = new String[orig.length];
        for(i=0; i<orig.length; i++)
        {
            ret[i]=orig[i][0];
        }
	if (trc.isLogging) trc.exit(6, this, "getRowsFrom2X");

        return ret;
    }
    private boolean hasParent(String child, String relation)
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "hasParent");

        boolean flag = false;
        String[] toReturn=null;
        String[] searchIn=null;
        String[] pattern=null;
        String getFrom = "parentid";
        searchIn = new String[2];
        pattern = new String[2];
        searchIn[0] = "childid";
        searchIn[1] = "relation_type";
        pattern[0] = child;
        pattern[1] = relation;
        try {
           toReturn = this.getAllObjectIds("Relationship", searchIn, pattern, getFrom);
        }
        catch (SecurityRepositoryException e) {
            throw e;
        }
        // Only the first parentid in sort order is checked; a row whose parentid is null does not
        // count as a parent.
        if(null != toReturn)
             { if(null != toReturn[0]) flag = true; }
        else flag=false;
	if (trc.isLogging) trc.exit(6, this, "hasParent");

        return flag;
    }
    private String getParentName(String child, String relation)
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "getParentName");

        String parent = null;
        String[] toReturn=null;
        String[] searchIn=null;
        String[] pattern=null;
        String[] getFrom = {"parentid"};
        searchIn = new String[2];
        pattern = new String[2];
        searchIn[0] = "childid";
        searchIn[1] = "relation_type";
        pattern[0] = child;
        pattern[1] = relation;
        try {
           toReturn = this.getItemsFromObject("Relationship", searchIn, pattern, getFrom, false);
        }
        catch (SecurityRepositoryException e) {
            throw e;
        }
        // The parentid of the first match in order; null when the child has none under this
        // relation.
        if(null != toReturn) parent = toReturn[0];
	if (trc.isLogging) trc.exit(6, this, "getParentName");

        return parent;
    }
     /**
      * Children of parent under this relation, in childid order, or null when there are none.
      */
     private String[] getChildrenNames(String parent, String relation)
                throws SecurityRepositoryException
     {
	 if(trc.isLogging) trc.entry(5, this, "getChildrenNames");

         String[] toReturn=null;
         String[] searchIn=null;
         String[] pattern=null;
         String getFrom = "childid";
         searchIn = new String[2];
         pattern = new String[2];
         searchIn[0] = "parentid";
         searchIn[1] = "relation_type";
         pattern[0] = parent;
         pattern[1] = relation;
         try {
           toReturn = this.getAllObjectIds("Relationship", searchIn, pattern, getFrom);
         }
         catch (SecurityRepositoryException e) {
            throw e;
         }
 	if (trc.isLogging) trc.exit(6, this, "getChildrenNames");

         return toReturn;
     }

    private java.util.Vector getAllDescendants(String par, String rt, java.util.Vector memory)
            throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "getAllDescendants");

        String[] children=null;
        try {
            children = getChildrenNames(par, rt);
        }
        catch (SecurityRepositoryException g) {
            throw g;
        }
        if(null != children) {
            for(int i=0; i < children.length; i++)
            {
               memory.addElement(children[i]);
               // Depth first: each child is added before its own descendants. This returns only
               // when the relation has no cycle; circular() is meant to keep links that way.
               memory = getAllDescendants(children[i], rt, memory);
            }
        }
 	if (trc.isLogging) trc.exit(6, this, "getAllDescendants");

        return memory;
    }

    /**
     * True when making parent the parent of root would close a loop, that is when parent is root
     * itself or is already below root. A null parent gives false.
     */
    private boolean circular(String root, String relation, String parent)
                throws SecurityRepositoryException
    {
	if(trc.isLogging) trc.entry(5, this, "circular");

        boolean flag=false;
        int i=0;
        java.util.Vector descendants=null;

        try {
         if(null != parent) {
            if(0 != root.compareTo(parent)) {
            // The vector starts with room for 32 names and grows by 5 at a time.
            descendants = getAllDescendants(root, relation, new java.util.Vector(32,5));
            for(i=0; i<descendants.size(); i++)
            {
               // A descendant reachable by more than one path appears more than once; the first
               // hit ends the search.
               if(0==parent.compareTo((String)descendants.elementAt(i)))
               {
                  flag = true;
                  break;
               }
            }
            } else flag=true;
         }
        }
        catch(SecurityRepositoryException f) {
            throw f;
        }
	if (trc.isLogging) trc.exit(6, this, "circular");

        return flag;
   }


    private String encryptPassword(String pass) throws Exception
    {
	if(trc.isLogging) trc.entry(5, this, "encryptPassword");

        String enPass=null;
        try {
         // Any failure is wrapped in a plain Exception whose message carries the cause's text.
         enPass = DBConnectionManager.m_secPassKey.getEncryptedString(pass);
        } catch (Exception ex ){
            if( trc.isLogging ) trc.exception (7, "SecurityDBAdapter", "encryptPassword", ex );
            throw new Exception("Problem in encryptPassword():"+ex);
        }
	if (trc.isLogging) trc.exit(6, this, "encryptPassword");

        return enPass;
    }

     /**
      * Each row is {memberid, memberid2} from Members for this owner and member type, in memberid
      * order; null when there are none.
      */
     private String[][] getMemberNames(String parent, String relation)
                throws SecurityRepositoryException 
     {
	 if(trc.isLogging) trc.entry(5, this, "getMemberNames");

         String[][] toReturn=null;
         String[] searchIn=null;
         String[] pattern=null;
         String[] getFrom = {"memberid", "memberid2"};
         searchIn = new String[2];
         pattern = new String[2];
         searchIn[0] = "ownerid";
         searchIn[1] = "member_type";
         pattern[0] = parent;
         pattern[1] = relation;
         try {
           toReturn = this.getAllObjectCols("Members", searchIn, pattern, getFrom);
         }
         catch (SecurityRepositoryException e) {
            throw e;
         }
 	if (trc.isLogging) trc.exit(6, this, "getMemberNames");

         return toReturn;
     }

     /**
      * Reverse of getMemberNames: the owners that list this id as a member of the given type, in
      * ownerid order.
      */
     private String[] getOwnerNames(String parent, String relation)
                throws SecurityRepositoryException 
     {
	 if(trc.isLogging) trc.entry(5, this, "getOwnerNames");

         String[] toReturn=null;
         String[] searchIn=null;
         String[] pattern=null;
         String getFrom = "ownerid";
         searchIn = new String[2];
         pattern = new String[2];
         searchIn[0] = "memberid";
         searchIn[1] = "member_type";
         pattern[0] = parent;
         pattern[1] = relation;
         try {
           toReturn = this.getAllObjectIds("Members", searchIn, pattern, getFrom);
         }
         catch (SecurityRepositoryException e) {
            throw e;
         }
 	if (trc.isLogging) trc.exit(6, this, "getOwnerNames");

         return toReturn;
     }
    /**
     * Returns len copies of FILL; a len of 0 or less gives an empty string.
     */
    private String makeWhiteSpaces(int len) {
            StringBuffer blanks=new StringBuffer("");
            for(int ii=0; ii<len; ii++) blanks.append(FILL);
            return blanks.toString();
    }

}
