/*
 * Mutable holder for a single string, kept in a public field that callers read and write directly.
 */
package com.evsavel.giftcommon.model;

public class ValueHolder {
	public String value;

	public ValueHolder() {
	}

}
