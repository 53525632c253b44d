/*
 * Finds the device location and turns it into a short address string. startLocating first seeds
 * the fix and address from a cached preference. Then, with location permission and GPS or network
 * enabled, it uses the most accurate last known fix or registers GPS and network listeners. Each
 * fix goes through onLocationLoaded, which, when the coordinates changed, resolves the address on
 * a background executor, posts a LocationChangedEvent and tells the optional AddressListener.
 * Resolution reuses the cached address within 3 km and otherwise asks the Geocoder, saving the
 * result back. stopLocating removes the listeners.
 */
package lifecycle;

import app.camera.CameraPrefs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.camera.watermarks.LocationChangedEvent;
import com.lb.library.ActivityTracker;
import com.lb.library.LogUtil;

import bus.EventBus;

import executor.BackgroundExecutor;

import permission.PermissionHelper;

import app.camera.mode.PermissionNames;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {

    /**
     * Fine and coarse location, checked together before any location request.
     */
    public static final ArrayList REQUIRED_PERMISSIONS = new ArrayList();

    static {

        REQUIRED_PERMISSIONS.add(PermissionNames.getFineLocation());
        REQUIRED_PERMISSIONS.add(PermissionNames.getCoarseLocation());
    }

    /**
     * Last resolved or cached address, with its parts joined by separator. It stays null until one
     * is available.
     */
    private String address;

    /**
     * Most recent fix, compared with each new fix to decide whether a new address lookup is
     * needed.
     */
    private Location lastLocation;

    /**
     * One listener each for GPS and network, reused across start and stop calls; each one records
     * whether it is registered.
     */
    private final ProviderListener[] providers;

    /**
     * Cleared by both startLocating and stopLocating, so a listener set before starting is
     * dropped. Set it after calling startLocating.
     */
    private AddressListener addressListener;
    /**
     * Joins address parts; getCity and getDistrict split on the same ", " string.
     */
    private final String separator;

    /**
     * Among enabled providers, picks the last known fix with the smallest accuracy radius,
     * skipping fixes at exactly 0.0,0.0. Returns null when none qualify.
     */
    @SuppressLint("MissingPermission")
    private Location getBestLastKnownLocation(LocationManager locationManager) {
        Location bestLocation = null;
        List<String> providers = locationManager.getProviders(true);
        for (String p : providers) {
            Location location = locationManager.getLastKnownLocation(p);
            // The string test rejects only a point whose latitude and longitude are both zero,
            // treating it as no fix.
            if (location != null && !"0.0,0.0".equals(location.getLatitude() + "," + location.getLongitude()) && (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy())) {
                bestLocation = location;
            }
        }
        return bestLocation;
    }

    private LocationHelper() {
        separator = ", ";
        providers = new ProviderListener[]{new ProviderListener(LocationManager.GPS_PROVIDER), new ProviderListener(LocationManager.NETWORK_PROVIDER)};
    }

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile LocationHelper instance;

    /**
     * Location kept in preferences as latitude,longitude,address.
     */
    private final static class CachedLocation {
        double latitude;
        double longitude;
        String address;

        /**
         * Valid only with a non-empty address and coordinates that are not both zero, so a freshly
         * built instance is invalid.
         */
        public boolean isValid() {
            if (!TextUtils.isEmpty(address)) {
                if (!(latitude == 0 && longitude == 0)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    private CachedLocation loadCachedLocation() {
        CachedLocation location = new CachedLocation();
        String data = CameraPrefs.getInstance().getString("last_location", null);
        if (!TextUtils.isEmpty(data)) {
            // Splits only at the first two commas, so an address containing commas stays whole.
            // For example, 1.5,2.5,Town, District gives 1.5, 2.5 and Town, District.
            int index = data.indexOf(',');
            int index2 = data.indexOf(",", index + 1);
            // Needs text before the first comma, a second comma after it and at least one
            // character after that. Otherwise the fields keep their defaults and the result is
            // invalid.
            if (index > 0 && index2 > index && index2 < data.length() - 1) {
                location.latitude = Double.parseDouble(data.substring(0, index));
                location.longitude = Double.parseDouble(data.substring(index + 1, index2));
                location.address = data.substring(index2 + 1);
            }
        }
        return location;
    }

    public static boolean isAnyProviderEnabled(LocationManager locationManager) {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Returns the cached address when the point is under 3 km from the cached one. Otherwise it
     * asks the Geocoder for one result and caches the built address when it is valid. If that
     * lookup fails or finds nothing, a valid cached address from farther away is still returned
     * and saved again.
     */
    private String resolveAddress(double latitude, double longitude) {
        CachedLocation info = loadCachedLocation();
        if (info.isValid()) {
            // Arguments go in longitude, latitude order to match distanceKm's parameters.
            if (distanceKm(longitude, latitude, info.longitude, info.latitude) < 3) {
                return info.address;
            }
        }
        Application application = ActivityTracker.getInstance().getApplication();
        Geocoder geo = new Geocoder(application);
        try {
            // getFromLocation is synchronous; this method is called only from the background task
            // in requestAddress.
            List<Address> addresses = geo.getFromLocation(latitude, longitude, 1);
            if (!addresses.isEmpty()) {
                Address address = addresses.get(0);
                String adminArea = address.getAdminArea();
                String locality = address.getLocality();
                String subLocality = address.getSubLocality();

                StringBuilder builder = new StringBuilder();
                // Each part is added only when non-empty, and separators go only between present
                // parts. For example, admin area A and sub-locality C without a locality give "A,
                // C".
                if (!TextUtils.isEmpty(adminArea)) {
                    builder.append(adminArea);
                }
                if (!TextUtils.isEmpty(locality)) {
                    if (builder.length() > 0) {
                        builder.append(separator);
                    }
                    builder.append(locality);
                }
                if (!TextUtils.isEmpty(subLocality)) {
                    if (builder.length() > 0) {
                        builder.append(separator);
                    }
                    builder.append(subLocality);
                }
                // The cache fields are overwritten only when at least one part was found.
                if (builder.length() > 0) {
                    info.latitude = latitude;
                    info.longitude = longitude;
                    info.address = builder.toString();
                }
            }
        } catch (Exception e) {
            LogUtil.printException("LocationHelper", e);
        }
        if (info.isValid()) {
            saveCachedLocation(info);
        }
        return info.address;
    }

    private void onLocationLoaded(Location location) {
        if (LogUtil.LOG_ENABLED) {
            Log.e("LocationHelper", "onLocationLoaded: " + location.getLongitude() + "," + location.getLatitude());
        }
        // A first fix, a null fix or changed coordinates trigger a new lookup. An identical fix
        // only reports success to the listener.
        if (lastLocation == null || location == null || lastLocation.getLongitude() != location.getLongitude() || lastLocation.getLatitude() != location.getLatitude()) {
            lastLocation = location;
            requestAddress();
        } else if (addressListener != null) {
            addressListener.addressLoad(true);
        }
    }

    private void saveCachedLocation(CachedLocation info) {
        // Written as latitude,longitude,address so loadCachedLocation can split it at the first
        // two commas.
        String data = info.latitude + "," + info.longitude + "," + info.address;
        CameraPrefs.getInstance().putString("last_location", data);
    }


    /**
     * Haversine great-circle distance in kilometres on a sphere of radius 6378.137 km. For
     * example, points 0.01 degrees of latitude apart give about 1.1132 km.
     */
    public double distanceKm(double longitudeO, double latitudeO, double longitudeD, double latitudeD) {

        double radLat = Math.toRadians(latitudeO);
        double radLat1 = Math.toRadians(latitudeD);
        double a = radLat - radLat1;

        double b = Math.toRadians(longitudeO) - Math.toRadians(longitudeD);

        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat) * Math.cos(radLat1) * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378.137;
        // Scaling by 10000, rounding and dividing keeps four decimal places, e.g. 1.113195 becomes
        // 1.1132.
        return Math.round(s * 10000) / 10000d;
    }

    public String getAddress() {
        return address;
    }

    /**
     * With three or more parts, returns the second, e.g. "A, B, C" gives B. With one or two parts,
     * returns the first.
     */
    public String getCity() {
        String city = address;
        if (city != null) {
            String[] tmp = city.split(", ");
            if (tmp.length > 2) {
                city = tmp[1];
            } else {
                city = tmp[0];
            }
        }
        return city;
    }

    public Location getLocation() {
        return lastLocation;
    }

    /**
     * With three or more parts, returns the last, e.g. "A, B, C" gives C; otherwise returns the
     * first.
     */
    public String getDistrict() {
        String city = address;
        if (city != null) {
            String[] tmp = city.split(", ");
            if (tmp.length > 2) {
                city = tmp[tmp.length - 1];
            } else {
                city = tmp[0];
            }
        }
        return city;
    }

    /**
     * Runs on the secondary executor. After each resolution it posts a LocationChangedEvent, even
     * when the address is unchanged, and reports success when the address is non-empty. With no
     * fix it reports failure and posts nothing.
     */
    public void requestAddress() {

        BackgroundExecutor.getSecondary().execute(new Runnable() {
            @SuppressWarnings("all")
            @Override
            public void run() {
                if (lastLocation != null) {
                    address = resolveAddress(lastLocation.getLatitude(), lastLocation.getLongitude());
                    EventBus.getInstance().post(new LocationChangedEvent());
                    // Read once into a local so a clear by startLocating or stopLocating between
                    // the check and the call cannot null it.
                    AddressListener listener = addressListener;
                    if (listener != null) {
                        listener.addressLoad(!TextUtils.isEmpty(address));
                    }
                } else {
                    AddressListener listener = addressListener;
                    if (listener != null) {
                        listener.addressLoad(false);
                    }
                }
            }
        });
    }

    public void setAddressListener(AddressListener listener) {
        this.addressListener = listener;
    }

    /**
     * Forwards every update to the singleton's onLocationLoaded. The active flag records whether
     * it is registered with the LocationManager.
     */
    private static final class ProviderListener implements LocationListener {
        private final String provider;
        private boolean active;

        public String getProvider() {
            return provider;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        private ProviderListener(String provider) {
            this.provider = provider;
        }

        @Override
        public void onLocationChanged(Location location) {

            LocationHelper.getInstance().onLocationLoaded(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    /**
     * Returns true when a last known fix was used or updates were requested. Returns false without
     * permission or when neither GPS nor network is enabled. The cache is read first, so
     * getAddress can return a value even when locating fails.
     */
    @SuppressLint("MissingPermission")
    public boolean startLocating(Activity activity, boolean ignoreLastLocation) {
        this.addressListener = null;
        // The cache seeds a fix only when none is held yet; the passive-provider Location carries
        // just the cached coordinates.
        if (lastLocation == null) {
            CachedLocation info = loadCachedLocation();
            if (info.isValid()) {
                lastLocation = new Location(LocationManager.PASSIVE_PROVIDER);
                lastLocation.setLatitude(info.latitude);
                lastLocation.setLongitude(info.longitude);
                address = info.address;
            }
        }
        boolean permissionGranted = PermissionHelper.hasPermissions(activity, REQUIRED_PERMISSIONS);
        if (permissionGranted) {
            LocationManager lm = (LocationManager) activity.getSystemService(Service.LOCATION_SERVICE);
            if (lm != null && isAnyProviderEnabled(lm)) {
                // Unless ignored, a usable last known fix ends the call without registering any
                // listener.
                if (!ignoreLastLocation) { // 获取上一次的位置
                    Location lastKnownLocation = getBestLastKnownLocation(lm);
                    if (lastKnownLocation != null) {
                        onLocationLoaded(lastKnownLocation);
                        return true;
                    }
                }

                if (LogUtil.LOG_ENABLED) {
                    Log.e("LocationHelper", "start succeed");
                }

                for (ProviderListener listener : providers) {
                    try {
                        if (!listener.isActive()) {
                            // Updates arrive at most every 2000 ms with no minimum distance.
                            // Active listeners are skipped, so none is registered twice.
                            lm.requestLocationUpdates(listener.getProvider(), 2000, 0, listener);
                            listener.setActive(true);
                        }
                    } catch (Exception e) {
                        LogUtil.printException("LocationHelper", e);
                    }
                }
                return true;
            } else {
                if (LogUtil.LOG_ENABLED) {
                    Log.e("LocationHelper", "start denied 3");
                }
                return false;
            }
        } else {
            if (LogUtil.LOG_ENABLED) {
                Log.e("LocationHelper", "start denied 2");
            }
            return false;
        }
    }


    /**
     * Unregisters only active listeners and marks them inactive, so the next start registers them
     * again. lastLocation and address are kept.
     */
    public void stopLocating(Activity activity) {
        this.addressListener = null;
        LocationManager lm = (LocationManager) activity.getSystemService(Service.LOCATION_SERVICE);

        if (lm != null) {
            for (ProviderListener listener : providers) {
                try {
                    if (listener.isActive()) {
                        lm.removeUpdates(listener);
                        listener.setActive(false);
                    }
                } catch (Exception e) {
                    LogUtil.printException("LocationHelper", e);
                }
            }
        }
    }

    public interface AddressListener {
        void addressLoad(boolean success);
    }
}
