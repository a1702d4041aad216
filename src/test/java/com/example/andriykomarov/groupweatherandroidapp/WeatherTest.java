package com.example.andriykomarov.groupweatherandroidapp;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.WeatherServer;

public class WeatherTest {
    @BeforeClass
    public static void startStub() throws Exception {
        WeatherServer.start();
    }

    @Test
    public void errorAnswerOrFailedRequestGivesNull() {
        assertNull(Weather.fetchWeatherData("Atlantis"));
        String url = Weather.weatherUrl;
        Weather.weatherUrl = "http://127.0.0.1:1";
        assertNull(Weather.fetchWeatherData("10001"));
        Weather.weatherUrl = url;
    }

    @Test
    public void mapAndRadarCentreOnPlaceLastFetched() {
        assertNotNull(Weather.fetchWeatherData("San Francisco"));
        Weather.fetchWeatherData("Atlantis");
        assertTrue(Weather.GetGoogleMapLayer().contains("center=37.773,-122.411"));
        assertTrue(Weather.getRadarURL().contains("centerlat=37.773&centerlon=-122.411"));
    }
}
