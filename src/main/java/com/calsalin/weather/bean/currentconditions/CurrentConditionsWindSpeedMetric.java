/*
 * Holds the metric wind speed as an int, unlike the double temperature values; it reads 0 when
 * unset.
 */
package com.calsalin.weather.bean.currentconditions;

import java.io.Serializable;

public class CurrentConditionsWindSpeedMetric implements Serializable{
    private static final long serialVersionUID = 956481104206160796L;
    private int Value;

    public int getValue() {
        return Value;
    }
}
