package com.sun.emp.security.runtime;

import com.sun.emp.security.RBACSecurityException;
import com.sun.emp.security.ResourcePermission;
import com.sun.emp.security.interfaces.SecurityDBInterface;
import com.sun.emp.security.utilities.NestedException;
import com.sun.emp.security.utilities.SecurityLog;

import java.security.AccessControlException;
import java.security.AccessController;

/**
 * A concrete object representing a resource in the system.
 */
public final class Resource {

    /**
     * the ResourceType of this Resource
     */
    private ResourceType _resourceType = null;

    /**
     * the name of this resource
     */
    private String _resourceName = null;

    /**
     * the description field of this resource
     */
    private String _description;

    /**
     * resource Type : Resource String
     */
    private String _resourceString;

    /**
     * the ResourceDomain this resource belongs to
     */
    private ResourceDomain _resourceDomain = null;

    /**
     * the name of the ResourceDomain this resource belongs to
     */
    private String _resourceDomainName = null;

    /**
     * the (required) Permissions to manipulate this resource
     */
    private Permission _requiredPermissions = null;

    /**
     * the combinator (if required)
     * ALL = 0
     * ANY = 1
     */
    private short _combinator = 0;


    SecurityDBInterface _adapter = null;
    boolean _adapter_tx_already_active = false;

    /**
     * Kept after construction because getResourceDomain looks up the domain through it later.
     */
    SecurityObjectManager _som;
    /**
     * constructor - loads the resource data from the security repository.
     */
    Resource(ResourceType type, String resourceName)
            throws RBACSecurityException {
	// Built first so that every error message and the permission check can use it. For example,
	// type "Printer" and resource "lp1" give "\"Printer\" lp1".
	_resourceString = new String("\""+ type.getName() + "\" "+ resourceName);

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                SecurityLog.TYPE_ENTRY,
                this,
                "Constructor",
                _resourceString);
        }

        // get the SecurityObjectManager handle
        _som = SecurityObjectManager.getHandle();

        // get a reference to the SecurityDBInterface custom implementation. 
        _adapter = _som.getAdapter();

        if(_adapter == null) {
	    throw new RBACSecurityException("Couldn't access security repository for Resource " + _resourceString);
        }

        // Records whether a caller already opened a transaction. This constructor begins, commits
        // or rolls back only a transaction it started itself, so a caller's transaction is always
        // left for the caller to finish.
        _adapter_tx_already_active = _adapter.isTxActive();
        if(!_adapter_tx_already_active)
            _adapter.beginTransaction();
        
        // Existence is checked before the permission check. An unknown resource therefore raises
        // ResourceNotFoundException even for a caller without read permission. The transaction is
        // rolled back before throwing.
        boolean exists;
        boolean existsChecked = false;
        try {
            exists = _adapter.resourceExists(type.getName(), resourceName);
            existsChecked = true;
        } finally {
            if(!existsChecked && !_adapter_tx_already_active)
                _adapter.rollbackTransaction(true);
        }
        if(!exists) {

            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.entry(
                    SecurityLog.TYPE_LEVEL3,
                    this,
                    "Constructor",
                    "Resource does not exist! Could not create object for "+ _resourceString);
            }
            
            if(!_adapter_tx_already_active)
                _adapter.rollbackTransaction(true);
            
            throw new ResourceNotFoundException(_resourceString);

        } 

        // at this point, the user command should have a valid resource
        // Verify that user has the minimum access to this resource.
        try {
            // The permission name is the full quoted resource string with the "read" action. Only
            // AccessControlException is reported as a permission failure; any other exception is
            // treated as fatal.
            AccessController.checkPermission(new ResourcePermission(_resourceString, "read"));
        } catch (AccessControlException ae) {
            if (SecurityLog.trc.isLogging) {
                SecurityLog.trc.entry(
                    SecurityLog.TYPE_LEVEL1,
                    this, "Constructor",
                    ae);
            }
            
            if(!_adapter_tx_already_active)
                _adapter.rollbackTransaction(true);
            
            throw new RBACSecurityException("No permission to instantiate Resource " + _resourceString);
        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", e);
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "Constructor", e);
            }
            
            if(!_adapter_tx_already_active)
                _adapter.rollbackTransaction(true);
            
            throw new RBACSecurityException("SecSvc_FATAL: Unexpected Exception Occurred "+ e);
        }

        // if we got here, the resource is there, load up all the data.
        // and set instance variables.
        _resourceType = type;
        // The fields are assigned only after the resource is known to exist and read access is
        // granted.
        _resourceName = resourceName;
        
        try {
            _resourceDomainName = _adapter.getResourceDomainForResource(type.getName(), resourceName);
            String[] resourceRequiredPermissions = _adapter.getResourceRequiredPermissions(type.getName(), resourceName);
            // With no stored permissions the field stays null, and getRequiredPermissions returns
            // null.
            if (resourceRequiredPermissions != null) {
                _requiredPermissions = new Permission(resourceRequiredPermissions);                    
            }
            String resourceCombinator = _adapter.getResourceCombinator(type.getName(), resourceName);
            if (resourceCombinator != null) {
                // A combinator that is not a decimal number in the short range throws
                // NumberFormatException. The catch below turns that into a rollback and an
                // RBACSecurityException. A null combinator keeps the default 0 (ALL).
                _combinator = (new Short(resourceCombinator)).shortValue();                    
            }
            _description = _adapter.getResourceDescription(type.getName(), resourceName);

        } catch (Exception e) {
            if (SecurityLog.trc.isLogging) {
                new NestedException("SecSvc_FATAL: Unexpected Exception Occurred ", e);
                SecurityLog.trc.exception(SecurityLog.TYPE_ERROR_EXC, this, "Constructor", e);
            }
            
            // Rolls back any partial load so a failed constructor leaves no open transaction it
            // started.
            if(!_adapter_tx_already_active)
                _adapter.rollbackTransaction(true);

            throw new RBACSecurityException("SecSvc_FATAL: Unexpected Exception Occurred "+ e);
        }        
        
        // commit the transaction.
        if(!_adapter_tx_already_active)
            _adapter.commitTransaction(true);

        // Notify activity
        if (SecurityLog.msg.isLogging) {
            // Logged only after a successful load and commit.
            SecurityLog.msg.message(SecurityLog.TYPE_INFORMATION,this, "Constructor", "SecSvc_000", _resourceString);
        }

        if (SecurityLog.trc.isLogging) {
	        SecurityLog.trc.exit(SecurityLog.TYPE_EXIT, this, "Constructor");
        }
    }

    /**
     * get the name of this Resource
     * 
     * @return the String name of this object.
     */
    public final String getName() {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                SecurityLog.TYPE_ENTRY,
                this,
                "getName");
        }
        // Notify activity
        if (SecurityLog.msg.isLogging) {
            SecurityLog.msg.message(
                SecurityLog.TYPE_INFORMATION,
                this,
                "getName",
                "SecSvc_001",
                _resourceName);
        }


        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                SecurityLog.TYPE_EXIT,
                this,
                "getName",
                _resourceName);
        }

        // Returns a distinct String object on each call, so identity comparisons against it never
        // match.
        return (new String(_resourceName));
    }

    /**
     * get the ResourceType of this Resource
     * 
     * @return the ResourceType for this resource
     */
    public final ResourceType getType() {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                SecurityLog.TYPE_ENTRY,
                this,
                "getType");
        }
        // Notify activity
        if (SecurityLog.msg.isLogging) {
            SecurityLog.msg.message(
                SecurityLog.TYPE_INFORMATION,
                this,
                "getType",
                "SecSvc_001",
                _resourceType.getName());
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                SecurityLog.TYPE_EXIT,
                this,
                "getType",
                _resourceType.getName());
        }

        return _resourceType;
    }

    /**
    * get this resource as a String: the quoted type name followed by the
    * resource name.
    */
    public final String toString() {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                SecurityLog.TYPE_ENTRY,
                this,
                "toString");
        }
        // Notify activity
        if (SecurityLog.msg.isLogging) {
            SecurityLog.msg.message(
                SecurityLog.TYPE_INFORMATION,
                this,
                "toString",
                "SecSvc_001",
                _resourceString);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                SecurityLog.TYPE_EXIT,
                this,
                "toString",
                _resourceString);
        }
        return _resourceString;
    }

    /**
     * get the description of this resource
     *
     * @return the String object description.
     */
    public final String getDescription() {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                SecurityLog.TYPE_ENTRY,
                this,
                "getDescription");
        }
        // Notify activity
        if (SecurityLog.msg.isLogging) {
            SecurityLog.msg.message(
                SecurityLog.TYPE_INFORMATION,
                this,
                "getDescription",
                "SecSvc_001",
                _resourceString + ": " + _description);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                SecurityLog.TYPE_EXIT,
                this,
                "getDescription",
                _resourceString + ": " + _description);
        }

        return _description;
    }



    /**
     * get the ResourceDomain for this Resource
     * 
     * @return the ResourceDomain this resource belongs to.
     * @exception RBACSecurityException if there are problems accessing the
     * underlying repository.
     */
    public final ResourceDomain getResourceDomain() throws RBACSecurityException {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                SecurityLog.TYPE_ENTRY,
                this,
                "getResourceDomain");
        }

        if( (_resourceDomainName != null) && (_resourceDomain == null) ) {
            // The domain is loaded lazily on first request and then cached. If no domain name was
            // stored, null is returned without a lookup. If the lookup yields null, it is retried
            // on the next call.
            _resourceDomain = (ResourceDomain) _som.get("ResourceDomain", _resourceDomainName);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                SecurityLog.TYPE_EXIT,
                this,
                "getResourceDomain",
                "returning: "+ (_resourceDomain==null?"NULL":_resourceDomain.getName()));
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                SecurityLog.TYPE_EXIT,
                this,
                "getResourceDomain");
        }

        return _resourceDomain;
    }

    /**
     * get the Required Permissions for accessing/using this resource
     * 
     * @return a Permission object or null if none set.
     * @exception RBACSecurityException declared for callers.
     */
    public final Permission getRequiredPermissions() throws RBACSecurityException {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                SecurityLog.TYPE_ENTRY,
                this,
                "getRequiredPermissions");
        }

        // Notify activity
        if (SecurityLog.msg.isLogging) {
            String[] args = new String[3];
            args[0] = toString();
            // Any combinator other than 0 is reported as ANY.
            args[1] = (_combinator==0)?"ALL":"ANY";
            args[2] = (_requiredPermissions==null)?"None":_requiredPermissions.toString();
            
            SecurityLog.msg.message(
                SecurityLog.TYPE_INFORMATION,
                this,
                "getRequiredPermissions",
                "SecSvc_040",
                args);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                SecurityLog.TYPE_EXIT,
                this,
                "getRequiredPermissions");
        }

        return _requiredPermissions;
    }



    /**
     * get the combinator for the Required Permissions for accessing/using this resource
     * 
     * @return the combinator.
     */
    public final short getCombinator() {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                SecurityLog.TYPE_ENTRY,
                this,
                "getCombinator");
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                SecurityLog.TYPE_EXIT,
                this,
                "getCombinator",
                (_combinator==0)?"ALL":"ANY");
        }

        return _combinator;
    }

    /**
     * finalize this object - only traces the finalization.
     */
    protected void finalize() {

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.entry(
                SecurityLog.TYPE_ENTRY,
                this,
                "finalizing " + _resourceString);
        }

        if (SecurityLog.trc.isLogging) {
            SecurityLog.trc.exit(
                SecurityLog.TYPE_EXIT,
                this,
                "finalizing " + _resourceString);
        }
    }

}
