package com.sun.emp.admin.datamodel;

/**
Convenience wrapper for bit fields such as security keys and status
flags.  A field has a width in nibbles and prints as that many hex
digits.<p>
*/
public final class CDMBitField {

	/**
	 * Defaults for fields whose value is not known yet: zero, in the
	 * width of the field.
	 */
	public static final CDMBitField BF_UNKNOWN_4 = new CDMBitField(0, 4);

	public static final CDMBitField BF_UNKNOWN_6 = new CDMBitField(0, 6);

	public static final CDMBitField BF_UNKNOWN_8 = new CDMBitField(0, 8);

	public static final CDMBitField BF_UNKNOWN_16 = new CDMBitField(0, 16);

	private long value;

	private int nibbleCount;

	/**
		@param value the bits; those above the width are dropped
		@param nibbleCount the width of the field in nibbles, 1 to 16
	*/
	public CDMBitField(long value, int nibbleCount) {
		this.nibbleCount = nibbleCount;
		this.value = nibbleCount < 16 ? value & ((1L << (4 * nibbleCount)) - 1) : value;
	}

	public int getNibbleCount() {
		return nibbleCount;
	}

	public boolean equals(Object o) {
		return o instanceof CDMBitField && ((CDMBitField) o).value == value
			&& ((CDMBitField) o).nibbleCount == nibbleCount;
	}

	public int hashCode() {
		return (int) (value ^ (value >>> 32)) ^ nibbleCount;
	}

	/**
		Gets the field as hex digits, with leading zeros to its width.
	*/
	public String toString() {
		String hex = Long.toHexString(value).toUpperCase();
		StringBuffer buf = new StringBuffer();
		for (int i = hex.length(); i < nibbleCount; i++) {
			buf.append('0');
		}
		return buf.append(hex).toString();
	}
}
