/*
 * Splash screen: it animates the logo and title, checks Google Play Services on every resume, and
 * after three seconds builds a DatabaseInitializer on a Timer thread and calls load. The activity
 * passes itself to that initializer and implements its InitCallback; onLoaded opens
 * NavigationActivity and finishes the splash so that back does not return to it. onDestroy cancels
 * the timer, so leaving early stops the pending load.
 */
package net.mitazo.wildlifesanctuariesofindia;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Timer;
import java.util.TimerTask;

import net.mitazo.wildlifesanctuariesofindia.database.DatabaseInitializer;
import net.mitazo.wildlifesanctuariesofindia.util.AppPreferences;

public class StartActivity extends Activity implements DatabaseInitializer.InitCallback {

    private ImageView logoView;
    private TextView titleView;
    private Timer timer;
    private TimerTask timerTask;
    private StartActivity activity;

    /**
     * Request code given to the Play Services error dialog and matched again in onActivityResult.
     */
    private final int playServicesRequest = 1976;

    private void checkPlayServices() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        // 0 means Google Play Services are available
        if (resultCode != 0) {
            // A resolvable problem gets the system dialog, whose result comes back through
            // onActivityResult; anything else only shows a toast.
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                googleApiAvailability.getErrorDialog(this, resultCode, playServicesRequest).show();

            } else {
                Toast.makeText(this, "Google Play Services must be installed.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void startAnimations() {
        animateLogo();
        animateTitle();
    }

    private void animateLogo() {
        // Made fully opaque before the translate animation starts.
        logoView.setAlpha(1f);
        Animation translateTopToCenter = AnimationUtils.loadAnimation(this, R.anim.translate_top_to_center);
        logoView.startAnimation(translateTopToCenter);
    }

    private void animateTitle() {
        // The fade starts 1700 ms in and ends at 2200 ms, before the 3000 ms timer fires.
        ObjectAnimator animator = ObjectAnimator.ofFloat(titleView, "alpha", 0, 1);
        animator.setStartDelay(1700);
        animator.setDuration(500);
        animator.start();
    }

    @Override
    public void onLoaded() {
        startActivity(new Intent(activity, NavigationActivity.class));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case playServicesRequest: {
                // Only a cancelled dialog is reported; any other result for this request is
                // ignored.
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, "Google Play Services must be installed.", Toast.LENGTH_SHORT).show();
                }
            }
            break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start);

        // Kept so that the TimerTask can hand this activity to DatabaseInitializer.
        activity = this;

        Runtime.getRuntime().gc();

        AppPreferences.init(activity);

        logoView = (ImageView) findViewById(R.id.logo);
        titleView = (TextView) findViewById(R.id.text1);

        startAnimations();

        if (timer != null) {
            timer.cancel();
        }

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The timer repeats every 100 ms after its first delay, so the task cancels it on
                // the first run and load is called only once.
                if (timer != null) {
                    timer.cancel();
                }
                new DatabaseInitializer(activity).load();
            }
        };

        timer = new Timer();
        // First run after 3 * 1000 = 3000 ms.
        timer.schedule(timerTask, 3 * 1000, 100);
    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay loads nothing and opens no screen.
        if (timer != null) {
            timer.cancel();
        }
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkPlayServices();
    }

}
