/*
 * Limits a text document to digits and reports whether its text is an integer within an inclusive
 * range, filtering each insertion and parsing the whole text on validation.
 */
package com.sun.emp.pathway.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class NumericPlainDocument extends ValidatablePlainDocument {
	private int minValue, maxValue;

	public NumericPlainDocument(int minValue, int maxValue) {
		super();
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public NumericPlainDocument() {this(Integer.MIN_VALUE, Integer.MAX_VALUE);}

	public void insertString(int offset, String insertString, AttributeSet attributes) throws BadLocationException {
		char[] c;
		StringBuffer buffer = new StringBuffer();

		// Every non-digit, including a minus sign, is dropped, so negative values cannot be typed
		// even when minValue allows them.
		if(insertString!=null) {
			c = insertString.toCharArray();
			for(int i=0; i<c.length; ++i) {
				if(Character.isDigit(c[i])) buffer.append(c[i]);
			}
		}

		super.insertString(offset, buffer.toString(), attributes);
	}

	public boolean isValid() {
		String string;
		try {
			string = getText(0, getLength());
		}
		catch(BadLocationException e) {
			return(false);
		}

		if(string.length()==0) return(false);

		try {
			// Digits alone can still overflow int, e.g. "99999999999", which fails parsing and
			// counts as invalid.
			int value = Integer.parseInt(string);

			if((value<minValue)||(value>maxValue)) return(false);
		}
		catch(NumberFormatException e) {return(false);}

		return(true);
	}
}
