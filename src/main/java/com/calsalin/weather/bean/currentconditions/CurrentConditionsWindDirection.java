/*
 * Holds the wind direction as a text value, which is null if the field was never set.
 */
package com.calsalin.weather.bean.currentconditions;

import java.io.Serializable;

public class CurrentConditionsWindDirection implements Serializable {
    private static final long serialVersionUID = -7570521318835037590L;
    private String Text;

    public String getText() {
        return Text;
    }
}
