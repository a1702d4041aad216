/*
 * Shows the current weather and a five-day forecast, starting from the device's GPS position and
 * later from any zip code the user types. onCreate first settles the fine-location permission. If
 * it is denied, the process ends; if granted, GPSTracker fills Lat and Lon. getZipCode
 * reverse-geocodes those into a postal code, and WeatherAsyncTask fetches a TodayWeather off the
 * main thread, which updateUi writes into the views. The floating button and the Enter key toggle
 * an entry box whose text starts another fetch through doTask.
 */
package com.example.andriykomarov.groupweatherandroidapp;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    Geocoder geocoder;
    List<Address> addresses;
    /**
     * Stay null until a GPS fix arrives; getZipCode treats null as no location.
     */
    public Double Lat,Lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //permission request dialog; its answer comes to onRequestPermissionsResult, which starts
        //the screen again
        if (savedInstanceState == null && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Only asked on a fresh start. The recreated activity receives a saved-state bundle,
            // so the dialog is not requested again in a loop.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
            // Nothing below runs until the user answers, because location cannot be read before
            // permission is settled.
            return;
        }

        //loop until permission is accepted or denied
        while (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED
                &&ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.
                        ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_DENIED)

        {
            //keep looping till permission is determined
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
        }

        //if permissions are denied shut down app and save resources
        if(ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.
                        ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_DENIED) {

            // The process is killed 2000 ms later, which leaves time for this toast to be seen.
            Toast.makeText(getApplicationContext(),
                    "App requires locational data to function", Toast.LENGTH_SHORT).show();
            // Ends the process when location permission is denied, so nothing below runs in that
            // case, once the toast has shown.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }, 2000);
            // Returns at once so no location lookup or weather fetch starts while the delayed kill
            // is pending.
            return;
        }


//get the GPS location and set lat and lon values
        Location location = new GPSTracker(getApplicationContext()).getLocation();


        // With no fix, Lat and Lon stay null, so getZipCode returns null, doInBackground returns
        // null, and the screen is left unchanged.
        if (location == null) {
            Toast.makeText(getApplicationContext(),"GPS unable to get Value",Toast.LENGTH_SHORT).show();
        } else {

             // Boxed into the Double fields that getZipCode reads next.
             Lat = location.getLatitude();
             Lon = location.getLongitude();
            Toast.makeText(getApplicationContext(),"GPS Lat = "+Lat+"\n lon = "+Lon,Toast.LENGTH_SHORT).show();

        }

        //uses asyncTask with doInBackground to get the weather data given zip code
        // getZipCode runs here, before execute, so the geocoder lookup happens on this thread and
        // not inside the task.
        new WeatherAsyncTask().execute(getZipCode());


        //set Floating action button
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        // The entry box is hidden at this point, so setVisibility takes its show branch. That
        // branch leaves the button alone, which is why the next line hides the button explicitly.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility();
                fab.setVisibility(View.INVISIBLE);
            }
        });

        //Editing Enter Location event block
        EditText input = (EditText)findViewById(R.id.enter_location);
        input.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking ACTION_DOWN makes one Enter press act once, since a key press also
                // sends ACTION_UP. Returning true stops the Enter key from reaching the text
                // field.
                if (event.getAction() == KeyEvent.ACTION_DOWN && onKeyEnter(keyCode)){
                    updateLocation(v);
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores the request code and the results. The recreated onCreate reads the permission
        // state itself.
        recreate();
    }

    //Update Location method, does the find zip code and end visibility of the editable text box
    public void updateLocation(View v){
        EditText location = (EditText) findViewById(R.id.enter_location);
        // Whatever was typed, even an empty string, is passed on as the zip code; only null is
        // filtered out by doInBackground.
        String result = location.getText().toString();
        doTask(result);
        location.setText("");
        // The box is visible here, so this hides it and the run button and shows the floating
        // button again.
        setVisibility();
    }

    //check for enter hit
    public boolean onKeyEnter(int keyCode){
        // Only KEYCODE_ENTER returns true; every other key code falls through to false.
        switch(keyCode){
            case KeyEvent.KEYCODE_ENTER:
                return true;
        }
        return false;
    }

    //toggle visibility of the location box and run button
    private void setVisibility(){
        EditText location = (EditText)findViewById(R.id.enter_location);
        Button run = (Button)findViewById(R.id.run);
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Used as the toggle state: a visible box is hidden and the floating button restored,
        // otherwise the box and run button are shown.
        if (location.getVisibility() == View.VISIBLE){
            location.setVisibility(View.GONE);
            run.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
        }else{
            location.setVisibility(View.VISIBLE);
            run.setVisibility(View.VISIBLE);
        }
    }

    //update the UI of the weather based off of the fetched weather results
    private void updateUi(TodayWeather weather){
        // Runs on the UI thread, called from onPostExecute. A null field in weather shows as
        // "null" text, and a temperature as "null°", because of string concatenation.
        TextView fullLocation = (TextView)findViewById(R.id.fullLocation);
        fullLocation.setText(weather.location);

        TextView condition = (TextView)findViewById(R.id.condition);
        condition.setText(weather.condition);

        TextView currentTemp = (TextView)findViewById(R.id.currentTemp);
        currentTemp.setText(weather.temp+"°");

        TextView dayOne = (TextView)findViewById(R.id.day_one);
        dayOne.setText(weather.dayOne);

        TextView dayOneHigh= (TextView)findViewById(R.id.day_one_high);
        dayOneHigh.setText(weather.dayOneHigh+"°");

        TextView dayOneLow= (TextView)findViewById(R.id.day_one_low);
        dayOneLow.setText(weather.dayOneLow+"°");

        //set photo
        ImageView dayOneIcon = (ImageView)findViewById(R.id.day_one_icon);
        // The icon string is used as the drawable entry name in a fully qualified name, so the
        // type and package arguments are null. getIdentifier returns 0 when no resource of that
        // name exists.
        int imageIDOne = getResources().
                getIdentifier("com.example.sampleuser.groupweatherandroidapp:drawable/"+
                        weather.dayOneIcon,null,null);
        dayOneIcon.setImageResource(imageIDOne);

        TextView dayTwo = (TextView)findViewById(R.id.day_two);
        dayTwo.setText(weather.dayTwo);

        TextView dayTwoHigh= (TextView)findViewById(R.id.day_two_high);
        dayTwoHigh.setText(weather.dayTwoHigh+"°");

        TextView dayTwoLow= (TextView)findViewById(R.id.day_two_low);
        dayTwoLow.setText(weather.dayTwoLow+"°");

        //set photo
        ImageView dayTwoIcon = (ImageView)findViewById(R.id.day_two_icon);
        int imageIDTwo = getResources().getIdentifier("com.example.sampleuser.groupweatherandroidapp:drawable/"+
                        weather.dayTwoIcon,null,null);
        dayTwoIcon.setImageResource(imageIDTwo);


        TextView dayThree = (TextView)findViewById(R.id.day_three);
        dayThree.setText(weather.dayThree);

        TextView dayFour = (TextView)findViewById(R.id.day_four);
        dayFour.setText(weather.dayFour);

        TextView dayFive= (TextView)findViewById(R.id.day_five);
        dayFive.setText(weather.dayFive);

        TextView dayThreeHigh= (TextView)findViewById(R.id.day_three_high);
        dayThreeHigh.setText(weather.dayThreeHigh+"°");

        TextView dayFourHigh= (TextView)findViewById(R.id.day_four_high);
        dayFourHigh.setText(weather.dayFourHigh+"°");

        TextView dayFiveHigh= (TextView)findViewById(R.id.day_five_high);
        dayFiveHigh.setText(weather.dayFiveHigh+"°");

        TextView dayThreeLow= (TextView)findViewById(R.id.day_three_low);
        dayThreeLow.setText(weather.dayThreeLow+"°");

        TextView dayFourLow= (TextView)findViewById(R.id.day_four_low);
        dayFourLow.setText(weather.dayFourLow+"°");

        TextView dayFiveLow= (TextView)findViewById(R.id.day_five_low);
        dayFiveLow.setText(weather.dayFiveLow+"°");

        //set photo
        ImageView dayThreeIcon = (ImageView)findViewById(R.id.day_three_icon);
        int imageIDThree = getResources().getIdentifier("com.example.sampleuser.groupweatherandroidapp:drawable/"+
                weather.dayThreeIcon,null,null);
        dayThreeIcon.setImageResource(imageIDThree);

        ImageView dayFourIcon = (ImageView)findViewById(R.id.day_four_icon);
        int imageIDFour = getResources().getIdentifier("com.example.sampleuser.groupweatherandroidapp:drawable/"+
                weather.dayFourIcon,null,null);
        dayFourIcon.setImageResource(imageIDFour);

        ImageView dayFiveIcon = (ImageView)findViewById(R.id.day_five_icon);
        int imageIDFive = getResources().getIdentifier("com.example.sampleuser.groupweatherandroidapp:drawable/"+
                weather.dayFiveIcon,null,null);
        dayFiveIcon.setImageResource(imageIDFive);

        TextView todayHigh= (TextView)findViewById(R.id.today_high);
        todayHigh.setText(weather.todayHigh+"°");

        TextView todayLow= (TextView)findViewById(R.id.today_low);
        todayLow.setText(weather.todayLow+"°");

        //set google map/ radar overlay bitmaps
        ImageView googleMap = (ImageView)findViewById(R.id.map_image);
        // Glide loads the image asynchronously and sets it into the view when done. The
        // application context ties the request to the application rather than to this activity.
        Glide
                .with(getApplicationContext())
                .load(Weather.getGoogleMapLayer())
                .into(googleMap);




        ImageView radarMap = (ImageView)findViewById(R.id.radar_image);
        Glide
                .with(getApplicationContext())
                .load(Weather.getRadarURL())
                .into(radarMap);

    }
    //do task with asyncTask as a worker thread
    private void doTask(String input){
        // A new task is created for every request because an AsyncTask instance can be executed
        // only once.
        new WeatherAsyncTask().execute(input);
    }

    /**
     * Takes the zip code as a String, reports no progress, and yields a TodayWeather, or null when
     * there is nothing to fetch.
     */
    private class WeatherAsyncTask extends AsyncTask<String, Void, TodayWeather> {

//worker thread override method
        @Override
        protected TodayWeather doInBackground(String... zipCodes) {

            // Guards against an empty argument list and against the null that getZipCode returns
            // without a fix or a postal code.
            if(zipCodes.length >= 1 && zipCodes[0] != null){
                // Runs on the task's worker thread, so whatever fetchWeatherData blocks on does
                // not stall the UI.
                return Weather.fetchWeatherData(zipCodes[0]);
            }

            return null;
        }

        @Override
        protected void onPostExecute(TodayWeather weather) {
            // A null result leaves whatever the views already show.
            if(weather != null){
                updateUi(weather);
            }
        }
    }


    //method that utilizes a geocoder and access to GPS to get zip code
    private String getZipCode(){
        //gets the zip code given the latitude and longitude
        //from the GPS location

                 if (Lat == null || Lon == null) {
                     // Without coordinates no geocoder call is made.
                     return null;
                 }

                 geocoder = new Geocoder(this, Locale.getDefault());

                 try {
                   // Asks for at most one address and blocks the calling thread, which is the UI
                   // thread when called from onCreate.
                   addresses = geocoder.getFromLocation(
                            Lat,  Lon, 1);
                } catch (IOException e) {
                    // On failure, addresses keeps its earlier value, which is null on the first
                    // call, so the check below returns null.
                    Toast.makeText(getApplicationContext(), "Error cannot establish zip code", Toast.LENGTH_SHORT).show();
                }

                // Both null and an empty list, meaning no match for the coordinates, give a null
                // zip code.
                if (addresses == null || addresses.isEmpty()) {
                    return null;
                }

                // The postal code of the first match, which can be null when that address has none.
                 return addresses.get(0).getPostalCode();
    }

}
