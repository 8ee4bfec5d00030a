// Stand-in for the androizen material design library's RobotoTextView: a TextView in the
// library's Roboto typeface; the stand-in keeps the platform's default (Roboto on Android).
package com.androizen.materialdesign.widget.font;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RobotoTextView extends TextView {

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
