package photography.sweet.selfie.camera;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's geocoder (the host has none that every Geocoder shares): each place is at the
 * addresses a test gave.
 */
@Implements(Geocoder.class)
public class HostGeocoder {

    private static List<Address> addresses = Collections.emptyList();

    public static void setAddresses(List<Address> list) {
        addresses = new ArrayList<>(list);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
    }

    @Resetter
    public static void reset() {
        addresses = Collections.emptyList();
    }
}
