package com.sun.emp.pathway.util;

import java.util.Hashtable;

/**
 * Class for parsing parameters and parameter options.
 * <p>
 * Each option begins with the "-" character; an option may be followed
 * by a value, which is the next parameter if it does not begin with "-".
 * Only options listed as valid are remembered.
 * <p>
 * A "--" parameter or the first parameter not beginning with "-" starts
 * the arguments; these are joined with spaces and stored under the key " ".
 */
public class GetOpt
{
	private Hashtable options;
	private boolean invalidOptionsExist = false;

	/**
	 * Constructor.  Parses the input parameters and remembers the
	 * VALID options found there.
	 */
	public GetOpt(String[] args, String[] validOptions)
	{
		StringBuffer arguments = new StringBuffer();
		boolean inArguments = false;
		options = new Hashtable();

		int i=0;
		while(i<args.length) {
			if(!inArguments) {
				if(!args[i].startsWith("-"))	{
					inArguments = true;
					// Paired with ++i at the loop end, so this parameter is reread as the first
					// argument.
					--i;	// Back up one to process argument properly with arguments
				}
				else {
					try {
						// option '--'; treat as beginning of arguments
						if(args[i].charAt(1)=='-') inArguments = true;
						else {
							String option = "";
							// An option with no value is stored with an empty string.
							String value = "";
							option = args[i].substring(1);
							// The next parameter is taken as the value unless it starts with "-";
							// e.g. {"-v","x","a"} with valid {"v"} gives v="x" and " "="a".
							if((i+1<args.length)&&(args[i+1].charAt(0)!='-')) {
								++i;
								value = args[i];
							}
							int j = 0;
							while(j<validOptions.length && !validOptions[j].equals(option)) ++j;
							// Unknown options are dropped but flagged; a repeated valid option
							// keeps its last value.
							if(j==validOptions.length) invalidOptionsExist = true;
							else options.put(option, value);
						}
					}
					catch(StringIndexOutOfBoundsException e) {
						// A lone "-" fails at charAt(1) and is counted as invalid.
						invalidOptionsExist = true;
					}
				}
			}
			else {
				if(arguments.length()!=0) arguments.append(" ");
				arguments.append(args[i]);
			}
			++i;
		}

		// The " " key is present only when at least one argument was seen.
		if(arguments.length()>0) options.put(" ", arguments.toString()); 
	}

	public boolean invalidOptionsExist() { return(invalidOptionsExist); }

	public Hashtable getOptions() { return(options); }
}
