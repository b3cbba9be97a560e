/*
 * Top level of the forecast data, holding the daily forecasts array; getDailyForecasts returns
 * that stored array itself, so changes made by callers alter this object.
 */
package com.calsalin.weather.bean.forecasts;

import java.io.Serializable;

public class Forecast implements Serializable {
    private static final long serialVersionUID = -5350853813446305984L;
    private ForecastsDailyForecasts[] DailyForecasts;

    public ForecastsDailyForecasts[] getDailyForecasts() {
        return DailyForecasts;
    }
}
