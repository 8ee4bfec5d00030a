package net.mitazo.wildlifesanctuariesofindia;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import net.mitazo.wildlifesanctuariesofindia.fragments.RecordDetailFragment;
import net.mitazo.wildlifesanctuariesofindia.fragments.RecordMapFragment;
import net.mitazo.wildlifesanctuariesofindia.util.AppUtils;

/**
 * Shows the fields and the map of the sanctuary whose id comes under "key", titled by "name".
 */
public class RecordDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        setTitle(getIntent().getStringExtra("name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            String key = getIntent().getStringExtra("key");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.detail_container, RecordDetailFragment.newInstance(key))
                    .add(R.id.map_container, RecordMapFragment.newInstance(key))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppUtils.overrideExitTransition(this);
    }
}
