/*
 * Holds a first and last name as separate strings, set and read through plain accessors with no
 * checks or joining.
 */
package com.tordalix.donaldcoins.model.bean;

public class NameInfo {
    private String firstName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
