// Stand-in for the androizen material design library's SettingsManager: the library's settings,
// kept in the default SharedPreferences of the AppConfig context.
package com.androizen.materialdesign.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.androizen.materialdesign.config.AppConfig;

public final class SettingsManager {

    private static final String KEY_DATA_VERSION = "dataversion";
    private static final SettingsManager INSTANCE = new SettingsManager();

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    /** The stored version of the bundled data, 0 when none has been stored. */
    public int getDataVersion() {
        return prefs().getInt(KEY_DATA_VERSION, 0);
    }

    public void setDataVersion(int version) {
        prefs().edit().putInt(KEY_DATA_VERSION, version).commit();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppConfig.getContext());
    }
}
