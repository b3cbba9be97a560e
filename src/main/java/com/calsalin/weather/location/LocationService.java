/*
 * Subclass of LocationBase that declares no members of its own.
 */
package com.calsalin.weather.location;

public class LocationService extends LocationBase {

}
