package net.mitazo.wildlifesanctuariesofindia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import net.mitazo.wildlifesanctuariesofindia.fragments.CityListFragment;
import net.mitazo.wildlifesanctuariesofindia.fragments.StateListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        TestData.load();
    }

    private static RecyclerView list(android.support.v4.app.FragmentActivity activity) {
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getView().findViewById(R.id.item_list);
    }

    private static SearchActivity open(String fragment, String state) {
        Intent intent = new Intent().putExtra("key", fragment);
        if (state != null) {
            intent.putExtra("param1", state);
        }
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void menuShowsTheCountsAndOpensTheStates() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        RecyclerView menu = list(activity);
        assertEquals(2, TestData.count(menu));
        assertEquals("9", TestData.text(TestData.row(menu, 0), R.id.counter));
        assertEquals("38", TestData.text(TestData.row(menu, 1), R.id.counter));

        TestData.row(menu, 0).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(StateListFragment.class.getName(), search.getStringExtra("key"));
    }

    @Test
    public void statesNarrowByPrefixAndOpenTheirSanctuaries() {
        SearchActivity activity = open(StateListFragment.class.getName(), null);
        EditText box = (EditText) activity.findViewById(R.id.search_box);
        RecyclerView states = list(activity);
        assertEquals("States", activity.getTitle().toString());
        assertEquals("Find a state", box.getHint().toString());
        assertEquals(9, TestData.count(states));
        assertEquals("Assam", TestData.text(TestData.row(states, 0), R.id.text1));

        box.setText("K");
        assertEquals(2, TestData.count(states));
        box.setText("Zz'");
        assertEquals(0, TestData.count(states));
        View empty = activity.findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());

        box.setText("Kar");
        TestData.row(states, 0).performClick();
        Intent cities = shadowOf(activity).getNextStartedActivity();
        assertEquals(CityListFragment.class.getName(), cities.getStringExtra("key"));
        assertEquals("Karnataka", cities.getStringExtra("param1"));
    }

    @Test
    public void sanctuariesOfAStateNarrowByNameAndOpenTheDetails() {
        SearchActivity activity = open(CityListFragment.class.getName(), "Karnataka");
        EditText box = (EditText) activity.findViewById(R.id.search_box);
        RecyclerView sanctuaries = list(activity);
        assertEquals("Sanctuaries", activity.getTitle().toString());
        assertEquals("Find a sanctuary", box.getHint().toString());
        assertEquals(10, TestData.count(sanctuaries));

        box.setText("bird");
        assertEquals(1, TestData.count(sanctuaries));
        View row = TestData.row(sanctuaries, 0);
        assertEquals("Ranganathittu Bird Sanctuary", TestData.text(row, R.id.text1));
        assertEquals("Srirangapatna, Mandya", TestData.text(row, R.id.text2));

        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("6", details.getStringExtra("key"));
        assertEquals("Ranganathittu Bird Sanctuary", details.getStringExtra("name"));
    }
}
