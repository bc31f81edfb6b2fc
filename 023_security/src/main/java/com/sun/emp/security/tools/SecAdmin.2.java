package com.sun.emp.security.tools;
import com.sun.emp.security.SecurityRepositoryException;
import com.sun.emp.security.admin.SecurityAdministrator;
import com.sun.emp.security.runtime.GrantedPermissions;
import com.sun.emp.security.runtime.Permission;
import com.sun.emp.security.runtime.Principal;
import com.sun.emp.security.runtime.Resource;
import com.sun.emp.security.runtime.ResourceDomain;
import com.sun.emp.security.runtime.ResourceDomainNotFoundException;
import com.sun.emp.security.runtime.ResourceType;
import com.sun.emp.security.runtime.Role;
import com.sun.emp.security.runtime.RoleNotFoundException;
import com.sun.emp.security.runtime.SecurityObjectManager;
import com.sun.emp.security.utilities.SecurityLog;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Command-line administration tool. Each list method takes the raw command line split on commas,
 * with the command name as the first token. All state is static, and sapiMan starts null, so the
 * list methods depend on sapiMan and _som being assigned before they run. Otherwise the
 * NullPointerException is caught and logged as SecSvc_301.
 */
public final class SecAdmin
{
    private static String m_thisStr = "com.sun.emp.security.tools.SecAdmin";
    private static SecurityObjectManager _som;

    private static SecurityAdministrator sapiMan = null;

	private static void listPrincipals(String parsedInput)
	{
		try {
			// StringTokenizer skips empty tokens, so "cmd,,x" reads x as the search string. An
			// empty input makes the first nextToken throw NoSuchElementException, which is logged
			// by the generic catch.
			StringTokenizer st = new StringTokenizer(parsedInput,",");
	
			//Skip the command token.
			st.nextToken();
	
			//Check for a principalSearchString
			boolean tokenCount = false;
			String principalSearchString = null;
			if (st.hasMoreTokens()) {
				tokenCount = true;
				principalSearchString = st.nextToken();
			}
	
			if (tokenCount) {
				// A '*' anywhere in the argument makes this a wildcard search. Without one, the
				// argument is taken as an exact name for a detailed listing.
				if (0 <= principalSearchString.indexOf("*")) {
					//This is a search via wildcard.
					String principalSearchOracle = null;
					// replace converts every '*' to '%', the wildcard form that findPrincipals is
					// given.
					principalSearchOracle =
						principalSearchString.replace('*','%');
					String[] prinNames = null; //for search
					// Offset 0 asks for matches starting from the first result.
					int offset = 0;
					prinNames = 
						sapiMan.findPrincipals(principalSearchOracle,offset);
	
					System.out.println("[SecAdmin] Principals matching '"
						+ principalSearchString + "':");
					if(null != prinNames) {	
						for (int i=0; i < prinNames.length; i++) 	{	
							System.out.println("    " +prinNames[i]);
						}
					}
				} else {
					//Doing a detailed search.
					System.out.println("[SecAdmin] listPrincipal for:"
						+ principalSearchString);
					// The lookup result is cast without a null check. A name that returns null
					// fails with a NullPointerException below, and that is logged as SecSvc_301.
					Principal principal = (Principal) _som.get("Principal", principalSearchString);
	
					//Collect the values to be printed, with defaults as appropriate.
					Role primaryRole = principal.getPrimaryRole();
	
	 				Role[] roles = principal.getRoles();
	
					boolean suspendedState = principal.getSuspendedState();
	
					boolean mustChangePWState = principal.getMustChangePWState();
	
					Date aX = principal.getAccountExpirationDate();
					String acctExpDateString = formatDate(aX);
	
					Date pX = principal.getPrinLastPWChgDate();
					String principalLastPWChgDateString = formatDate(pX);
	
					int maxPasswordDuration = principal.getMaxPasswordDuration();
	
					int minPasswordDuration = principal.getMinPasswordDuration();

					Calendar thingie = Calendar.getInstance();

					String maxPWExpDate = null;

					// A zero duration or a missing last-change date means no projected date can be
					// computed, so a placeholder is printed instead of a date.
					if (
						(maxPasswordDuration == 0) ||
						(pX == null)
						) {
						maxPWExpDate = "none";
					} else {
						//Obtain the maxPW date from pX and the
						//maxPasswordDuration.
						thingie.setTime(pX);
						// Calendar.DATE adds whole days and rolls months and years over. For
						// example, a last change on the 10th of a 30-day month with a 30-day
						// maximum gives the 10th of the next month.
						thingie.add(Calendar.DATE, maxPasswordDuration);
						maxPWExpDate = formatDate(thingie.getTime());
					}

					String minPWExpDate = null;

					if (
						(minPasswordDuration == 0) ||
						(pX == null)
						) {
						minPWExpDate = "anytime";
					} else {
						//Obtain the minPW date from pX and the
						//minPasswordDuration.
						thingie.setTime(pX);
						thingie.add(Calendar.DATE, minPasswordDuration);
						minPWExpDate = formatDate(thingie.getTime());
					}

					String description = principal.getDescription();
	
					GrantedPermissions[] GrantedPerms = null;
					GrantedPerms = principal.getGrantedPermissions();
	
					System.out.println("    Principal Name:"
						+ principalSearchString);
					if (null != primaryRole) {
						System.out.println("    Primary Role:"
							+ primaryRole.getName());
					} else {
						System.out.println("    Primary Role: NULL");
					}
					System.out.println("    Roles:");
					if (null == roles) {
						System.out.println("       NO ROLES");
					} else {
						for (int index=0; index < roles.length; index++) {
						System.out.println("        role#" + index + ":" +
							roles[index].getName());
						}
					}
	
					String suspendedString = null;
	
					if (mustChangePWState) {
						suspendedString = "false (must change password)";
					} else {
						suspendedString = "false";
					}
	
					// Checked last so that a suspended account prints "true" even when a password
					// change is also required.
					if (suspendedState) {
						suspendedString = "true";
					}
	
					System.out.println("    Suspended State           : "
						+ suspendedString);
	
					System.out.println("    Account Expiration Date   : "
						+ acctExpDateString);
	
					System.out.println("    Last Password Change Date : "
						+ principalLastPWChgDateString);
	
					System.out.println("     Maximum Password Duration: "
						+ maxPasswordDuration);
	
					System.out.println("     (projected PW expiration): "
						+ maxPWExpDate);
	
					System.out.println("     Minimum Password Duration: "
						+ minPasswordDuration);
	
					System.out.println("     (earliest PW change date): "
						+ minPWExpDate);
	
					System.out.println("    Description: " + description);
	
					System.out.println("    Granted Permissions:");
					if (null != GrantedPerms) {
						for (int index=0; index < GrantedPerms.length; index++) {
							System.out.println("        Granted perm #" + index);
	
							ResourceDomain rd = GrantedPerms[index].getResourceDomain();
							if (null != rd) {
								String resDomainName = rd.getName();
								System.out.println("            Resource Domain Name: "
									+ resDomainName);
							}
	
							Permission perm = GrantedPerms[index].getPermissions();
							if (null != perm) {
								String pString[] = perm.getRights();
	
								if (null != pString) {
									//Format should be: "modify;delete"
									System.out.print("            Permissions: ");
									// Rights are joined with ';' and the line ends after the last
									// one. An empty rights array prints the label with no line
									// end.
									for (int prmCnt = 0; prmCnt < pString.length; prmCnt++) {
										System.out.print(pString[prmCnt]);
										if (prmCnt < (pString.length - 1)) {
											System.out.print(";");
										} else {
											System.out.println("");
										}
									}
								}
							}
						}
					} else {
						System.out.println("        No Granted Permissions found");
					}

				}
			} else {

				//This is a listing of all principals.
				System.out.println("");
				System.out.println("Principals:");
				System.out.println("========================================");
	
				String[] prinNames = null; //for search
				prinNames = sapiMan.getAllPrincipalNames();
				if(null != prinNames) {
					for (int i=0; i < prinNames.length; i++) {
						System.out.println("    " +prinNames[i]);
					}
				}
			}
		} catch (SecurityRepositoryException sre) {
			// Repository failures are logged as SecSvc_300 and anything else as SecSvc_301.
			// Nothing is rethrown, so a failed command just ends.
			SecurityLog.out.message(3L, m_thisStr, "listPrincipals",
			"SecSvc_300", sre.toString());
		} catch (Exception e) 	{
			SecurityLog.out.message(4L, m_thisStr,
				"listPrincipals", "SecSvc_301", e.toString());
		}
	}

	private static void listRoles(String parsedInput)
	{
		// Declared outside the try so the not-found handler can name what was searched for.
		String principalSearchString = null;
		try {
			StringTokenizer st = new StringTokenizer(parsedInput,",");
	
			//Skip the command token.
			st.nextToken();
	
			//Check for a role search string
			boolean tokenCount = false;
			if (st.hasMoreTokens()) {
				tokenCount = true;
				principalSearchString = st.nextToken();
			}
	
			if (tokenCount) {
				if (0 <= principalSearchString.indexOf("*")) {
					//This is a search via wildcard.
					String principalSearchOracle = null;
					principalSearchOracle =
						principalSearchString.replace('*','%');
					String[] prinNames = null; //for search
					int offset = 0;
					// Same wildcard rules as for principals: every '*' becomes '%', starting at
					// offset 0.
					prinNames = sapiMan.findRoles(principalSearchOracle,offset);
	
					System.out.println("[SecAdmin] Roles matching '"
						+ principalSearchString + "':");
					if(null != prinNames) {
						for (int i=0; i < prinNames.length; i++) 	{
							System.out.println("    " +prinNames[i]);
						}
					}
				} else {
					//Doing a detailed search.
					System.out.println("[SecAdmin] listRole for:"
						+ principalSearchString);
					// Role.getChildren supplies the sub-roles printed below.
					Role role = (Role) _som.get("Role", principalSearchString);
	
					Principal[] principals = role.getPrincipals();
					Role[] subRoles = role.getChildren();
					String description = role.getDescription();
					GrantedPermissions[] GrantedPerms = role.getGrantedPermissions();
	
					Role parentRole = role.getParent();
	
					System.out.println("    Role Name:" + principalSearchString);
					if (null != parentRole) {
						System.out.println("    Parent Role:"
							+ parentRole.getName());
					} else {
						System.out.println("    Parent Role: NULL");
					}
					System.out.println("    Principals:");
					if (null == principals) {
						System.out.println("       NO PRINCIPALS");
					} else {
						for (int index=0; index < principals.length; index++) {
						System.out.println("        principals#" + index + ":" +
							principals[index].getName());
						}
					}
	
					System.out.println("    Sub-Roles:");
	
					if (null == subRoles) {
						System.out.println("       NO SUB-ROLES");
					} else {
						for (int index=0; index < subRoles.length; index++) {
						System.out.println("        subRole#" + index + ":" +
							subRoles[index].getName());
						}
					}
	
					System.out.println("    Description:" +
						description);
	
					System.out.println("    Granted Permissions:");
					if (null != GrantedPerms) {
						for (int index=0; index < GrantedPerms.length; index++) {
							System.out.println("        Granted perm #" + index);
	
							ResourceDomain rd = GrantedPerms[index].getResourceDomain();
							if (null != rd) {
								String resDomainName = rd.getName();
								System.out.println("            Resource Domain Name: "
									+ resDomainName);
							}
	
							Permission perm = GrantedPerms[index].getPermissions();
							if (null != perm) {
								String pString[] = perm.getRights();
	
								if (null != pString) {
									//Format should be: "modify;delete"
									System.out.print("            Permissions: ");
									for (int prmCnt = 0; prmCnt < pString.length; prmCnt++) {
										System.out.print(pString[prmCnt]);
										if (prmCnt < (pString.length - 1)) {
											System.out.print(";");
										} else {
											System.out.println("");
										}
									}
								}
							}
						}
					} else {
						System.out.println("        No Granted Permissions found");
					}
				}
			} else {
				//This is a RoleListing
				System.out.println("\n\n[SecAdmin]: listRoles");
	
				System.out.println("========================================");
				System.out.println("");
				System.out.println("Roles:");
				String[] roleNames = null; //for search
				roleNames = sapiMan.getAllRoleNames();
				if(null != roleNames) {
					for (int i=0; i < roleNames.length; i++) {
						System.out.println("    " +roleNames[i]);
					}
				}
			}
		} catch (RoleNotFoundException rnfe) {
			// A missing role is reported on the console with the searched name rather than logged.
			// This handler sits before the broader catches so it takes precedence for this case.
			System.out.println("[SecAdmin]:ERROR: Role not found:" +
				principalSearchString);
		} catch (SecurityRepositoryException sre) {
			SecurityLog.out.message(3L, m_thisStr,
				"listRoles", "SecSvc_300", sre.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"listRoles", "SecSvc_301", e.toString());
		}
	}

	private static void listResourceDomains(String parsedInput)
	{
		// Kept outside the try for the not-found message in the catch.
		String principalSearchString = null;
		try {
			StringTokenizer st = new StringTokenizer(parsedInput,",");
	
			//Skip the command token.
			st.nextToken();
	
			//Check for a resource domain search string
			boolean tokenCount = false;
			if (st.hasMoreTokens()) {
				tokenCount = true;
				principalSearchString = st.nextToken();
			}
	
			if (tokenCount) {
				if (0 <= principalSearchString.indexOf("*")) {
					//This is a search via wildcard.
					String principalSearchOracle = null;
					principalSearchOracle =
						principalSearchString.replace('*','%');
					String[] prinNames = null; //for search
					int offset = 0;
					// Wildcard search over resource domain names, with '*' converted to '%'.
					prinNames =
						sapiMan.findResourceDomains(
							principalSearchOracle,offset);
					System.out.println("[SecAdmin] Resource Domains matching '"
						+ principalSearchString + "':");
					if(null != prinNames) {	
						for (int i=0; i < prinNames.length; i++) 	{
							System.out.println("    " + prinNames[i]);
						}
					}
				} else {
					//Doing a detailed search.
					ResourceDomain rd =
						(ResourceDomain) _som.get("ResourceDomain", principalSearchString);
	
					Principal[] principals = rd.getPrincipals();
					Role[] roles = rd.getRoles();
					Resource[] resources = rd.getResources();
					ResourceDomain[] subDomains = rd.getChildren();
					String description = rd.getDescription();
	
					ResourceDomain parentDomain = rd.getParent();
	
					System.out.println("[SecAdmin] listResourceDomain for: " +
						principalSearchString);
					System.out.println("    Resource Domain Name:" +
						principalSearchString);
					if (null != parentDomain) {
						System.out.println("    Parent Domain:"
							+ parentDomain.getName());
					} else {
						System.out.println("    Parent Domain: NULL");
					}
					System.out.println("    Resources:");
					if (null == resources) {
						System.out.println("       NO RESOURCES");
					} else {
						for (int index=0; index < resources.length; index++) {
							// Each resource is printed as type name, then resource name, separated
							// by a comma.
							System.out.println("        resource#" + index + ":" +
								resources[index].getType().getName() + "," +
								resources[index].getName());
						}
					}
	
					System.out.println("    Principals w/ Granted Permissions:");
					if (null == principals) {
						System.out.println("       NO Principals w/ Granted Permissions");
					} else {
						for (int index=0; index < principals.length; index++) {
							System.out.println("        principal#" + index + ":" +
								principals[index].getName());
						}
					}
	
					System.out.println("    Roles w/ Granted Permissions:");
					if (null == roles) {
						System.out.println("       NO Roles w/ Granted Permissions");
					} else {
						for (int index=0; index < roles.length; index++) {
							System.out.println("        role#" + index + ":" +
								roles[index].getName());
						}
					}
	
					System.out.println("    Sub-Domains:");
					if (null == subDomains) {
						System.out.println("       NO SUB-DOMAINS");
					} else {
						for (int index=0; index < subDomains.length; index++) {
							System.out.println("        subDomain#" + index + ":" +
								subDomains[index].getName());
						}
					}
	
					System.out.println("    Description:" +
						description);
	
				}
			} else {
				//This is a ResourceDomain Listing
				System.out.println("\n\n[SecAdmin]: listResourceDomains");
	
				System.out.println("========================================");
				System.out.println("");
				System.out.println("ResourceDomains:");
				String[] resDomNames = null; //for search
				resDomNames = sapiMan.getAllResourceDomainNames();
				if(null != resDomNames) {
					for (int i=0; i < resDomNames.length; i++) {
						System.out.println("    " + resDomNames[i]);
					}
				}
			}
		} catch (ResourceDomainNotFoundException rdnfe) {
			// A missing domain is reported on the console with the searched name instead of being
			// logged.
			System.out.println("[SecAdmin]:ERROR: Resource Domain not found:" +
				principalSearchString);
		} catch (SecurityRepositoryException sre) {
			SecurityLog.out.message(3L, m_thisStr,
				"listResourceDomains", "SecSvc_300", sre.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"listResourceDomains", "SecSvc_301", e.toString());
		}
	}

	private static void listResources(String parsedInput)
	{
		try {
			StringTokenizer st = new StringTokenizer(parsedInput,",");
	
			// countTokens does not advance the tokenizer. Only a bare command or command,type,name
			// is accepted, so a type without a name (2 tokens) or extra tokens are rejected here.
			// The two nextToken calls below rely on this.
			if ((1 == st.countTokens()) || (3 == st.countTokens())) {
			} else {
				//Only 1 or 3 tokens are accepted.
				System.out.println("[SecAdmin]:ERROR:This command can be used " +
					"in the following:\nlistResoures\nlistResoures," +
					"<searchTypeString>," +
					"<searchNameString>\n" +
					"If wildcards are used, then a search will be performed.\n" +
					"If no wildcards are used, then a detailed description will " +
					"be given.\n" +
					"Number Of Tokens:" + st.countTokens());
				return;
			}
	
			//Skip the command token.
			st.nextToken();
	
			//Check for a resource type and name
			boolean tokenCount = false;
			String resTypeString = null;
			String resNameString = null;
			if (st.hasMoreTokens()) {
				tokenCount = true;
				resTypeString = st.nextToken();
				resNameString = st.nextToken();
			}
	
			if (tokenCount) {
				String[][] allResources = null;

				int resTypeStarIndex = resTypeString.indexOf("*");

				int resNameStarIndex = resNameString.indexOf("*");

				// A '*' in either the type or the name switches to a search. Both strings are
				// converted, so a literal part is matched as given.
				if ((0 <= resTypeStarIndex) ||
					(0 <= resNameStarIndex)
					)
				{
					//This is a search via wildcard.
					String resTypeSearch = resTypeString.replace('*','%');
					String resNameSearch = resNameString.replace('*','%');

					allResources =
						sapiMan.findResources(
							resTypeSearch,resNameSearch,0);
	
					System.out.println("[SecAdmin] Resources matching '"
						+ resTypeString + "' and '"
						+ resNameString + ":");
					if(null != allResources) {	
						for (int i=0; i < allResources.length; i++) 	{
							// Each row from findResources holds the type at index 0 and the name
							// at index 1.
							System.out.println(
								"    " + allResources[i][0]
								+ "," + allResources[i][1]);
						}
					}
				} else {
					//We're doing a literal search.
					ResourceType resType =
						(ResourceType) _som.get("ResourceType", resTypeString);

					// The name is looked up within the resolved type. A null result is reported on
					// the console rather than thrown.
					Resource resource = _som.get("Resource", resType, resNameString);


					if (null != resource) {
						short combinator = resource.getCombinator();
						String description = resource.getDescription();
						ResourceDomain theDom =
							resource.getResourceDomain();
	
						System.out.println("    Resource Type:" + resTypeString);
						System.out.println("    Resource Name:" + resNameString);
						if (null != theDom) {
							System.out.println("    Resource Domain:" + theDom.getName());
						} else {
							System.out.println("    Resource Domain: NULL");
						}
						System.out.println("    Description:" +
							description);
	
						System.out.println("    Combinator short value:" + combinator);
					} else {
						System.out.println("Resource was NULL!");
					}
				}

			} else {
				//This is a ResourceListing
				System.out.println("\n\n[SecAdmin]: listResources");
				System.out.println("");
				System.out.println("Resources:");
				System.out.println("========================================");
				// Rows are type at index 0 and name at index 1, printed comma-separated.
				String[][] allResourceNames = sapiMan.getAllResourceNames();
				if(null != allResourceNames) {
					for (int i=0; i < allResourceNames.length; i++) {
						System.out.println("    " +
							allResourceNames[i][0] + ","
							+ allResourceNames[i][1]);
					}
				}
			}
		} catch (SecurityRepositoryException sre) {
			SecurityLog.out.message(3L, m_thisStr,
				"listResources", "SecSvc_300", sre.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"listResources", "SecSvc_301", e.toString());
			// Only this command also sends the full exception to the trace log, and only when
			// tracing is on.
			if (SecurityLog.trc.isLogging) {
				SecurityLog.trc.exception(7L,
					"com.sun.emp.security.tools.SecAdmin", "listResources", e);
			}
		}
	}

	/**
	 * The argument is not read. The command takes no search string and always lists every resource
	 * without a domain.
	 */
	private static void listResourcesWithNoDomain(String parsedInput)
	{
		try {
			System.out.println("\n\n[SecAdmin] listResourcesWithNoDomain");
			System.out.println("");
			System.out.println("Resources with no Resource Domain:");
			System.out.println("========================================");

			// Same row layout as getAllResourceNames: type, then name.
			String[][] allResourceNamesLackingAnyDomain =
				sapiMan.getAllResourceNamesLackingAnyDomain();

			if(null != allResourceNamesLackingAnyDomain) {
				for (int i=0; i < allResourceNamesLackingAnyDomain.length; i++) {
					System.out.println("    " +
						allResourceNamesLackingAnyDomain[i][0] + ","
						+ allResourceNamesLackingAnyDomain[i][1]);
				}
			}
		} catch (SecurityRepositoryException sre) {
			SecurityLog.out.message(3L, m_thisStr,
				"listResourcesWithNoDomain", "SecSvc_300", sre.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"listResourcesWithNoDomain", "SecSvc_301", e.toString());
		}
	}

	/**
	 * The argument is ignored, so any trailing tokens have no effect.
	 */
	private static void listResourceTypes(String parsedInput)
	{
		try {
			System.out.println("\n[SecAdmin]: listResourceTypes");
			System.out.println("");
			System.out.println("Resource Types:");
			System.out.println("========================================");

			String[] resTypeNames = null; //for search
			resTypeNames = sapiMan.getAllResourceTypeNames();
			if(null != resTypeNames) {
				for (int i=0; i < resTypeNames.length; i++) {
					System.out.println("    " + resTypeNames[i] );
				}
			}
		} catch (SecurityRepositoryException sre) {
			SecurityLog.out.message(3L, m_thisStr,
				"listResourceTypes", "SecSvc_300", sre.toString());
		} catch (Exception e) {
			SecurityLog.out.message(4L, m_thisStr,
				"listResourceTypes", "SecSvc_301", e.toString());
		}
	}

}
