// Stand-in for the androizen material design library's MaterialUtils: builds ad requests and
// fills RoundedLetterViews.
package com.androizen.materialdesign.util;

import android.content.Context;

import com.androizen.materialdesign.widget.RoundedLetterView;
import com.google.android.gms.ads.AdRequest;

public final class MaterialUtils {

    private MaterialUtils() {
    }

    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Gives the view its text; the view shows the text's first letter. */
    public static void bindLetterView(Context context, RoundedLetterView view, String text) {
        view.setTitleText(text);
    }
}
