// Stand-in for the androizen material design library's RoundedLetterView: a solid green circle
// showing, in white, the upper-case first letter of its text.
package com.androizen.materialdesign.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class RoundedLetterView extends View {

    private static final int CIRCLE_COLOR = 0xFF388E3C;
    private static final int DEFAULT_SIZE_DP = 40;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String titleText = "";

    public RoundedLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(CIRCLE_COLOR);
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTitleText(String text) {
        titleText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec),
                resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0f) {
            return;
        }
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        String letter = firstLetter(titleText);
        if (letter.length() > 0) {
            letterPaint.setTextSize(radius);
            Paint.FontMetrics metrics = letterPaint.getFontMetrics();
            float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(letter, centerX, baseline, letterPaint);
        }
    }

    /** The first character (a whole code point) of the trimmed text, in upper case. */
    private static String firstLetter(String text) {
        String trimmed = text.trim();
        if (trimmed.length() == 0) {
            return "";
        }
        int end = Character.charCount(trimmed.codePointAt(0));
        return trimmed.substring(0, end).toUpperCase(Locale.getDefault());
    }
}
