/*
 * Robolectric tests that run StartActivity the way the host does and check where it leads: it
 * opens NavigationActivity, finishes itself, copies the shipped database (38 records, data version
 * 1), and does not copy it again on a later start. Another test destroys the splash before its
 * timer fires and checks that nothing is opened afterwards. Each test calls TestData.reset first,
 * so the WildlifeDatabase singleton is rebuilt for that test's application. runSplash drives the
 * splash to its next screen, and screenshot renders each screen to a PNG.
 */
package net.mitazo.wildlifesanctuariesofindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.androizen.materialdesign.util.SettingsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.mitazo.wildlifesanctuariesofindia.database.WildlifeDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as the host runs it: the splash, its 3 s timer and the database load, then the
 * navigation screen. Each screen is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    /** Runs the splash until it starts the next screen (the timer and the copy run on threads). */
    static Intent runSplash(Activity splash) throws InterruptedException {
        // Polls at most 200 times, 50 ms apart, so it waits about 10 s of real time. Each pass
        // idles the main looper so that work posted from background threads runs. peek leaves the
        // intent queued for the get below, which removes it and gives null if nothing started.
        for (int i = 0; i < 200 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    static void screenshot(Activity activity, String name) throws Exception {
        // Moves the paused main looper's clock forward 3 s and runs every message due by then
        // before drawing. On the splash, this can include work posted with a delay of up to 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View root = activity.getWindow().getDecorView();
        // The decor view already has its size from setup's layout pass. A zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored: a folder that already exists is fine.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void startCopiesTheDatabaseOnceThenOpensNavigation() throws Exception {
        TestData.reset();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        screenshot(start.get(), "1-start");

        Intent next = runSplash(start.get());
        assertNotNull(next);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.get().isFinishing());
        // After the copy, the shipped data holds 38 rows and the stored data version is 1.
        assertEquals(38, WildlifeDatabase.getInstance(start.get()).countRecords());
        assertEquals(1, SettingsManager.getInstance().getDataVersion());

        screenshot(Robolectric.buildActivity(NavigationActivity.class, next).setup().get(), "2-navigation");

        // A later start skips the copy: a row removed from the copied data stays removed.
        WildlifeDatabase.getInstance(start.get()).getWritableDatabase().execSQL("DELETE FROM wls WHERE Id = 38");
        // There is no reset here, so this start shares the helper and the stored data version with
        // the first start.
        ActivityController<StartActivity> again = Robolectric.buildActivity(StartActivity.class).setup();
        next = runSplash(again.get());
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // A count of 37 rather than 38 shows that the deleted row was not restored by a second
        // copy.
        assertEquals(37, WildlifeDatabase.getInstance(again.get()).countRecords());
    }

    @Test
    public void leavingTheSplashBeforeItsTimerOpensNothingLater() throws Exception {
        TestData.reset();
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        // The activity is torn down right after setup, before its 3 s timer has fired.
        start.pause().stop().destroy();
        // Waits 4 s of real time, longer than the timer. The idle call then runs anything the
        // timer thread posted, and the test expects no activity to have been started.
        Thread.sleep(4000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(start.get()).getNextStartedActivity());
    }
}
