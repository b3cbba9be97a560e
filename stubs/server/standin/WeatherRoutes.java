/*
 * Stands in for the weather server of the weather module (com.calsalin.weather): the location at
 * given coordinates, its current conditions and its daily forecast, in the JSON shapes of the
 * module's beans, with metric values. A location's key is made of its coordinates (hundredths of a
 * degree), and each answer is computed from the coordinates, the key and the number of days
 * asked: warmer nearer the equator, day or night by the sun's hour at that longitude, the days'
 * temperatures and rain going up and down from one day to the next.
 */
package standin;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

final class WeatherRoutes {

    private static final String KEY = "(-?\\d+)_(-?\\d+)";
    private static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    static void register(StandInServer server) {
        server.on("GET /weather/locations/v1/cities/geoposition/search", (p, q, body, none) -> location(q));
        server.on("GET /weather/currentconditions/v1/" + KEY, (p, q, body, none) ->
                StandInServer.array(Collections.singletonList(currentCondition(p, server.base))));
        server.on("GET /weather/forecasts/v1/daily/(\\d+)day/" + KEY, (p, q, body, none) -> forecast(p));
        server.on("GET /weather/page/" + KEY, (p, q, body, none) -> "<html><body><h1>Weather at "
                + name(latitude(p), longitude(p)) + "</h1></body></html>");
    }

    private static JsonObject location(Map<String, String> q) {
        String[] coordinates = q.get("q").split(",");
        long latitude = Math.round(Double.parseDouble(coordinates[0]) * 100);
        long longitude = Math.round(Double.parseDouble(coordinates[1]) * 100);
        return StandInServer.obj("Key", latitude + "_" + longitude, "LocalizedName", name(latitude / 100.0, longitude / 100.0));
    }

    private static String name(double latitude, double longitude) {
        return String.format(Locale.ROOT, "%.2f°%s %.2f°%s", Math.abs(latitude), latitude < 0 ? "S" : "N",
                Math.abs(longitude), longitude < 0 ? "W" : "E");
    }

    private static double latitude(Matcher key) {
        return Integer.parseInt(key.group(key.groupCount() - 1)) / 100.0;
    }

    private static double longitude(Matcher key) {
        return Integer.parseInt(key.group(key.groupCount())) / 100.0;
    }

    private static double oneDecimal(double value) {
        return Math.round(value * 10) / 10.0;
    }

    /** Degrees Celsius at a latitude. */
    private static double temperature(double latitude) {
        return oneDecimal(30 - Math.abs(latitude) * 0.6);
    }

    /** A condition code: 1 sunny, 7 cloudy, 22 snow. */
    private static int icon(double celsius) {
        return celsius < 0 ? 22 : celsius < 15 ? 7 : 1;
    }

    private static JsonObject currentCondition(Matcher key, String base) {
        double latitude = latitude(key), longitude = longitude(key);
        double celsius = temperature(latitude);
        long now = StandInServer.now();
        double hour = ((now % 86400) / 3600.0 + longitude / 15 + 24) % 24;
        boolean day = hour >= 6 && hour < 18;
        int icon = icon(celsius);
        return StandInServer.obj("WeatherText", icon == 1 ? "Sunny" : icon == 7 ? "Cloudy" : "Snow", "IsDayTime", day,
                "WeatherIcon", icon, "EpochTime", now, "UVIndex", day ? Math.max(0, (int) celsius / 3) : 0,
                "RelativeHumidity", 40 + (int) Math.abs(longitude) % 50,
                "Link", base + "/weather/page/" + key.group(1) + "_" + key.group(2),
                "Temperature", StandInServer.obj("Metric", StandInServer.obj("Value", celsius)),
                "Wind", StandInServer.obj("Speed", StandInServer.obj("Metric", StandInServer.obj("Value", 5 + (int) Math.abs(longitude) % 30)),
                        "Direction", StandInServer.obj("Text", DIRECTIONS[(int) Math.abs(latitude + longitude) % DIRECTIONS.length])));
    }

    private static JsonObject forecast(Matcher path) {
        double latitude = latitude(path), longitude = longitude(path);
        List<JsonObject> days = new ArrayList<>();
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (int i = 0; i < Integer.parseInt(path.group(1)); i++) {
            double swing = 3 * Math.sin(i + longitude / 10);
            double celsius = temperature(latitude) + swing;
            long epoch = today.plusDays(i).atTime(7, 0).toEpochSecond(ZoneOffset.UTC);
            days.add(StandInServer.obj("Date", today.plusDays(i) + "T07:00:00+00:00", "EpochTime", epoch,
                    "Temperature", StandInServer.obj("Maximum", StandInServer.obj("Value", oneDecimal(celsius + 4)),
                            "Minimum", StandInServer.obj("Value", oneDecimal(celsius - 4))),
                    "Day", StandInServer.obj("Icon", icon(celsius),
                            "Rain", StandInServer.obj("Value", oneDecimal(Math.max(0, 5 * Math.cos(i + latitude / 10)))))));
        }
        return StandInServer.obj("DailyForecasts", StandInServer.array(days));
    }
}
