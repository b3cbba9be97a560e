/*
 * Pairs the forecast day's maximum and minimum temperatures as separate objects, each wrapping one
 * double; either getter returns null if its object was never set.
 */
package com.calsalin.weather.bean.forecasts;

import java.io.Serializable;

public class ForecastsDailyForecastsTemperature implements Serializable {
    private static final long serialVersionUID = 1585812722703681214L;
    private ForecastsDailyForecastsTemperatureMaximum Maximum;
    private ForecastsDailyForecastsTemperatureMinimum Minimum;

    public ForecastsDailyForecastsTemperatureMaximum getMaximum() {
        return Maximum;
    }

    public ForecastsDailyForecastsTemperatureMinimum getMinimum() {
        return Minimum;
    }
}
