/*
 * Holds the daytime details of a forecast day: an icon number and a rain amount.
 */
package com.calsalin.weather.bean.forecasts;

import java.io.Serializable;

public class ForecastsDailyForecastsDay implements Serializable {
    private static final long serialVersionUID = -8250601575216304003L;
    private int Icon;
    private ForecastsDailyForecastsDayRain Rain;

    public ForecastsDailyForecastsDayRain getRain() {
        return Rain;
    }

    /**
     * Exposes the Icon field under a different getter name.
     */
    public int getIconCode() {
        return Icon;
    }
}
