// Stand-in for the androizen material design library's AppUtils: the app's version code and the
// decoding of the bundled database asset.
// The original asset's encryption hides the app's data from a reader, so no decoder is written
// and the asset ships plain: decrypt passes its input through unchanged.
package com.androizen.materialdesign.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {

    private AppUtils() {
    }

    /** The installed package's versionCode, 0 if the package cannot be found. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Returns data unchanged: the bundled asset is stored plain (see the note above). */
    public static byte[] decrypt(byte[] data) {
        return data;
    }
}
