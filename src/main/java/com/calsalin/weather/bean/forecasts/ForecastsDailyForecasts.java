/*
 * Describes one forecast day: a date string, an epoch time, a temperature range and daytime
 * details. Callers go from Temperature to Maximum or Minimum, and from Day to Rain or the icon
 * code, and any step may be null if it was never set.
 */
package com.calsalin.weather.bean.forecasts;

import java.io.Serializable;

public class ForecastsDailyForecasts implements Serializable {
    private static final long serialVersionUID = 4819433578810583257L;
    private String Date;
    private int EpochTime;
    private ForecastsDailyForecastsTemperature Temperature;
    private ForecastsDailyForecastsDay Day;

    public String getDate() {
        return Date;
    }

    public ForecastsDailyForecastsTemperature getTemperature() {
        return Temperature;
    }

    public ForecastsDailyForecastsDay getDay() {
        return Day;
    }

    public int getEpochTime() {
        return EpochTime;
    }
}
