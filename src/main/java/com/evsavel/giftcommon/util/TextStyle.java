/*
 * Holds a number to display together with a color string, white by default, and a font size, 16 by
 * default; both setters return this so calls chain.
 */
package com.evsavel.giftcommon.util;

public class TextStyle {
    public String color = "#ffffff";
    public int fontSize = 16;
    public double value;

    public TextStyle(double value) {
        this.value = value;
    }

    public TextStyle setColor(String color) {
        this.color = color;
        return this;
    }

    public TextStyle setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }
}
