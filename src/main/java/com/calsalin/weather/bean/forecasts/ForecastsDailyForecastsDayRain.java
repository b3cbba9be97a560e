/*
 * Holds the forecast daytime rain amount as a double, which is 0.0 when the field is unset.
 */
package com.calsalin.weather.bean.forecasts;

import java.io.Serializable;

public class ForecastsDailyForecastsDayRain implements Serializable {
    private static final long serialVersionUID = -8535662757812542739L;
    private double Value;

    public double getValue() {
        return Value;
    }
}
