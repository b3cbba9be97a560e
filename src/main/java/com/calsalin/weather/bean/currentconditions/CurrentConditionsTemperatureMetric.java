/*
 * Holds one metric temperature value as a double, which reads 0.0 if it was never set.
 */
package com.calsalin.weather.bean.currentconditions;

import java.io.Serializable;

public class CurrentConditionsTemperatureMetric implements Serializable {
    private static final long serialVersionUID = -218057793817767305L;
    private double Value;

    public double getValue() {
        return Value;
    }
}
