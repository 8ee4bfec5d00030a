/*
 * Static helpers shared across screens: reading a color's hue, formatting a distance with a unit,
 * indexing screens by position, and starting activities with custom animations that apply only
 * before Lollipop.
 */
package net.mitazo.wildlifesanctuariesofindia.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mitazo.wildlifesanctuariesofindia.R;
import net.mitazo.wildlifesanctuariesofindia.model.Screen;

public class AppUtils {

    /**
     * Returns the hue in degrees, from 0 up to 360; for example "#00FF00" gives 120.
     */
    public static float getHue(String color) {
        float hsv[] = new float[3];
        Color.colorToHSV(Color.parseColor(color), hsv);
        return hsv[0];
    }

    /**
     * Rounds to whole metres first, then switches to km with at most one decimal from 1000 up. For
     * example, 999.6 rounds to 1000 and gives "1 km", and 1234 gives "1.2 km" in an English
     * locale.
     */
    public static String formatDistance(double distance) {

        String unit;

        NumberFormat f = NumberFormat.getNumberInstance();

        distance = Math.round(distance);

        if (distance >= 1000) {
            f.setMaximumFractionDigits(1);
            distance = (double) distance / 1000;
            unit = "km";
        } else {
            distance = (double) Math.round(distance);
            unit = "m";
        }

        return f.format(distance) + " " + unit;
    }

    public static Map<Integer, Integer> buildPositionIndex(List<Screen> screens) {

        Map<Integer, Integer> screenMap = new HashMap<Integer, Integer>();

        int index = 0;

        // A later screen with the same position overwrites an earlier one; positions 3 then 1 map
        // to {3=0, 1=1}.
        for (Screen screen : screens) {
            screenMap.put(screen.getPosition(), index++);
        }

        return screenMap;
    }

    public static void overrideEnterTransition(Activity activity) {

        // From Lollipop on, nothing is overridden. The call must come right after startActivity or
        // finish to affect that transition.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.overridePendingTransition(R.anim.open_next, R.anim.close_main);
        }
    }

    public static void startWithTransition(Activity activity, Intent intent) {

        activity.startActivity(intent);

        overrideEnterTransition(activity);
    }

    public static void startForResultWithTransition(Activity activity, Intent intent, int requestCode) {

        activity.startActivityForResult(intent, requestCode);

        overrideEnterTransition(activity);
    }

    public static void overrideExitTransition(Activity activity) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            activity.overridePendingTransition(R.anim.open_main, R.anim.close_next);
        }
    }
}
