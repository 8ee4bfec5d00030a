package net.mitazo.wildlifesanctuariesofindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import net.mitazo.wildlifesanctuariesofindia.fragments.NearbyFragment;
import net.mitazo.wildlifesanctuariesofindia.fragments.SearchMenuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    @Before
    public void setUp() throws Exception {
        TestData.load();
    }

    @Test
    public void drawerListsTheScreensAndOpensThem() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);

        String[][] expected = {{"Ws", "Search"}, {"Nb", "Nearby"}, {"Se", "Settings"}};
        assertEquals(expected.length, drawer.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            assertEquals(expected[i][0], TestData.text(row, R.id.icon));
            assertEquals(expected[i][1], TestData.text(row, R.id.title));
        }
        assertTrue(shown(activity) instanceof SearchMenuFragment);
        assertEquals("Search", activity.getTitle().toString());

        drawer.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof NearbyFragment);
        assertEquals("Nearby", activity.getTitle().toString());
        assertEquals(1, drawer.getCheckedItemPosition());

        drawer.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(101, settings.requestCode);
    }

    static Object shown(NavigationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
