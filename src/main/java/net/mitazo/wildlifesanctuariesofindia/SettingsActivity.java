/*
 * Shows the app preferences and tracks whether the search radius changed. onCreate stores the
 * running instance in the static field current and places SettingsFragment, which loads the
 * preference XML and binds the "prefradius" entry through bindPreference. The shared
 * changeListener rewrites a preference's summary from each new value and, for the radius, sets
 * radiusChanged on current, so onCreate must run before any change arrives. On back or the action
 * bar's home button, a changed radius finishes the screen with RESULT_OK; otherwise the default
 * back handling applies.
 */
package net.mitazo.wildlifesanctuariesofindia;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import com.androizen.materialdesign.preference.AppCompatPreferenceActivity;
import com.androizen.materialdesign.preference.NumberPickerPreference;

import net.mitazo.wildlifesanctuariesofindia.util.AppPreferences;
import net.mitazo.wildlifesanctuariesofindia.util.AppUtils;

public class SettingsActivity extends AppCompatPreferenceActivity {

    private static SettingsActivity current;
    private boolean radiusChanged = false;

    /**
     * Shared by every bound preference; returning true lets Android store the new value after the
     * summary has already been updated from it.
     */
    private static Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();
            updateSummary(preference, stringValue);
            // A changed radius is reported back as RESULT_OK when leaving the screen
            if (preference.getKey().equals("prefradius")) {
                current.radiusChanged = true;
            }
            return true;
        }
    };

    private static void bindPreference(Preference preference) {
        preference.setOnPreferenceChangeListener(changeListener);
        // Shows the stored value right away, since the listener fires only on later changes.
        updateSummary(preference, AppPreferences.getInstance().getPreference(preference.getKey()));
    }

    private static void updateSummary(Preference preference, Object value) {
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            // findIndexOfValue gives -1 for a value that is not among the entries, and the summary
            // is then cleared to null.
            int prefIndex = listPreference.findIndexOfValue(String.valueOf(value));
            preference.setSummary(prefIndex >= 0 ? listPreference.getEntries()[prefIndex] : null);
        } else if (preference instanceof NumberPickerPreference) {
            // The value must be whole-number text, or Integer.valueOf throws
            // NumberFormatException; a picked value of 3 shows as "300 km".
            int m = Integer.valueOf(String.valueOf(value));
            preference.setSummary(String.format("%d km", m * 100));
        }
    }

    private void setupActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only these two fragment class names may be loaded into this activity; any other name
        // makes this return false.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || SettingsFragment.class.getName().equals(fragmentName);
    }

    @Override
    public void onBackPressed() {
        // Finishing here instead of calling super is what puts RESULT_OK in place before the
        // screen closes.
        if (radiusChanged) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            super.onBackPressed();
        }
        AppUtils.overrideExitTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setupActionBar();
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            addPreferencesFromResource(R.xml.preferences);
            bindPreference(findPreference("prefradius"));
        }
    }

}
