/*
 * Pairs a code string with a count, passed as qty.
 */
package com.tordalix.donaldcoins.model.bean;

public class Token {
    public String code;
    public int count;

    public Token(String code, int qty) {
        this.code = code;
        this.count = qty;
    }
}
