/*
 * Creates one instance per program name through ProgramInitiator, using the directory in the
 * KIXPROGS system property, and keeps it in a Hashtable cache. Later requests for the same name
 * return that same object. Each request is counted so displayCache can report usage. All callers
 * share the one loader returned by the static getInstance.
 */
package com.sun.emp.mtp;

import com.sun.emp.mtp.jcics.ProgramInitiator;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public class BasicLoader implements ILoader {
	private static ILoader instance = new BasicLoader();
	private Hashtable cache = new Hashtable();

	private BasicLoader() {
	}

	public static ILoader getInstance() {
		return BasicLoader.instance;
	}

	public Object getInstance(String progName) throws Exception {
		Context context = (Context) this.cache.get(progName);
		if (context == null) {
			Object obj = ProgramInitiator.getInstance().getClass(
					progName, System.getProperty("KIXPROGS")).newInstance();
			context = new Context();
			context.instance = obj;
			this.cache.put(progName, context);
		}
		// The first request also counts, so three calls for one name report a hit count of 3.
		context.hit++;
		return context.instance;
	}

	public void displayCache(PrintWriter out) {
		out.println("There are " + this.cache.size() + " instances cached");
		Enumeration e = this.cache.keys();
		while (e.hasMoreElements()) {
			String progName = (String) e.nextElement();
			Context context = (Context) this.cache.get(progName);
			out.println(progName + " hit " + context.hit + " times");
		}
	}

	class Context {
		Object instance;
		int hit;
	}
}
