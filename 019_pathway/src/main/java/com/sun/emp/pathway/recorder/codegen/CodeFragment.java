/*
 * Builds one block of generated Java source as a list of indented lines, shaped by the shared
 * Register.codeHints settings for brace placement, indent width, comment style, Javadoc output and
 * wait strategy. Each add method funnels into addCodeLine, which works out nesting from the text
 * of each line. Method names recorded with setMethodNeeded form a set that CodeObject merges when
 * the fragment is added to it.
 */
package com.sun.emp.pathway.recorder.codegen;

import com.sun.emp.pathway.recorder.glue.CodeHints;
import com.sun.emp.pathway.recorder.glue.Register;

import java.util.Hashtable;
import java.util.Vector;

public class CodeFragment {
    private Vector v;
    private int indentLevel;
    private int initialIndentLevel;

    private Hashtable neededMethods;

    public CodeFragment(int initialIndentLevel) {
        v = new Vector();
        neededMethods = new Hashtable();
        this.initialIndentLevel = initialIndentLevel;
        this.indentLevel = this.initialIndentLevel;
        setIndentSpaces();
    }

    public void finalize() throws Throwable {
        super.finalize();
        v = null;
    }

    public int getSize() {
        return v.size();
    }

    public Vector getCodeLines() {
        return v;
    }

    public void addCodeLine(String s) {
        // Nesting is read from exact text: a line equal to "}" or "};" closes a level before it is
        // written, and a line ending in " {" opens one after it is written. With the new-line
        // brace hint, "void run() {" at indent 1 becomes "void run()" and then "{", both at indent
        // 1, and the lines that follow go to indent 2. A closing brace that has other text on its
        // line leaves the indent unchanged.
        boolean endPunc = false;

        // Decrease indent levels before adding line
        if (s.equals("}")) {
            decIndentLevel();
        } else if (s.equals("};")) {
            decIndentLevel();
        }
        if (s.endsWith(" {")) {
            endPunc = true;
        }
        if ((Register.codeHints.getNewLineBrace()) && endPunc) {
            // Remove brace from end of method name/action, make
            // a new line, add the brace, and increase indent level.
            int e = s.length();
            s = s.substring(0, e - 2);
        }
        v.addElement(indentSpaces + s);

        if ((Register.codeHints.getNewLineBrace()) && endPunc) {
            v.addElement(indentSpaces + "{");
        }

        // Increase indent levels after adding line
        if (endPunc) {
            incIndentLevel();
        }
    }

    /**
     * A waitOverride of 0 gives a keyboard-unlock wait under strategies 1 and 2. Otherwise
     * strategy 1 writes the doubled value, so 5 emits waitHeuristic(10). Strategy 3 always emits
     * the heuristic call, and an unknown strategy adds nothing.
     */
    public void addWaitForHost(int waitOverride) {
        // User may override timeouts with waitOverride; waitTime is twice that.
        int waitTime = waitOverride * 2;

        switch (Register.codeHints.getWaitStrategy()) {
        case CodeHints.WAIT_STRATEGY_1:
            if (waitTime == 0) {
                addCodeLine("aTerminal.waitUntilKeyboardUnlocked();");
            } else {
                addCodeLine("aTerminal.waitHeuristic(" + waitTime + ");");
            }
            break;
        case CodeHints.WAIT_STRATEGY_2:
            if (waitTime == 0) {
                addCodeLine("aTerminal.waitUntilKeyboardUnlocked();");
            } else {
                addCodeLine("aTerminal.waitHeuristic(waitOverride);");
            }
            break;
        case CodeHints.WAIT_STRATEGY_3:
            addCodeLine("aTerminal.waitHeuristic(waitOverride);");
            break;
        default:
            break;
        }
    }

    public void addBlankLine() {
        addCodeLine("");
    }

    public void addComment(String s) {
        switch (Register.codeHints.getCommentStyle()) {
        case CodeHints.COMMENT_SLASHSLASH:
            addCodeLine("// " + s);
            break;
        case CodeHints.COMMENT_SLASHSTAR:
            addCodeLine("/* " + s + " */");
            break;
        default:
            break;
        }
    }

    public void addJavaDocComment(String s) {
        if (!Register.codeHints.getJavadocComments()) {
            return;
        }
        char[] c = s.toCharArray();
        int bi;
        bi = 0;
        addCodeLine("/**");
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\n') {
                addCodeLine(" * " + new String(c, bi, i - bi));
                bi = i + 1;
            }
        }
        if (bi < c.length) {
            addCodeLine(" * " + new String(c, bi, c.length - bi));
        }
        addCodeLine(" */");
    }

    /**
     * Produces a Java string literal. Backslash and double quote get a preceding backslash, and
     * all other characters pass through unchanged, newlines included. For example, a"b becomes
     * "a\"b" with the surrounding quotes.
     */
    public static String addDblQuotes(String s) {
        char c;
        StringBuffer sb = new StringBuffer(34);
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            switch (c) {
            case '\\':
            case '"':
                sb.append('\\');
                break;
            default:
                break;
            }
            sb.append(c);
        }
        sb.append('"');
        return sb.toString();
    }

    private String indentSpaces = "";

    private void setIndentLevel(int i) {
        this.indentLevel = i;
        setIndentSpaces();
    }

    public int getIndentLevel() {
        return this.indentLevel;
    }

    private void incIndentLevel() {
        this.indentLevel++;
        setIndentSpaces();
    }

    private void decIndentLevel() {
        this.indentLevel--;
        setIndentSpaces();
    }

    /**
     * Level 2 with an indent size of 4 gives 8 spaces. The size is read from the hints on each
     * call, and the prefix is rebuilt only when its length changes.
     */
    private void setIndentSpaces() {
        int size = this.indentLevel * Register.codeHints.getIndentSize();
        if (size != indentSpaces.length()) {
            StringBuffer s = new StringBuffer(size);
            for (int i = 0; i < size; i++) {
                s.append(' ');
            }
            indentSpaces = s.toString();
        }
    }

    public void removeAllElements() {
        v.removeAllElements();
    }

    /**
     * Names must be recorded before the fragment is passed to CodeObject.addCodeFragment, which
     * copies them only at that moment.
     */
    public void setMethodNeeded(String methodName) {
        if (!neededMethods.containsKey(methodName)) {
            neededMethods.put(methodName, methodName);
        }
    }

    /*
     * Returns the set of method names needed by this CodeFragment
     */
    Hashtable getNeededMethods() {
        return neededMethods;
    }

}
