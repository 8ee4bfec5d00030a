package net.mitazo.wildlifesanctuariesofindia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Locale;

import net.mitazo.wildlifesanctuariesofindia.fragments.NearbyFragment;
import net.mitazo.wildlifesanctuariesofindia.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NearbyFragmentTest {

    private LocationManager locationManager;
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        TestData.load();
        locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens Nearby from the drawer, as a user does. */
    private static ActivityController<NavigationActivity> openNearby() {
        ActivityController<NavigationActivity> controller = Robolectric.buildActivity(NavigationActivity.class).setup();
        ((ListView) controller.get().findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        idle();
        return controller;
    }

    private static NearbyFragment nearby(NavigationActivity activity) {
        return (NearbyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static RecyclerView list(NavigationActivity activity) {
        return (RecyclerView) nearby(activity).getView().findViewById(R.id.item_list);
    }

    private void grantAndLocate() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Mysuru, Karnataka
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(12.30, 76.64));
    }

    private static String[] row(RecyclerView list, int position) {
        View row = TestData.row(list, position);
        return new String[]{TestData.text(row, android.R.id.text1), TestData.text(row, android.R.id.text2),
                TestData.text(row, R.id.overlaytext)};
    }

    @Test
    public void listsTheSanctuariesWithinTheRadiusNearestFirstAndShowsThemOnTheMap() throws Exception {
        grantAndLocate();
        ActivityController<NavigationActivity> controller = openNearby();
        NavigationActivity activity = controller.get();

        RecyclerView list = list(activity);
        assertEquals(11, TestData.count(list));
        assertArrayEquals(new String[]{"Ranganathittu Bird Sanctuary", "Srirangapatna, Mandya", "13.5 km"}, row(list, 0));
        assertArrayEquals(new String[]{"Melkote Temple Wildlife Sanctuary", "Melukote, Mandya", "40 km"}, row(list, 1));
        assertArrayEquals(new String[]{"Bhadra Wildlife Sanctuary", "Lakkavalli, Chikkamagaluru", "175.6 km"}, row(list, 10));

        TestData.row(list, 1).performClick();
        assertEquals("7", shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
        // Back from the details.
        controller.pause().resume();

        // The map: the close ones form one cluster, Bhadra and Talakaveri stand alone.
        ViewGroup markers = showMap(activity);
        View map = nearby(activity).getView().findViewById(R.id.map_frame);
        assertEquals(3, markers.getChildCount());
        assertEquals("9", ((TextView) markers.getChildAt(0)).getText().toString());
        View bhadra = markers.getChildAt(2);
        assertEquals("Bhadra Wildlife Sanctuary", ((TextView) bhadra).getText().toString());

        bhadra.performClick();
        View window = map.findViewWithTag("info_window");
        assertEquals("Lakkavalli", TestData.text(window, R.id.snippet1));
        assertEquals("Distance: 175.6 km", TestData.text(window, R.id.snippet2));
        window.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("key"));
    }

    /** Toggles the map on and waits for its markers, which come a second after the camera move. */
    private static ViewGroup showMap(NavigationActivity activity) throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.action_map_toggle);
        idle();
        Thread.sleep(1500);
        idle();
        return (ViewGroup) nearby(activity).getView().findViewById(R.id.map_frame).findViewWithTag("marker_rows");
    }

    @Test
    public void aRefreshWithTheMapShownReplacesItsMarkers() throws Exception {
        grantAndLocate();
        NavigationActivity activity = openNearby().get();
        ViewGroup markers = showMap(activity);
        assertEquals(3, markers.getChildCount());

        nearby(activity).getView().findViewById(R.id.fab).performClick();
        shadowOf(locationManager).simulateLocation(at(12.30, 76.64));
        idle();
        Thread.sleep(1500);
        idle();
        assertEquals(3, markers.getChildCount());
    }

    @Test
    public void anInfoWindowReadsItsDistanceInACommaLocale() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        grantAndLocate();
        NavigationActivity activity = openNearby().get();
        showMap(activity).getChildAt(2).performClick();
        View window = nearby(activity).getView().findViewById(R.id.map_frame).findViewWithTag("info_window");
        assertEquals("Distance: 175,6 km", TestData.text(window, R.id.snippet2));
    }

    @Test
    public void aRadiusChangedInSettingsReloadsTheList() {
        grantAndLocate();
        NavigationActivity activity = openNearby().get();
        assertEquals(11, TestData.count(list(activity)));

        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("prefradius", 1).commit();
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent());
        shadowOf(locationManager).simulateLocation(at(12.30, 76.64));
        idle();

        assertEquals(8, TestData.count(list(activity)));
    }

    @Test
    public void withoutThePermissionItAsksAndShowsNoList() {
        NavigationActivity activity = openNearby().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, TestData.count(list(activity)));
        assertEquals(View.VISIBLE, nearby(activity).getView().findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void whenToldToExplainItShowsTheRationaleWhoseActionAsks() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_FINE_LOCATION, true);
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        View snackbar = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.permission_location_rationale), ((TextView) snackbar).getText().toString());
        activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void withNoLocationKnownTheListIsEmpty() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NavigationActivity activity = openNearby().get();
        assertEquals(0, TestData.count(list(activity)));
        assertEquals(View.VISIBLE, nearby(activity).getView().findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void distancesShowInMetresBelowAKilometreAndInKilometresFromIt() {
        assertEquals("456 m", AppUtils.formatDistance(456.4));
        assertEquals("1 km", AppUtils.formatDistance(999.6));
        assertEquals("1.2 km", AppUtils.formatDistance(1234));
    }
}
