/*
 * Creates one NameSpaceJIF for the namespace on the first init call and adds it to the workspace;
 * setWorkSpace must come first, and getJIF returns null until then.
 */
package com.sun.emp.pathway.recorder.namespacegui;

import com.sun.emp.pathway.recorder.namespace.NameSpace;
import com.sun.emp.pathway.recorder.workspace.WorkSpace;

public class NameSpaceGUI {
	private NameSpace ns;
	private NameSpaceJIF nsjif;
	private WorkSpace wSpace;

	public NameSpaceGUI(NameSpace ns) {
		this.ns = ns;
	}

	public NameSpaceJIF getJIF() {
		return nsjif;
	}
	
	public void setWorkSpace(WorkSpace w) {
		wSpace = w;
	}

	public void init(){
		if(nsjif == null) {
			// instantiate and add to workspace
			nsjif = new NameSpaceJIF(ns);
			wSpace.addComponent(nsjif);
		}
	}
}
