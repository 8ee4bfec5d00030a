package net.mitazo.wildlifesanctuariesofindia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TestData.load();
    }

    private static RecordDetailActivity open(String key) {
        Intent intent = new Intent().putExtra("key", key).putExtra("name", "Ranganathittu Bird Sanctuary");
        RecordDetailActivity activity = Robolectric.buildActivity(RecordDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static RecyclerView fields(RecordDetailActivity activity) {
        Fragment details = activity.getSupportFragmentManager().findFragmentById(R.id.detail_container);
        return (RecyclerView) details.getView().findViewById(R.id.item_list);
    }

    /** The stand-in map panel's marker rows. */
    private static ViewGroup markers(RecordDetailActivity activity) {
        Fragment map = activity.getSupportFragmentManager().findFragmentById(R.id.map_container);
        return (ViewGroup) map.getView().findViewWithTag("marker_rows");
    }

    @Test
    public void showsTheFieldsAndTheMarkerWhoseInfoWindowOpensGeo() {
        RecordDetailActivity activity = open("6");
        assertEquals("Ranganathittu Bird Sanctuary", activity.getTitle().toString());

        RecyclerView fields = fields(activity);
        String[][] expected = {{"Name", "Ranganathittu Bird Sanctuary"}, {"State", "Karnataka"},
                {"Location", "Srirangapatna"}, {"Adventure", "Boating, bird watching"},
                {"Established", "1940"}, {"Area", "0.67 sq km"}};
        assertEquals(expected.length, TestData.count(fields));
        for (int i = 0; i < expected.length; i++) {
            View row = TestData.row(fields, i);
            assertEquals(expected[i][0], TestData.text(row, R.id.label));
            assertEquals(expected[i][1], TestData.text(row, R.id.text));
        }

        ViewGroup markers = markers(activity);
        assertEquals(1, markers.getChildCount());
        Marker marker = (Marker) markers.getChildAt(0).getTag();
        assertEquals("Ranganathittu Bird Sanctuary", marker.getTitle());
        assertEquals(12.42, marker.getPosition().latitude, 1e-9);
        assertEquals(76.66, marker.getPosition().longitude, 1e-9);

        markers.getChildAt(0).performClick();
        ((View) markers.getParent()).findViewWithTag("info_window").performClick();
        Intent geo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        assertEquals("geo:12.42,76.66?q=12.42%2C76.66(Ranganathittu%20Bird%20Sanctuary)&z=16", geo.getDataString());
    }

    @Test
    public void withNothingToHandleGeoASnackbarSaysSo() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        RecordDetailActivity activity = open("6");
        ViewGroup markers = markers(activity);
        markers.getChildAt(0).performClick();
        ((View) markers.getParent()).findViewWithTag("info_window").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView snackbar = (TextView) activity.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Google Maps does not exist. Unable to load the map!", snackbar.getText().toString());
    }

    @Test
    public void anUnknownIdShowsNoFieldsAndNoMarker() {
        RecordDetailActivity activity = open("999");
        assertEquals(0, TestData.count(fields(activity)));
        assertEquals(0, markers(activity).getChildCount());
    }
}
