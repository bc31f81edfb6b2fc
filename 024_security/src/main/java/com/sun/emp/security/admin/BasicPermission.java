/*
 * A java.security.Permission whose name may end in a star and whose actions form a lower-cased set
 * of words. The constructors split the name into an exact name or a prefix and parse the actions
 * into permissionSet, and addActions can add more actions later. getActions joins the set with
 * commas and caches the result in permissionList until addActions clears it; equals and hashCode
 * both rely on that string. implies checks four things in turn: equality, the same runtime class
 * name, a matching name or prefix, and then that every requested action is held.
 */
package com.sun.emp.security.admin;

import com.sun.emp.security.utilities.SecurityLog;

import java.security.Permission;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

public class BasicPermission
		extends java.security.Permission {

	/**
	 * The full name as given, including any trailing star; the name is compared against this only
	 * when no wildcard was accepted.
	 */
	private String resourceName;
	/**
	 * Runtime class name of the actual instance, so a subclass records its own name; equals and
	 * implies reject anything whose class name differs.
	 */
	private String myClassName = null;
	private boolean wildcardUsed = false;
	/**
	 * Text before the trailing star, for example "PAY" for "PAY*"; it is set together with
	 * wildcardUsed only when the name is well formed.
	 */
	private String wildcardName;
	/**
	 * Cached result of getActions; null means it must be rebuilt from permissionSet.
	 */
	private StringBuffer permissionList = null;
	/**
	 * Lower-cased action words, so repeated actions collapse into one entry.
	 */
	private java.util.HashSet permissionSet = new HashSet();

	public BasicPermission(String name) {
		super(name);

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(
					SecurityLog.TYPE_ENTRY,
					this,
					"Constructor",
					"Permission: " + name);
		}

		this.resourceName = name;

		// Stars are returned as tokens, so "PAY*" gives "PAY","*" (2 tokens) and becomes a prefix,
		// "*" gives one token "*", while "A*B*" gives 4 tokens, is only logged, and stays an exact
		// name.
		if (resourceName.endsWith("*")) {
			StringTokenizer st = new StringTokenizer(resourceName, "*", true);
			if (st.countTokens() > 2) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text(
							SecurityLog.TYPE_LEVEL2,
							this,
							"Constructor",
							"Permission: " + name + " is improperly wildcarded");
				}
			} else {
				wildcardName = st.nextToken();
				wildcardUsed = true;
			}
		}

		myClassName = this.getClass().getName();

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(
					SecurityLog.TYPE_EXIT,
					this,
					"Constructor");
		}
	}

	/**
	 * Same name handling as the one-argument form, plus an initial action set; the one-argument
	 * form leaves the set empty.
	 */
	public BasicPermission(String name, String actions) {
		super(name);

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(
					SecurityLog.TYPE_ENTRY,
					this,
					"Constructor",
					"Permission: " + name + ": actions:" + actions);
		}

		this.resourceName = name;

		if (resourceName.endsWith("*")) {
			StringTokenizer st = new StringTokenizer(resourceName, "*", true);
			if (st.countTokens() > 2) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text(
							SecurityLog.TYPE_LEVEL2,
							this,
							"Constructor",
							"Permission: " + name + " is improperly wildcarded");
				}
			} else {
				wildcardName = st.nextToken();
				wildcardUsed = true;
			}
		}

		// Commas and spaces both separate actions, so "Read, WRITE" yields {"read","write"}.
		StringTokenizer aPerm = new StringTokenizer(actions, ", ");
		while (aPerm.hasMoreTokens()) {
			permissionSet.add(aPerm.nextToken().toLowerCase());
		}

		myClassName = this.getClass().getName();

		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(
					SecurityLog.TYPE_EXIT,
					this,
					"Constructor");
		}
	}

	public void addActions(String actions) {
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(
					SecurityLog.TYPE_ENTRY,
					this,
					"addActions: " + resourceName + actions);
		}
		StringTokenizer aPerm = new StringTokenizer(actions, ", ");
		while (aPerm.hasMoreTokens()) {
			permissionSet.add(aPerm.nextToken().toLowerCase());
		}
		// Drops the cached string so the next getActions reflects the new actions.
		permissionList = null;
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(
					SecurityLog.TYPE_EXIT,
					this,
					"addActions: now contains " + resourceName + permissionSet);
		}
	}

	public String getActions() {
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(
					SecurityLog.TYPE_ENTRY,
					this,
					"getActions: " + resourceName + permissionSet);
		}

		// Rebuilds the list only when the cache is empty; an empty set gives "". Order follows the
		// HashSet iteration, for example "read,write" with no spaces.
		if (permissionList == null) {
			Iterator poss = permissionSet.iterator();
			permissionList = new StringBuffer();
			if (poss.hasNext()) {
				permissionList.append((String) poss.next());
			}
			while (poss.hasNext()) {
				permissionList.append("," + (String) poss.next());
			}
		}
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(
					SecurityLog.TYPE_EXIT,
					this,
					"getActions",
					"returning: " + permissionList.toString());
		}
		return permissionList.toString();
	}

	/**
	 * Grants only when the requested permission is equal, or when it has the same class, a
	 * matching name and a subset of the actions.
	 */
	public boolean implies(Permission requestedPerm) {
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(
					SecurityLog.TYPE_ENTRY,
					this,
					"implies: " + resourceName + permissionSet);
		}

		//first, look for exact 'match' (which should be unwildcarded names)
		if (requestedPerm.equals(this)) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(
						SecurityLog.TYPE_EXIT,
						this,
						"implies",
						"exact match for " + requestedPerm.getName());
			}

			return true;
		}

		// Compares exact runtime class names, so even a subclass of this class is refused.
		if (!requestedPerm.getClass().getName().equals(myClassName)) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(
						SecurityLog.TYPE_EXIT,
						this,
						"equals",
						"doesn't match: different object type "
								+ requestedPerm.toString());
			}
			return false;
		}

		//next, see if the requested permission name is found in our permitted
		// name;
		//look for wildcard names here
		if (wildcardUsed) {
			// A bare star matches any name; otherwise it is a prefix test, so "PAY*" implies
			// "PAY", "PAYROLL" and also "PAY*" itself.
			if (wildcardName.equals("*")
					|| requestedPerm.getName().startsWith(wildcardName)) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.text(
							SecurityLog.TYPE_LEVEL3,
							this,
							"implies",
							"wildcardName; " + wildcardName + " worked");
				}
			} else {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exit(
							SecurityLog.TYPE_EXIT,
							this,
							"implies",
							"denied for "
									+ requestedPerm.getName()
									+ ": not a wildcard name match");
				}
				return false; //name is not permitted
			}
		} else if (!requestedPerm.getName().equals(this.resourceName)) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(
						SecurityLog.TYPE_EXIT,
						this,
						"implies",
						"denied for "
								+ requestedPerm.getName()
								+ ": not an exact name match");
			}
			return false; //name is not permitted
		}

		//last, get the specifid actions require for this permission
		//then check whether we have each of the actions.  If we lack even 1, we
		// fail the request
		StringTokenizer aList = new StringTokenizer(requestedPerm.getActions(), ",");
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.text(
					SecurityLog.TYPE_LEVEL3,
					this,
					"implies",
					"requestedPerm contains " + aList.countTokens() + " tokens;");
		}
		while (aList.hasMoreTokens()) {
			if (!permissionSet.contains(aList.nextToken().toLowerCase())) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exit(
							SecurityLog.TYPE_EXIT,
							this,
							"implies",
							"denied for "
									+ requestedPerm.getName()
									+ ": don't have "
									+ requestedPerm.getActions());
				}
				return false;
			}
		}
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.exit(
					SecurityLog.TYPE_EXIT,
					this,
					"implies",
					"acceptable for " + requestedPerm.getName());
		}
		return true;
	}

	/**
	 * Checks in order: null, identity, class name, the joined action string, then the name.
	 */
	public boolean equals(Object obj) {
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.entry(
					SecurityLog.TYPE_ENTRY,
					this,
					"equals: " + resourceName + permissionSet);
		}

		if (obj == null) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(
						SecurityLog.TYPE_EXIT,
						this,
						"equals",
						"doesn't match: requested object is null");
			}

			return false;
		} else if (this == obj) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "equals", "matches: same object");
			}
			return true;
		} else if (!obj.getClass().getName().equals(myClassName)) {
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exit(
						SecurityLog.TYPE_EXIT,
						this,
						"equals",
						"doesn't match: different object type " + obj.toString());
			}
			return false;
		} else {
			BasicPermission perm = (BasicPermission) obj;
			// Calling getActions on both sides builds each cache before the strings are compared.
			String perms = perm.getActions();
			if (!perms.equals(getActions())) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exit(
							SecurityLog.TYPE_EXIT,
							this,
							"equals",
							"permissions don't match: " + perm.resourceName + "; " + perms);
				}
				return false;
			}
			if (resourceName.equals(perm.resourceName)) {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exit(
							SecurityLog.TYPE_EXIT,
							this,
							"equals",
							"name & permissions match: " + perm.resourceName);
				}
				return true;
			} else {
				if (SecurityLog.trc.isLogging) {
					SecurityLog.trc.exit(
							SecurityLog.TYPE_EXIT,
							this,
							"equals",
							"name doesn't match: " + perm.resourceName);
				}
				return false;
			}
		}
	}

	public int hashCode() {
		if (SecurityLog.trc.isLogging) {
			SecurityLog.trc.text(
					SecurityLog.TYPE_LEVEL3,
					this,
					"hashCode",
					resourceName
							+ permissionSet
							+ " = "
							+ (myClassName + resourceName + getActions()).hashCode());
		}
		// Hashes the same three values that equals compares (class name, name and action string),
		// so equal objects hash alike.
		return (myClassName + resourceName + getActions()).hashCode();
	}
}
