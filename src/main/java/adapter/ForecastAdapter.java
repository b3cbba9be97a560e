/*
 * Shows the days of a daily forecast list, one white TextView per day. Each view has the formatted
 * date on the first line and the converted maximum and minimum temperatures on the second. The
 * adapter keeps the caller's list by reference, so the row count follows the list's current size,
 * and each item id is just its position.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsalin.weather.bean.forecasts.ForecastsDailyForecasts;
import com.calsalin.weather.bean.forecasts.ForecastsDailyForecastsTemperature;
import com.calsalin.weather.util.DeviceUtils;

import java.util.List;

/**
 * The forecast days: each one's date and its highest and lowest temperature.
 */
public class ForecastAdapter extends BaseAdapter {

    private final Context context;
    private final List<ForecastsDailyForecasts> days;

    public ForecastAdapter(Context context, List<ForecastsDailyForecasts> days) {
        this.context = context;
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is reused only when it is a TextView, since every row this adapter makes is one;
        // anything else gets a new TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ForecastsDailyForecasts day = days.get(position);
        ForecastsDailyForecastsTemperature temperature = day.getTemperature();
        // The epoch time reaches formatDate as a string. A day whose converted maximum is 30 and
        // minimum 21 shows its date, then "30°/21°".
        view.setText(DeviceUtils.formatDate(String.valueOf(day.getEpochTime())) + "\n"
                + DeviceUtils.convertTemperature(temperature.getMaximum().getValue()) + "°/"
                + DeviceUtils.convertTemperature(temperature.getMinimum().getValue()) + "°");
        view.setTextColor(Color.WHITE);
        // Only right padding is set, 16 dp converted to pixels for the device's density.
        view.setPadding(0, 0, DeviceUtils.dip2px(context, 16), 0);
        return view;
    }
}
