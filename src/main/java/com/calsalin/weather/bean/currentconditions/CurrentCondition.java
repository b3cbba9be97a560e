/*
 * Read-only snapshot of current weather: text, icon code, day flag, time, link, UV index,
 * humidity, and nested temperature and wind objects. There are no setters or constructors, so
 * unset fields keep Java defaults: null objects, 0 numbers and a false flag.
 */
package com.calsalin.weather.bean.currentconditions;

import java.io.Serializable;

public class CurrentCondition implements Serializable {
    /**
     * Must stay the same for instances that were already serialized to keep deserializing.
     */
    private static final long serialVersionUID = 7013519560122361957L;
    private String WeatherText;
    private boolean IsDayTime;
    private int WeatherIcon;
    private CurrentConditionsTemperature Temperature;
    private int EpochTime;
    private String Link;
    private CurrentConditionsWind Wind;
    private int UVIndex;
    private int RelativeHumidity;

    public String getWeatherText() {
        return WeatherText;
    }

    public String getLink() {
        return Link;
    }

    public CurrentConditionsWind getWind() {
        return Wind;
    }

    public int getWeatherIcon() {
        return WeatherIcon;
    }

    public int getEpochTime() {
        return EpochTime;
    }

    public CurrentConditionsTemperature getTemperature() {
        return Temperature;
    }

    /**
     * Returns the UVIndex field, despite the different casing.
     */
    public int getUvIndex() {
        return UVIndex;
    }

    public int getRelativeHumidity() {
        return RelativeHumidity;
    }

    public boolean isDayTime() {
        return IsDayTime;
    }
}
