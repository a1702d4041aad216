/*
 * Checks MainActivity end to end through Launcher's static helpers. Each test sets a fix, calls
 * start, waits in settle and compares the screen with a row of WeatherServer.PLACES. A row's
 * fields are postal code, full name, latitude, longitude, condition and temperature, then six
 * "icon high low" days starting with today. Robolectric's location manager, the geocoder shadow
 * and the local server decide which row the activity shows.
 */
package com.example.andriykomarov.groupweatherandroidapp;

import static com.example.andriykomarov.groupweatherandroidapp.Launcher.*;
import static org.junit.Assert.*;

import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import stubs.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    //every text, icon and image against the data file
    static void assertShows(String[] place) {
        assertEquals(place[1], text(R.id.fullLocation));
        assertEquals(place[4], text(R.id.condition));
        assertEquals(place[5] + "°", text(R.id.currentTemp));
        // place[6] is today as "icon high low", so index 1 is the high and index 2 the low.
        assertEquals(place[6].split(" ")[1] + "°", text(R.id.today_high));
        assertEquals(place[6].split(" ")[2] + "°", text(R.id.today_low));
        for (int i = 0; i < 5; i++) {
            // The screen skips today, so its day i is field 7+i, dated now plus i+1 days. The
            // server names weekdays from the same clock.
            String[] day = place[7 + i].split(" ");
            assertEquals(LocalDate.now().plusDays(i + 1).getDayOfWeek()
                    .getDisplayName(TextStyle.FULL, Locale.US), text(DAYS[i][0]));
            assertEquals(day[0], icon(DAYS[i][1]));
            assertEquals(day[1] + "°", text(DAYS[i][2]));
            assertEquals(day[2] + "°", text(DAYS[i][3]));
        }
        assertNotNull(image(R.id.map_image));
        assertNotNull(image(R.id.radar_image));
    }

    @Test
    public void startUpShowsWeatherOfGpsFix() throws Exception {
        String[] chicago = WeatherServer.PLACES.get(2);
        start(chicago[2] + "," + chicago[3]);
        assertEquals("GPS Lat = " + chicago[2] + "\n lon = " + chicago[3],
                ShadowToast.getTextOfLatestToast());
        // The location text starts empty, so settle("") waits for any place.
        settle("");
        assertShows(chicago);
    }

    @Test
    public void networkFixServesWithoutGps() throws Exception {
        // Only the network provider has a fix. 25.0,-80.0 is nearest to row 3 in the geocoder
        // shadow, and the toast still says GPS.
        fix(LocationManager.NETWORK_PROVIDER, "25.0", "-80.0");
        start("--no-fix");
        assertEquals("GPS Lat = 25.0\n lon = -80.0", ShadowToast.getTextOfLatestToast());
        settle("");
        assertShows(WeatherServer.PLACES.get(3));
    }

    @Test
    public void noFixFetchesNothing() throws Exception {
        start("--no-fix");
        assertEquals("GPS unable to get Value", ShadowToast.getTextOfLatestToast());
        // Nothing changes, so settle spends its full 5 s before these checks.
        settle("");
        assertEquals("", text(R.id.fullLocation));
        assertNull(image(R.id.map_image));
    }

    @Test
    public void typedLocationFillsScreen() throws Exception {
        start("--no-fix");
        EditText box = (EditText) activity.findViewById(R.id.enter_location);
        View run = activity.findViewById(R.id.run);
        View fab = activity.findViewById(R.id.fab);
        fab.performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(View.VISIBLE, run.getVisibility());
        assertEquals(View.INVISIBLE, fab.getVisibility());
        // Row 1's postal code.
        box.setText("10001");
        run.performClick();
        settle("");
        assertShows(WeatherServer.PLACES.get(1));
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(View.GONE, run.getVisibility());
        assertEquals(View.VISIBLE, fab.getVisibility());

        //a tap on the box keeps it open; Enter runs, here with a place name
        fab.performClick();
        // The part of row 3's full name before the comma, matched case-insensitively.
        box.setText("Miami");
        box.performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Waits for the text to move off row 1's name.
        settle("New York, NY");
        assertShows(WeatherServer.PLACES.get(3));

        //an empty box keeps the screen
        fab.performClick();
        // With the box empty, settle waits its full 5 s for a change that never comes, and the
        // screen keeps row 3.
        run.performClick();
        settle("Miami, FL");
        assertShows(WeatherServer.PLACES.get(3));
    }
}
