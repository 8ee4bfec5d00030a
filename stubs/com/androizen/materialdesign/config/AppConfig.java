// Stand-in for the androizen material design library's AppConfig: keeps the application context
// the library's helpers (such as SettingsManager) work with.
package com.androizen.materialdesign.config;

import android.content.Context;

public final class AppConfig {

    private static Context context;

    private AppConfig() {
    }

    public static void initialize(Context context) {
        AppConfig.context = context.getApplicationContext();
    }

    /** The application context given to initialize. */
    public static Context getContext() {
        return context;
    }
}
