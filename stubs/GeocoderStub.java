/*
 * Shadows Geocoder but, unlike it, skips coordinate checks, ignores maxResults and returns one
 * Address with only a postal code.
 */
package stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the phone's geocoding service: a Robolectric shadow of Geocoder, named in
 * robolectric.properties, that answers the postal code of the nearest place of places.txt.
 */
@Implements(Geocoder.class)
public class GeocoderStub {
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        String[] nearest = null;
        double distance = Double.MAX_VALUE;
        for (String[] p : WeatherServer.PLACES) {
            double d = Math.hypot(latitude - Double.parseDouble(p[2]), longitude - Double.parseDouble(p[3]));
            if (d < distance) {
                nearest = p;
                distance = d;
            }
        }
        Address address = new Address(Locale.getDefault());
        address.setPostalCode(nearest[0]);
        return Collections.singletonList(address);
    }
}
