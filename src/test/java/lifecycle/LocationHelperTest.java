/*
 * Robolectric tests of location lookup. The HostGeocoder shadow returns canned addresses and the
 * LocationManager shadow supplies fixes. The tests then read the results back from LocationHelper,
 * CameraPrefs, ImageEntity coordinates filled by LocationFiller, and the edit-location list. The
 * video case runs an ffmpeg binary from the host's PATH to write an MP4 with location metadata.
 */
package lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.exifinterface.media.ExifInterface;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.EditLocationActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.Collections;
import java.util.Locale;

import app.camera.CameraPrefs;
import app.location.LocationFiller;
import photography.sweet.selfie.camera.HostGeocoder;
import photography.sweet.selfie.camera.R;
import photography.sweet.selfie.camera.TestDevice;
import photography.sweet.selfie.camera.TestUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostGeocoder.class)
public class LocationHelperTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
    }

    // The camera's resume takes the provider's fix, looks up its address and keeps
    // "lat,lon,address"; the watermark reads the city and district from it.
    @Test
    public void cameraResumeLocatesAndKeepsTheAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera, audio and both location permissions are granted before the camera activity is
        // built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Address address = new Address(Locale.FRANCE);
        address.setAdminArea("Ile-de-France");
        address.setLocality("Paris");
        address.setSubLocality("Le Marais");
        HostGeocoder.setAddresses(Collections.singletonList(address));

        // Only create and start run at first, so the provider and its last known fix can be set
        // before resume, where the lookup happens.
        ActivityController<ActivityFuCamera> camera = Robolectric.buildActivity(ActivityFuCamera.class).create().start();
        LocationManager locationManager = camera.get().getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        fix.setAccuracy(5);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        camera.postCreate(null).resume().visible();
        TestDevice.settle();

        LocationHelper helper = LocationHelper.getInstance();
        // The address joins admin area, locality and sub-locality with ", ".
        assertEquals("Ile-de-France, Paris, Le Marais", helper.getAddress());
        assertEquals("Paris", helper.getCity());
        assertEquals("Le Marais", helper.getDistrict());
        // Because the address contains commas, the stored value has five comma-separated fields,
        // not three.
        assertEquals("48.8566,2.3522,Ile-de-France, Paris, Le Marais", CameraPrefs.getInstance().getString("last_location", null));
    }

    // A photo's place comes from its EXIF GPS tags (south and west count negative), a video's
    // from its ISO 6709 location.
    @Test
    public void photoAndVideoLocationsAreReadFromTheFiles() throws Exception {
        File photo = TestDevice.addImage("IMG_GPS.jpg", 1_700_000_000_000L);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // EXIF degrees, minutes and seconds as rationals: 33 + 52/60 + 12/3600 = 33.87, made
        // negative by the S reference. The longitude is 151 + 12/60 + 36/3600 = 151.21, and E
        // keeps it positive.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "33/1,52/1,12/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "S");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "151/1,12/1,36/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.saveAttributes();
        ImageEntity image = new ImageEntity();
        image.setPath(photo.getPath());
        // This test marks photos with media type 1 and videos with 3.
        image.setMediaType(1);
        LocationFiller.fillLocation(image);
        assertEquals(-33.87, image.getLatitude(), 1e-4);
        assertEquals(151.21, image.getLongitude(), 1e-4);

        File video = new File(photo.getParentFile(), "VID_GPS.mp4");
        // Encodes one second of 64 by 64 red video with an ISO 6709 location tag. The leading
        // signs give latitude +37.42 and longitude −122.08.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:s=64x64:d=1",
                "-metadata", "location=+37.4200-122.0800/", video.getPath()).inheritIO().start();
        // Exit code 0 shows ffmpeg wrote the file; the test fails if ffmpeg is absent.
        assertEquals(0, ffmpeg.waitFor());
        ImageEntity clip = new ImageEntity();
        clip.setPath(video.getPath());
        clip.setMediaType(3);
        LocationFiller.fillLocation(clip);
        assertTrue(video.exists());
        assertEquals(37.42, clip.getLatitude(), 1e-6);
        assertEquals(-122.08, clip.getLongitude(), 1e-6);
    }

    // The edit-location screen's locate button takes a fresh fix and shows its city in the
    // GPS row.
    @Test
    public void editLocationLocatesTheCity() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Address address = new Address(Locale.FRANCE);
        address.setAdminArea("Rhone-Alpes");
        address.setLocality("Lyon");
        address.setSubLocality("Presqu'ile");
        HostGeocoder.setAddresses(Collections.singletonList(address));
        EditLocationActivity screen = Robolectric.buildActivity(EditLocationActivity.class).setup().get();
        LocationManager locationManager = screen.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The locate tap happens before the fix exists, so simulateLocation delivers a fresh fix
        // to whatever listener the tap registered.
        TestUi.tap(screen.findViewById(R.id.request_location));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.764);
        fix.setLongitude(4.8357);
        shadowOf(locationManager).simulateLocation(fix);
        RecyclerView list = screen.findViewById(R.id.location_recycler_view);
        // Settles repeatedly until the first row shows Lyon; the assertion fails if that never
        // happens.
        assertTrue(TestDevice.settleUntil(() -> "Lyon".equals(((TextView) list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.location_text)).getText().toString())));
    }
}
