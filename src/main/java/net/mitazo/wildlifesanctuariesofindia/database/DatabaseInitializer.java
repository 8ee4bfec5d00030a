/*
 * Copies the bundled database into place when the installed app's version code is newer than the
 * data version saved in settings, and otherwise reports readiness at once. The copy runs on a
 * background AsyncTask. On success it clears the stored counts, saves the new data version and
 * calls the callback. On failure it only shows a toast. The copyTask field doubles as an
 * in-progress flag, so repeated load() calls start at most one copy at a time.
 */
package net.mitazo.wildlifesanctuariesofindia.database;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.androizen.materialdesign.util.AppUtils;
import com.androizen.materialdesign.util.SettingsManager;

import net.mitazo.wildlifesanctuariesofindia.MainApplication;
import net.mitazo.wildlifesanctuariesofindia.R;
import net.mitazo.wildlifesanctuariesofindia.util.AppPreferences;

public class DatabaseInitializer {

    /**
     * A no-op placeholder; the constructor replaces it with the callback it is given.
     */
    private static InitCallback EMPTY_CALLBACK = new InitCallback() {
        @Override
        public void onLoaded() {

        }
    };

    private Context context = MainApplication.getAppContext();
    private CopyTask copyTask = null;
    private InitCallback callback = EMPTY_CALLBACK;

    public DatabaseInitializer(InitCallback callback) {
        this.callback = callback;
    }

    public void load() {
        // While a copy is running, load() does nothing; the callback fires later from
        // onPostExecute.
        if (copyTask == null) {
            int appVersion = AppUtils.getVersionCode(context);
            int prefVersion = SettingsManager.getInstance().getDataVersion();
            // Example: app version 5 with stored version 4 starts a copy, while 5 against 5 calls
            // onLoaded immediately.
            if (appVersion > prefVersion) {
                copyTask = new CopyTask();
                copyTask.execute(appVersion);
            } else {
                callback.onLoaded();
            }
        }
    }

    private class CopyTask extends AsyncTask<Integer, Void, Boolean> {
        /**
         * Set on the worker thread in copyDatabase and read in onPostExecute, which AsyncTask runs
         * after doInBackground returns.
         */
        private Integer version;

        @Override
        protected void onCancelled() {
            copyTask = null;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Clearing the guard lets a later load() start a new copy, which matters after a
            // failure.
            copyTask = null;
            if (success) {
                AppPreferences.getInstance().clearCounts();
                // Saving the version only on success means a failed copy is attempted again on the
                // next load().
                SettingsManager.getInstance().setDataVersion(version);
                callback.onLoaded();
            } else {
                Toast.makeText(context, context.getString(R.string.app_name) + " DB Load Failed", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Any exception thrown by the copy is turned into a false result.
         */
        protected Boolean copyDatabase(Integer... params) {
            version = params[0];
            boolean success = false;
            try {
                WildlifeDatabase.getInstance(context).copyDatabase();
                success = true;
            } catch (Exception e) {
            }
            return success;
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            return copyDatabase(params);
        }
    }

    public interface InitCallback {
        void onLoaded();
    }
}
