// Stand-in for the androizen material design library's NumberPickerPreference: a dialog
// preference that picks a whole number from 1 to 10 and stores it as an int.
package com.androizen.materialdesign.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

public class NumberPickerPreference extends DialogPreference {

    private static final int MIN_VALUE = 1;
    private static final int MAX_VALUE = 10;

    private NumberPicker picker;
    private int value = MIN_VALUE;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        picker = new NumberPicker(getContext());
        picker.setMinValue(MIN_VALUE);
        picker.setMaxValue(MAX_VALUE);
        picker.setWrapSelectorWheel(false);

        FrameLayout.LayoutParams pickerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        FrameLayout container = new FrameLayout(getContext());
        container.addView(picker, pickerParams);
        return container;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        picker.setValue(value);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // Commits a number typed into the picker's text field.
            picker.clearFocus();
            int picked = picker.getValue();
            if (callChangeListener(picked)) {
                setValue(picked);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, MIN_VALUE);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        if (restorePersistedValue) {
            setValue(getPersistedInt(value));
        } else {
            setValue((Integer) defaultValue);
        }
    }

    private void setValue(int newValue) {
        value = newValue;
        persistInt(value);
    }
}
