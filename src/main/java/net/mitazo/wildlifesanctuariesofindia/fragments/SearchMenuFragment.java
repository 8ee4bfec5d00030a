/*
 * Shows a fixed two-entry search menu and launches SearchActivity for the chosen entry. loadAll
 * builds the entries from string, drawable and integer resources, and takes their counts from
 * AppPreferences. It pairs each entry with the fragment class that should handle the search.
 * MenuAdapter binds each entry into a MenuViewHolder, and onItemClicked passes the entry's target
 * class name to SearchActivity. The list sits in a grid whose divider decoration is set up but
 * paints nothing.
 */
package net.mitazo.wildlifesanctuariesofindia.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androizen.materialdesign.widget.font.MaterialDesignIconsTextView;
import com.androizen.materialdesign.widget.font.RobotoTextView;

import java.util.ArrayList;
import java.util.List;

import net.mitazo.wildlifesanctuariesofindia.R;
import net.mitazo.wildlifesanctuariesofindia.SearchActivity;
import net.mitazo.wildlifesanctuariesofindia.model.MenuItem2;
import net.mitazo.wildlifesanctuariesofindia.util.AppPreferences;

public class SearchMenuFragment extends BaseListFragment<MenuItem2> {



    public SearchMenuFragment() {
        // Required empty public constructor
    }


    @Override
    public List<MenuItem2> loadAll() {
        // Entries are rebuilt on each call, so the counts reflect AppPreferences at load time.
        List<MenuItem2> items = new ArrayList<MenuItem2>();

        Resources resources = getResources();
        // The first entry, with the large icon size, searches by state through StateListFragment.
        items.add(new MenuItem2(R.string.material_icon_state_records, R.drawable.action_search1,
                resources.getInteger(R.integer.home_icon_size_large),
                R.string.action_search1, R.string.desc_search1,
                AppPreferences.getInstance().getStateCount(), StateListFragment.class));

        // The second entry uses the normal icon size, shows the total record count and targets
        // CityListFragment.
        items.add(new MenuItem2(R.string.material_icon_record, R.drawable.action_search3,
                resources.getInteger(R.integer.home_icon_size_normal),
                R.string.action_search3, R.string.desc_search3,
                AppPreferences.getInstance().getRecordCount(), CityListFragment.class));

        return items;

    }


    @Override
    public RecyclerView.Adapter createAdapter() {
        return new MenuAdapter(items);
    }



    @Override
    public void onItemClicked(View view, int position) {

        // retrieve the selected item details
        MenuItem2 item = items.get(position);

        Intent searchIntent = new Intent(getAdHost(), SearchActivity.class);
        // The fully qualified class name of the target fragment is the key; for example, the
        // second entry sends net.mitazo.wildlifesanctuariesofindia.fragments.CityListFragment.
        searchIntent.putExtra("key", item.getTarget().getName());
        startAdIntent(searchIntent, 100);


    }

    // divider decoration that draws nothing
    @Override
    protected DividerItemDecoration createItemDecoration() {
        // The cast requires the RecyclerView to use a GridLayoutManager; any other layout manager
        // throws ClassCastException here. The grid's orientation is passed so the decoration
        // follows the same direction.
        return new DividerItemDecoration(recyclerView.getContext(),
                ((GridLayoutManager) recyclerView.getLayoutManager()).getOrientation()) {
            // An empty onDraw keeps the spacing that DividerItemDecoration reserves between items
            // but paints no divider lines.
            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            }
        };
    }




    /**
     * Holds the icon, title, description and counter views of one list_item_search_menu row.
     */
    private class MenuViewHolder extends BaseListFragment<MenuItem2>.BaseViewHolder<MenuItem2> {

        public MaterialDesignIconsTextView iconView;
        public RobotoTextView titleView;
        public RobotoTextView subtitleView;
        public RobotoTextView counterView;


        public MenuViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews(View itemView) {

            iconView = (MaterialDesignIconsTextView)itemView.findViewById(R.id.image);
            titleView = (RobotoTextView)itemView.findViewById(R.id.text1);
            subtitleView = (RobotoTextView)itemView.findViewById(R.id.text2);
            counterView = (RobotoTextView)itemView.findViewById(R.id.counter);

        }

    }

    private class MenuAdapter extends BaseItemAdapter<MenuItem2, MenuViewHolder> {

        public MenuAdapter(List<MenuItem2> items) {
            super(items);
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return buildViewHolder(parent, viewType);
        }



        public MenuViewHolder buildViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.list_item_search_menu, parent, false);
            return new MenuViewHolder(view);
        }



        @Override
        protected void bindItem(final MenuViewHolder holder) {


            // bind menu icon
            holder.iconView.setText(holder.item.getIconText());
            holder.iconView.setBackgroundResource(holder.item.getIconBackground());
            // The size comes from the home_icon_size integer resources and is applied in scaled
            // pixels, so it follows the user's font scale.
            holder.iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, holder.item.getIconSize());

            // bind menu title
            holder.titleView.setText(holder.item.getTitle());

            // bind menu description
            holder.subtitleView.setText(holder.item.getDescription());

            // The count is turned into a string first, because TextView.setText given an int
            // treats it as a string resource id instead of showing the number.
            holder.counterView.setText(String.valueOf(holder.item.getCount()));
        }


    }

}
