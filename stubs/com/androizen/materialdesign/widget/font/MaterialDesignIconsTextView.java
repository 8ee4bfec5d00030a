// Stand-in for the androizen material design library's MaterialDesignIconsTextView: a TextView
// for icon glyphs; the stand-in ships no icon font and keeps the platform's default typeface.
package com.androizen.materialdesign.widget.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MaterialDesignIconsTextView extends TextView {

    public MaterialDesignIconsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
