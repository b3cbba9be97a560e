/*
 * Holds the forecast day's maximum temperature as a double, which getValue returns unchanged.
 */
package com.calsalin.weather.bean.forecasts;

import java.io.Serializable;

public class ForecastsDailyForecastsTemperatureMaximum implements Serializable {
    private static final long serialVersionUID = -2662796845873658749L;
    private double Value;

    public double getValue() {
        return Value;
    }
}
