package net.mitazo.wildlifesanctuariesofindia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import net.mitazo.wildlifesanctuariesofindia.fragments.BaseListFragment;
import net.mitazo.wildlifesanctuariesofindia.util.AppUtils;

/**
 * Shows the list fragment named by the "key" extra, with the "param1" and "param2" extras as its
 * arguments, and searches it as the user types.
 */
public class SearchActivity extends AppCompatActivity {

    private BaseListFragment<?> fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            for (String name : new String[]{"param1", "param2"}) {
                if (getIntent().hasExtra(name)) {
                    args.putString(name, getIntent().getStringExtra(name));
                }
            }
            fragment = (BaseListFragment<?>) Fragment.instantiate(this, getIntent().getStringExtra("key"), args);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        } else {
            fragment = (BaseListFragment<?>) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }

        setTitle(fragment.getSearchTitleRes());
        EditText searchBox = (EditText) findViewById(R.id.search_box);
        searchBox.setHint(fragment.getEmptyLabelRes());
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fragment.updateItems(s.toString());
            }
        });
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
