/*
 * Holds the forecast day's minimum temperature as a double, which getValue returns unchanged.
 */
package com.calsalin.weather.bean.forecasts;

import java.io.Serializable;

public class ForecastsDailyForecastsTemperatureMinimum implements Serializable {
    private static final long serialVersionUID = 753631421683341866L;
    private double Value;

    public double getValue() {
        return Value;
    }
}
