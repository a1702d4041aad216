/*
 * Runs MainActivity in Robolectric, with native graphics on a 411×891 dp screen, either from main
 * (JUnitCore on this class, exit code 1 on any failure) or as helpers for MainActivityTest. start
 * builds the activity and stores it in the static field that text, image, icon, show, save and
 * settle all read, so start must run first. Each typed location goes through the floating button,
 * the text box and the run button. show then waits in settle for the new place and both images
 * before printing the screen and saving a screenshot.
 */
package com.example.andriykomarov.groupweatherandroidapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import stubs.WeatherServer;

/**
 * Starts the app for start.sh as a phone would run it: MainActivity under Robolectric with the
 * weather stand-in on localhost, a user typing each location, and what the screen shows printed and
 * saved as PNGs in target/. Its static members play the phone's part for the tests too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Launcher {
    static MainActivity activity;
    /**
     * One row per forecast day, in screen order: the view ids of the name, icon, high and low.
     */
    static final int[][] DAYS = {
            {R.id.day_one, R.id.day_one_icon, R.id.day_one_high, R.id.day_one_low},
            {R.id.day_two, R.id.day_two_icon, R.id.day_two_high, R.id.day_two_low},
            {R.id.day_three, R.id.day_three_icon, R.id.day_three_high, R.id.day_three_low},
            {R.id.day_four, R.id.day_four_icon, R.id.day_four_high, R.id.day_four_low},
            {R.id.day_five, R.id.day_five_icon, R.id.day_five_high, R.id.day_five_low}};

    public static void main(String[] locations) throws Exception {
        String[] place = WeatherServer.PLACES.get(0);
        // A launch.fix already given wins; otherwise the first place's "latitude,longitude" is
        // used.
        System.setProperty("launch.fix", System.getProperty("launch.fix", place[2] + "," + place[3]));
        // The leading newline makes the split in run give an empty element 0, so its loop starts
        // at 1. With no arguments the property is "", and the loop runs zero times.
        System.setProperty("launch.locations",
                locations.length == 0 ? "" : "\n" + String.join("\n", locations));
        // Sets weather.url and map.url before the test class runs.
        WeatherServer.start();
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Prints the last toast when the JVM exits, which happens through System.exit in main.
        Runtime.getRuntime().addShutdownHook(new Thread(() ->
                System.out.println("latest toast: "
                        + ShadowToast.getTextOfLatestToast().replace("\n", " "))));
        start(System.getProperty("launch.fix"));
        show("start-up", "", 0);
        String[] locations = System.getProperty("launch.locations").split("\n", -1);
        for (int i = 1; i < locations.length; i++) {
            // The place shown now; settle waits until it changes.
            String before = text(R.id.fullLocation);
            activity.findViewById(R.id.fab).performClick();
            ((EditText) activity.findViewById(R.id.enter_location)).setText(locations[i]);
            save("target/typing-" + i + ".png");
            activity.findViewById(R.id.run).performClick();
            // Screenshot i shows the screen after the i-th typed location; screen-0 is start-up.
            show("typed \"" + locations[i] + "\"", before, i);
        }
    }

    static void show(String step, String before, int n) throws Exception {
        settle(before);
        System.out.println("== " + step + " ==\ntoast: "
                + ShadowToast.getTextOfLatestToast().replace("\n", " ")
                + "\nplace: " + text(R.id.fullLocation)
                + "\ncondition: " + text(R.id.condition)
                + "\nnow: " + text(R.id.currentTemp) + "  today: "
                + text(R.id.today_high) + " / " + text(R.id.today_low));
        for (int[] day : DAYS) {
            System.out.printf("%-10s %-15s %s / %s%n", text(day[0]),
                    icon(day[1]), text(day[2]), text(day[3]));
        }
        System.out.println("map image: " + (image(R.id.map_image) != null)
                + ", radar image: " + (image(R.id.radar_image) != null));
        save("target/screen-" + n + ".png");
    }

    static void save(String file) throws Exception {
        // Runs pending main-thread work first, so layout and drawing are current.
        shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    //first run with the weather stand-in, a fix of "LAT,LON", "--no-fix" or "--deny" (the user
    //refuses the permission dialog, else grants it)
    static void start(String fix) throws Exception {
        WeatherServer.start();
        // Only a "LAT,LON" value has a comma. --no-fix and --deny set nothing, though a fix set
        // before start stays.
        if (fix.contains(",")) {
            fix(LocationManager.GPS_PROVIDER, fix.split(",")[0], fix.split(",")[1]);
        }
        // setup() takes the activity through its start-up lifecycle; the permission is granted
        // only after that.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        if (!fix.equals("--deny")) {
            shadowOf(RuntimeEnvironment.getApplication())
                    .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Robolectric shows no dialog, so the permission callback is called directly, with request
        // code 123 and empty arrays.
        controller.get().onRequestPermissionsResult(123, new String[0], new int[0]);
        // Lets the work posted by the callback run, such as the toast.
        shadowOf(Looper.getMainLooper()).idle();
        // Set last, so the helpers never see a half-started activity.
        activity = controller.get();
    }

    //gives the provider a last known location
    static void fix(String provider, String latitude, String longitude) {
        Location location = new Location(provider);
        location.setLatitude(Double.parseDouble(latitude));
        location.setLongitude(Double.parseDouble(longitude));
        shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, location);
    }

    //runs the main looper until another place than before shows with both images, 5 s at most
    static void settle(String before) throws InterruptedException {
        // At most 100 rounds of 50 ms. When nothing changes, as with no fix or an empty box, it
        // spends the full 5 s and returns without failing.
        for (int i = 0; i < 100 && (text(R.id.fullLocation).equals(before)
                || image(R.id.map_image) == null
                || image(R.id.radar_image) == null); i++) {
            // Runs every task posted to the main thread so far.
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            Thread.sleep(50);
        }
    }

    static String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Drawable image(int id) {
        return ((ImageView) activity.findViewById(id)).getDrawable();
    }

    //the name of the drawable that an icon shows
    static String icon(int id) {
        Drawable drawable = image(id);
        // Robolectric records the resource id that a drawable was made from. Its entry name is the
        // drawable's resource name, which MainActivityTest compares with the icon field of
        // places.txt.
        return drawable == null ? "none"
                : activity.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
    }
}
