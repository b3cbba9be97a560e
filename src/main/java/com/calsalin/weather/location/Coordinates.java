/*
 * Shared holder for a latitude and longitude pair; getInstance creates the object on the first
 * call and returns that same object afterward.
 */
package com.calsalin.weather.location;

public class Coordinates {

    private static Coordinates instance;
    public double latitude;
    public double longitude;

    /**
     * Package-private, so classes in this package can still create separate instances.
     */
    Coordinates() {
    }

    public static Coordinates getInstance() {
        if (instance == null) {
            instance = new Coordinates();
        }
        return instance;
    }
}
