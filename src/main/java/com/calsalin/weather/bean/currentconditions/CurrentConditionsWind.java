/*
 * Groups wind speed and direction for a current condition; both getters return the stored nested
 * objects as they are, so either may be null if unset.
 */
package com.calsalin.weather.bean.currentconditions;

import java.io.Serializable;

public class CurrentConditionsWind implements Serializable {
    private static final long serialVersionUID = 8419567117272844379L;
    private CurrentConditionsWindSpeed Speed;
    private CurrentConditionsWindDirection Direction;

    public CurrentConditionsWindSpeed getSpeed() {
        return Speed;
    }

    public CurrentConditionsWindDirection getDirection() {
        return Direction;
    }
}
