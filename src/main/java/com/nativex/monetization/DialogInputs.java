/*
 * Holds a currency name, icon and amount as a plain mutable bean; setters store values unchecked,
 * so null or negative inputs pass through.
 */
package com.nativex.monetization;

import android.graphics.drawable.Drawable;

class DialogInputs
{
	private String currencyName;
	private Drawable icon;
	public String getCurrencyName() {
		return currencyName;
	}
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}
	public Drawable getIcon() {
		return icon;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public int getCurrencyAmount() {
		return currencyAmount;
	}
	public void setCurrencyAmount(int currencyAmount) {
		this.currencyAmount = currencyAmount;
	}
	/**
	 * Declared after its accessors, which Java allows; defaults to 0 until set.
	 */
	private int currencyAmount;
}
