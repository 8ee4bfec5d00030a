package net.mitazo.wildlifesanctuariesofindia;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.mitazo.wildlifesanctuariesofindia.adapters.NavigationAdapter;
import net.mitazo.wildlifesanctuariesofindia.fragments.NearbyFragment;
import net.mitazo.wildlifesanctuariesofindia.fragments.SearchMenuFragment;
import net.mitazo.wildlifesanctuariesofindia.model.Screen;
import net.mitazo.wildlifesanctuariesofindia.util.AppUtils;

public class NavigationActivity extends AppCompatActivity {

    /**
     * The request code NearbyFragment's onActivityResult takes as "the radius changed".
     */
    private static final int SETTINGS_REQUEST = 101;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private List<Screen> screens;
    private Map<Integer, Integer> positionIndex;

    private List<Screen> buildScreens() {
        // NavigationAdapter shows the first string as the icon and the second as the title.
        List<Screen> list = new ArrayList<Screen>();
        list.add(new Screen(R.string.material_icon_record, R.string.title_search, 0, true, 0,
                Screen.Target.FRAGMENT, SearchMenuFragment.class, "search"));
        list.add(new Screen(R.string.material_icon_map_radius, R.string.title_nearby, 0, true, 1,
                Screen.Target.FRAGMENT, NearbyFragment.class, "nearby"));
        list.add(new Screen(R.string.material_icon_settings, R.string.title_settings, 0, true, 2,
                Screen.Target.CALLBACK_ACTIVITY, SettingsActivity.class, "settings", SETTINGS_REQUEST));
        return list;
    }

    private void selectScreen(Screen screen) {
        if (screen.getTarget() == Screen.Target.FRAGMENT) {
            Fragment fragment = Fragment.instantiate(this, screen.getTargetClass().getName());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment, screen.getTag()).commit();
            drawerList.setItemChecked(positionIndex.get(screen.getPosition()), true);
            setTitle(screen.getTitleRes());
        } else if (screen.getTarget() == Screen.Target.CALLBACK_ACTIVITY) {
            AppUtils.startForResultWithTransition(this, new Intent(this, screen.getTargetClass()), screen.getRequestCode());
        }
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);

        screens = buildScreens();
        positionIndex = AppUtils.buildPositionIndex(screens);
        drawerList.setAdapter(new NavigationAdapter(this, screens));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectScreen(screens.get(position));
            }
        });

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The search menu is shown first.
        if (savedInstanceState == null) {
            selectScreen(screens.get(0));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen started from the drawer reports to the fragment that is shown.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (shown != null) {
            shown.onActivityResult(requestCode, resultCode, data);
        }
    }
}
