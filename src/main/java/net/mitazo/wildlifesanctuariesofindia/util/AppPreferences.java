/*
 * Keeps app settings in the default SharedPreferences and caches database-derived record and state
 * counts there as strings. init must run before anything else, since every method depends on the
 * static context and database it sets. The last location is stored as two long bit patterns and
 * rebuilt into a LatLng, and clearCounts removes the cached counts.
 */
package net.mitazo.wildlifesanctuariesofindia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.androizen.materialdesign.config.AppConfig;
import com.google.android.gms.maps.model.LatLng;

import net.mitazo.wildlifesanctuariesofindia.database.WildlifeDatabase;

public class AppPreferences {

    private static AppPreferences instance = new AppPreferences();

    private static Context context;
    private static WildlifeDatabase database;

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    public static void init(Context context) {
        AppPreferences.context = context;
        AppConfig.initialize(context);
        database = WildlifeDatabase.getInstance(context);
    }

    // Recomputes the count for the given key from the database and caches it.
    private String refreshCount(String key) {

        String newValue = "";

        if (key.equals("recordcount")) {
            newValue = String.valueOf(database.countRecords());
        } else if (key.equals("districtcount")) {
            newValue = String.valueOf(database.countLocations());
        } else if (key.equals("statecount")) {
            newValue = String.valueOf(database.countStates());
        }

        Editor edit = getPrefs().edit();

        edit.putString(key, newValue);

        // commit writes synchronously, so the new value is persisted before the string is
        // returned.
        edit.commit();

        return newValue;
    }

    private SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public Object getPreference(String key) {

        // Only the radius key is recognised, and its value comes back as a boxed Integer; any
        // other key returns null.
        if (key.equals("prefradius")) {
            return getSearchRadius();
        }

        return null;
    }

    // Coordinates are stored as raw long bits to keep full double precision.
    public void saveLocation(LatLng latLng) {

        Editor edit = getPrefs().edit();
        edit.putLong("lat", Double.doubleToRawLongBits(latLng.latitude));
        edit.putLong("lng", Double.doubleToRawLongBits(latLng.longitude));
        edit.commit();
    }

    public int getSearchRadius() {

        return getPrefs().getInt("prefradius", 2);
    }

    public LatLng getLocation() {

        LatLng location = null;

        // Long.MAX_VALUE marks an unset coordinate. Read as double bits it is a NaN, so no real
        // latitude or longitude saved by saveLocation can equal it. The boxed Longs unbox in the
        // comparison below, so values are compared, not references.
        Long lat = getPrefs().getLong("lat", Long.MAX_VALUE);
        Long lng = getPrefs().getLong("lng", Long.MAX_VALUE);

        if (lat != Long.MAX_VALUE && lng != Long.MAX_VALUE) {
            Double latitude = Double.longBitsToDouble(lat);
            Double longitude = Double.longBitsToDouble(lng);
            location = new LatLng(latitude, longitude);
        }

        return location;
    }

    public int getRecordCount() {

        // The default argument is evaluated first, so refreshCount queries the database and
        // commits a fresh count on every call, and getString then returns that just-stored string.
        return Integer.parseInt(getPrefs().getString("recordcount", refreshCount("recordcount")));
    }

    public int getStateCount() {
        return Integer.parseInt(getPrefs().getString("statecount", refreshCount("statecount")));
    }

    public void clearCounts() {
        Editor edit = getPrefs().edit();
        edit.remove("recordcount");
        edit.remove("districtcount");
        edit.remove("statecount");
        edit.commit();
    }
}
