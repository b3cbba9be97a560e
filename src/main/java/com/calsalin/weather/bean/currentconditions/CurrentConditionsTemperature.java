/*
 * Wraps the metric temperature reading of a current condition; getMetric returns null if the
 * Metric field was never filled.
 */
package com.calsalin.weather.bean.currentconditions;

import java.io.Serializable;

public class CurrentConditionsTemperature implements Serializable {
    private static final long serialVersionUID = -1732554240130471060L;
    private CurrentConditionsTemperatureMetric Metric;

    public CurrentConditionsTemperatureMetric getMetric() {
        return Metric;
    }
}
