/*
 * Represents a named permission that holds a set of lowercase actions and can match names by a
 * trailing wildcard; it is the base of the permission subtypes in this package. The constructors
 * parse the name once, into either an exact name or a prefix, and split the actions into a set
 * that addActions can later extend. implies checks another permission against that state: every
 * action it asks for must be held, and then its name must match the prefix or the exact name.
 * equals and hashCode depend only on the resource name. Each method wraps its work in trace entry
 * and exit calls when tracing is on.
 */
package com.sun.emp.security.admin;

import com.sun.emp.security.utilities.SecurityLog;

import java.security.Permission;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * This class overrides the base format used by system provided
 * java security Permissions and permits richer formatting of resource
 * names to be used.
 */

public class BasicPermission extends Permission {

    /**
     * Same string as the Permission name; it is used for exact-name matching, equals and hashCode.
     */
    private String resourceName;
    private boolean wildcardUsed = false;
    /**
     * Text before the trailing asterisk, e.g. "acct" for "acct*"; for a lone "*" it is "*" itself,
     * which implies treats as matching every name.
     */
    private String wildcardName;
    /**
     * Holds the string built by the most recent getActions call and is rebuilt on every call.
     */
    private String permissionList = null;
    /**
     * Lowercased action tokens; because this is a set, repeated actions collapse, so "Read, read"
     * stores one entry.
     */
    private HashSet permissionSet = new HashSet();

    public BasicPermission(String name) {
        super(name);
        StringTokenizer wildcard;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L,
                   this, "Constructor", "Permission: "+name);
        }

        resourceName = name;

        // With the asterisk returned as a token, "acct*" gives "acct" and "*" (2 tokens) and "*"
        // gives just "*" (1). "a*b*" gives 4 and is only traced, leaving wildcardUsed false, so
        // that name must later match exactly.
        if (resourceName.endsWith("*")) { 
            wildcard = new StringTokenizer(resourceName, "*", true); 
            if (wildcard.countTokens() > 2) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(9L,
                        this, "Constructor", "Permission: "+name+" is improperly wildcarded");
                }
            } else {
                // The first token is the prefix, or "*" when the name is a lone asterisk.
                wildcardName = wildcard.nextToken();
                wildcardUsed = true;
            }
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L,
                 this, "Constructor");
        }
    }

    /**
     * Parses the wildcard the same way as the one-argument constructor and also reads an action
     * list; a null actions string makes StringTokenizer throw NullPointerException.
     */
    public BasicPermission(String name, String actions) {
        super(name);
        StringTokenizer token;
        StringTokenizer wildcard;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, 
                   this, "Constructor", "Permission: "+name+": actions:"+actions);
        }

        resourceName = name;

        if (resourceName.endsWith("*")) { 
            wildcard = new StringTokenizer(resourceName, "*", true); 
            if (wildcard.countTokens() > 2) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(9L,
                        this, "Constructor", "Permission: "+name+" is improperly wildcarded");
                }
            } else {
                wildcardName = wildcard.nextToken();
                wildcardUsed = true;
            }
        }

        // Commas and spaces both separate actions, so "READ, write" yields read and write.
        token = new StringTokenizer(actions, ", ");

        while (token.hasMoreTokens()) {
            permissionSet.add(token.nextToken().toLowerCase());
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this, "Constructor");
        }
    }

    /**
     * Merges more actions into the existing set, splitting and lowercasing them as the constructor
     * does; the name and wildcard state stay unchanged.
     */
    public void addActions(String actions) {
        StringTokenizer token;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, 
                 this, "addActions: "+resourceName+actions);
        }

        token = new StringTokenizer(actions, ", ");

        while (token.hasMoreTokens()) {
            permissionSet.add(token.nextToken().toLowerCase());
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this,
                 "addActions: now contains "+resourceName+permissionSet);
        }
    }

    public String getActions() {
	Iterator i;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, 
                  this, "getActions: "+resourceName+permissionSet);
        }

	// Joins the set with commas and no spaces. The order follows HashSet iteration, not insertion,
	// and an empty set, as left by the one-argument constructor, yields the empty string.
	i = permissionSet.iterator();

        permissionList = "";

        if (i.hasNext()) {
            permissionList = (String)i.next();
        }

        while (i.hasNext()){
            permissionList+=",";
            permissionList+=(String)i.next();
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L, this,
                  "getActions", "returning: "+permissionList);
        }

        return permissionList;
    }


    /**
     * Actions are checked first: each action the requested permission reports must be in this set,
     * otherwise the result is false whatever the name.
     */
    public boolean implies(Permission p) {
        StringTokenizer token;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, 
                  this, "implies: "+resourceName+permissionSet);
        }

        // Splits only on commas, which matches the output of getActions here; the class of the
        // requested permission is not checked.
        token = new StringTokenizer(p.getActions(), ",");

        while (token.hasMoreTokens()) {
            if (! permissionSet.contains(token.nextToken().toLowerCase())){
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit(6L, this,
                         "implies", "denied for "+p.getName()+": don't have "+p.getActions());
                }
                return false;
            }
        }

        // Example: "acct*" holding read,write implies "acct42" with read, but not "acc" with read,
        // nor "acct42" with delete.
        if (wildcardUsed) {
            if (wildcardName.equals("*") ||
                    p.getName().startsWith(wildcardName)) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit(6L, this,
                         "implies", "acceptable for "+p.getName());
                }

                return true;
            } else {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit(6L, this,
                         "implies", "denied for "+p.getName()+": not a wildcard name match");
                }

                return false;
            }
        } else {
            if (p.getName().equals(resourceName)) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit(6L, this,
                         "implies", "acceptable for "+p.getName());
                }

                return true;
            } else {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit(6L, this,
                         "implies", "denied for "+p.getName()+": not an exact name match");
                }

                return false;
            }
        } 
    }


    /**
     * The action comparison below only traces a mismatch and then breaks; the result depends
     * solely on equal resource names, so any two BasicPermission subtypes with the same name
     * compare equal.
     */
    public boolean equals(java.lang.Object requestObject) {
        String thisObject;
        StringTokenizer listOfActions;
        BasicPermission incomingPermission;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L, 
                  this, "equals: "+resourceName+permissionSet);
        }

        if (requestObject == null){
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this,
                   "equals", "doesn't match: requested object is null");
            }
            return false;
        }

        if (this == requestObject) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this,
                   "equals", "matches: same object");
            }
            return true;
        }

        if (!(requestObject instanceof BasicPermission)) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this,
                   "equals", "doesn't match: different object type "+requestObject.toString());
            }
            return false;
        }

        incomingPermission = (BasicPermission) requestObject;
        thisObject = incomingPermission.getActions();

        listOfActions = new StringTokenizer(thisObject, ",");

        while (listOfActions.hasMoreTokens()) {
            if (! permissionSet.contains(listOfActions.nextToken().toLowerCase())) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit(6L, this,
                       "equals", "may still be returning true, but permissions don't match: "+
                                 incomingPermission.resourceName+"; "+thisObject);
                }
                break;
            }
        }

        if (resourceName.equals(incomingPermission.resourceName)) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this,
                   "equals", "name matches: "+incomingPermission.resourceName);
            }
            return true;
        } else {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exit(6L, this,
                   "equals", "name doesn't match: "+incomingPermission.resourceName);
            }
            return false;
        }
    }

    /**
     * Uses only the resource name, which keeps it consistent with equals, so permissions that are
     * equal share a hash.
     */
    public int hashCode() {
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L,
                   this, "hashCode: "+resourceName+permissionSet);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L,
                   this, "hashCode", resourceName+" = "+
                   resourceName.hashCode());
        }

        return resourceName.hashCode();
    }

}
