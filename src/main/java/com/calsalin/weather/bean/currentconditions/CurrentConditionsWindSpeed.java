/*
 * Wraps the metric wind speed; callers reach the number through getMetric().getValue(), which
 * throws NullPointerException when Metric is null.
 */
package com.calsalin.weather.bean.currentconditions;

import java.io.Serializable;

public class CurrentConditionsWindSpeed implements Serializable {
    private static final long serialVersionUID = 9185583150320205476L;
    private CurrentConditionsWindSpeedMetric Metric;

    public CurrentConditionsWindSpeedMetric getMetric() {
        return Metric;
    }
}
