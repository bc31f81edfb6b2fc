/*
 * A predicate run against a Terminal; true means the condition holds.
 */
package com.sun.emp.pathway.bean;

public interface TerminalCondition {
    public boolean isSatisfied(Terminal terminal);
}
