/*
 * Builds a request URL from the weather.url host and a typed location, parses the JSON answer into
 * a TodayWeather, and keeps the place's latitude and longitude in static fields that the two
 * image-URL methods read. Those methods give "null,null" centres until a fetch has succeeded. Both
 * hosts are read once when the class loads, so the system properties must be set before first use.
 */
package com.example.andriykomarov.groupweatherandroidapp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Fetches current conditions and the forecast from the Weather Underground API, and names the map
 * and radar images of the place last fetched. The hosts are the system properties weather.url and
 * map.url.
 */
public class Weather {
    static final String weatherUrl =
            System.getProperty("weather.url", "http://api.wunderground.com/api/KEY");
    static final String mapUrl = System.getProperty("map.url", "https://maps.googleapis.com");
    static String lat, lon;

    //null when the service answers an error (no current_observation) or the request fails
    public static TodayWeather fetchWeatherData(String zip) {
        // URLEncoder turns spaces into '+', which become %20, so "San Francisco" is sent as
        // "San%20Francisco.json".
        try (InputStream in = new URL(weatherUrl + "/conditions/forecast10day/q/"
                + URLEncoder.encode(zip, "UTF-8").replace("+", "%20") + ".json").openStream()) {
            // The \A delimiter makes the whole stream one token, the full body.
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONObject now = json.getJSONObject("current_observation");
            JSONObject place = now.getJSONObject("display_location");
            JSONArray days = json.getJSONObject("forecast").getJSONObject("simpleforecast")
                    .getJSONArray("forecastday");
            // Flat layout for the constructor: weekdays at 0–4, icons at 5–9, highs at 10–14, lows
            // at 15–19.
            String[] s = new String[20];
            for (int i = 0; i < 5; i++) {
                // Entry 0 is today and is used only for today's high and low, so the five columns
                // show entries 1 to 5. Fewer than six entries throws, which gives null.
                JSONObject day = days.getJSONObject(i + 1);
                s[i] = day.getJSONObject("date").getString("weekday");
                s[i + 5] = day.getString("icon");
                s[i + 10] = day.getJSONObject("high").getString("fahrenheit");
                s[i + 15] = day.getJSONObject("low").getString("fahrenheit");
            }
            JSONObject today = days.getJSONObject(0);
            // A fetch that fails before this line leaves the previous place in lat and lon.
            lat = place.getString("latitude");
            lon = place.getString("longitude");
            return new TodayWeather(place.getString("full"), now.getString("weather"),
                    now.getString("temp_f"), s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], s[8],
                    s[9], s[10], s[11], s[12], s[13], s[14], s[15], s[16], s[17], s[18], s[19],
                    today.getJSONObject("high").getString("fahrenheit"),
                    today.getJSONObject("low").getString("fahrenheit"), false);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getGoogleMapLayer() {
        // After San Francisco, for example, this gives center=37.773,-122.411.
        return mapUrl + "/maps/api/staticmap?center=" + lat + "," + lon + "&zoom=9&size=300x300";
    }

    public static String getRadarURL() {
        return weatherUrl + "/radar/image.png?centerlat=" + lat + "&centerlon=" + lon
                + "&radius=100&width=300&height=300&newmaps=1";
    }
}
