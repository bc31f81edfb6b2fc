package com.sun.emp.security.admin;

import com.sun.emp.security.runtime.MSFLoginModule;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.util.Set;

import javax.security.auth.Subject;

/* 
 * Checks a permission against the current access control context and
 * logs the outcome together with the name of the user.  The only public
 * method in this class (checkPermission) logs at MESSAGE level why a
 * particular operation succeeded or failed (with warning or higher
 * message levels, depending on the configured denial reaction).
 */

public class AccessController {

    
    /**
     * Checks to see if the permission exists by invoking a check on
     * the AccessController and catching the AccessControlException
     */
    public static void checkPermission(BasicPermission p)
        throws AccessControlException {

        String user = "ANONYMOUS";
	Subject subject = null;

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(5L,
                "com.sun.emp.security.admin.AccessController",
                "checkPermission");
        }

        /* Try to obtain the current Subject so that we can log the 
         * principal.  Save the exception handling for the next
         * step below.
         */
        try {
            subject = javax.security.auth.Subject.getSubject(
               java.security.AccessController.getContext());
            if (subject != null) {
                if (SecurityLog.msg.isLogging) {
                    Class c = Class.forName("com.sun.emp.security.runtime.Principal");
                    Set principals = subject.getPrincipals(c);
                    user = ((Principal)principals.iterator()
                         .next()).getName();
                } else if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.text(8L,
                        "com.sun.emp.security.admin.AccessController",
                        "checkPermission", "No subject, using local host username");
                }
            }
        } catch (AccessControlException e) {
            /* Don't expect to get a AccessControlException here, but if
             * we do, we'll just log the fact of the failure and continue.
             */
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.text(9L,
                    "com.sun.emp.security.admin.AccessController",
                    "checkPermission", e.toString());
            }
        } catch (Exception e) {
            /* Any other failure is logged at TRACE level, then we do our
             * best to find a username for logging purposes.
             */
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.exception(7L,
                    "com.sun.emp.security.admin.AccessController", 
                    "checkPermission", e);
            }
        }

        /*  IF we couldn't retrieve the subject, try to use the
         *  local host username instead.
         */
        if (user.equals("ANONYMOUS")) {
            user = MSFLoginModule.getLocalHostUsername();
        }
                 
        try {
            java.security.AccessController.getContext().checkPermission(p);
        } catch (AccessControlException e) {
            /* User either does not have necessary permission, or the 
             * check for permission incurred another exception we were
             * not expecting.
             */
            if (SecurityLog.msg.isLogging &&
                    (SecurityAdministrator.denialReaction > 0)) {
                SecurityLog.msg.message(
                    SecurityAdministrator.denialReaction == 1 ? 3L :
                                                                4L,
                   "com.sun.emp.security.admin.AccessController",
                   "checkPermission",
                   "SecSvc_015", user, p.toString());
            }
            if (SecurityAdministrator.denialReaction > 1) {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit(6L,
                         "com.sun.emp.security.admin.AccessController",
                         "checkPermission", "FAIL: "+e.toString());
                }
                throw e;
            } else {
                if (SecurityLog.trc.isLogging) {
                    SecurityLog.trc.exit(6L,
                         "com.sun.emp.security.admin.AccessController", "checkPermission",
                         (SecurityAdministrator.denialReaction == 1 ? "WARN: " : "NONE: "+e.toString()));
                }
                return;
            }
        }

        if (SecurityLog.msg.isLogging && SecurityAdministrator.logGrants) {
            if (p instanceof CICSResourcePermission) {
                SecurityLog.msg.message(2L,
                   "com.sun.emp.security.admin.AccessController", "checkPermission",
                   "SecSvc_016", user, p.toString());
            } else {
                SecurityLog.msg.message(1L,
                   "com.sun.emp.security.admin.AccessController", "checkPermission",
                   "SecSvc_016", user, p.toString());
            }
        }
        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(6L,
                "com.sun.emp.security.admin.AccessController", "checkPermission",
                 "Authorized: "+p.toString()); 
        }
    }


}
