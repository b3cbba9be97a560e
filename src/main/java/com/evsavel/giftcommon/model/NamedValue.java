/*
 * Pairs a name with an untyped value that callers read back as whatever type they expect.
 */
package com.evsavel.giftcommon.model;

public class NamedValue {

	private String name = null;
	private Object value = null;

	@SuppressWarnings("unused")
	private int code = -1;

	public NamedValue(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public NamedValue(String name) {
		this.name = name;
	}

	/**
	 * The cast is unchecked, so a wrong T fails with ClassCastException at the caller's use of the
	 * result, not inside this method.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue() {
		if (value == null) {
			return null;
		}
		return (T) value;
	}

	public String getName() {
		return name;
	}

}
