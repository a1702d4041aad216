/*
 * Calls Weather directly, without Robolectric, against the local server: a failed lookup gives
 * null and leaves the image URLs centred on the last good place.
 */
package com.example.andriykomarov.groupweatherandroidapp;

import static org.junit.Assert.*;

import org.junit.Test;

import stubs.WeatherServer;

public class WeatherTest {
    @Test
    public void unknownPlaceGivesNullAndKeepsMapOnPlaceLastFetched() throws Exception {
        WeatherServer.start();
        assertNotNull(Weather.fetchWeatherData("San Francisco"));
        assertNull(Weather.fetchWeatherData("Atlantis"));
        assertTrue(Weather.getGoogleMapLayer().contains("center=37.773,-122.411"));
        assertTrue(Weather.getRadarURL().contains("centerlat=37.773&centerlon=-122.411"));
    }
}
