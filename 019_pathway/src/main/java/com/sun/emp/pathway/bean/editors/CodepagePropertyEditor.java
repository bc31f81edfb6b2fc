/*
 * Edits a codepage property for a bean builder: values are codepage names, displayed text and tag
 * choices are codepage labels, and generated Java names a Terminal member from the codepage's code
 * fragment.
 */
package com.sun.emp.pathway.bean.editors;

import com.sun.emp.pathway.codepages.Codepage;
import com.sun.emp.pathway.codepages.CodepageFactory;

import java.beans.PropertyEditorSupport;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

public class CodepagePropertyEditor extends PropertyEditorSupport {

    private Codepage cp= CodepageFactory.getCodepage("IBM-1047");
    private static String[] tags = null;

    public void setValue(Object o) {
        Codepage newcp= CodepageFactory.getCodepage((String)o);
        // Listeners are notified only when the factory hands back a different object.
        if (newcp != cp) {
            cp= newcp;
            firePropertyChange();
        }
    }

    public Object getValue() {
        return cp.getName();
    }

    public String getAsText() {
        return cp.getLabel();
    }

    public void setAsText(String text) {
        StringTokenizer parse= new StringTokenizer(text);
        // Only the first whitespace-separated token is passed on as the codepage name.
        String ln= parse.nextToken();
        setValue(ln);
    }

    public String[] getTags() {
        // Labels are collected once, in the factory's order, and shared by every instance.
        if (tags == null) {
            int i=0;
            Collection sorted= CodepageFactory.getCodepagesOrdered();
            tags= new String[sorted.size()];
            Iterator cps= sorted.iterator();
            while (cps.hasNext()) {
                Codepage cp= (Codepage)cps.next();
                tags[i++]= cp.getLabel();
            }
        }
        return tags;
    }

    public String getJavaInitializationString() {
        return "com.sun.emp.pathway.bean.Terminal."  + cp.getCodeFragment();
    }
}
