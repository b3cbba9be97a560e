/*
 * Four guide modes, each storing a digit string code from "0" to "3" in value.
 */
package com.tordalix.donaldcoins.model.unity;

public enum GuideType {
    good_user("0"),
    money_user_start("1"),
    money_user_collect("2"),
    no_guide("3");

    public String value;

    GuideType(String val) {
        value = val;
    }

}
