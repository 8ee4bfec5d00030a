/*
 * Lists sanctuary records filtered by a state and a district passed in as fragment arguments, and
 * opens a detail screen for the tapped record. onCreate fills the two filters, and loadAll and
 * searchItems then both query the data store with them; loadAll is simply a search with an empty
 * query. CityAdapter binds each record into a CityViewHolder and stores the record code and name
 * as view tags. onItemClicked reads those tags back to build the detail Intent.
 */
package net.mitazo.wildlifesanctuariesofindia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androizen.materialdesign.util.MaterialUtils;
import com.androizen.materialdesign.widget.RoundedLetterView;
import com.androizen.materialdesign.widget.font.RobotoTextView;

import java.util.List;

import net.mitazo.wildlifesanctuariesofindia.R;
import net.mitazo.wildlifesanctuariesofindia.RecordDetailActivity;
import net.mitazo.wildlifesanctuariesofindia.model.Sanctuary;

public class CityListFragment extends BaseListFragment<Sanctuary> {

    /**
     * Filter values used by every searchItems call; they stay empty unless onCreate finds them in
     * the arguments.
     */
    protected String state = "";
    protected String district = "";

    @Override
    public List<Sanctuary> loadAll() {
        // An empty query leaves only the state and district filters in effect, so the initial list
        // is the data store's result for those two values.
        return searchItems("");
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new CityListFragment.CityAdapter(items);
    }

    @Override
    public void onItemClicked(View view, int position) {

        // retrieve the selected item details
        String key = String.valueOf(((TextView) view.findViewById(R.id.text1)).getTag());
        // This tag holds the item name, which bindItem sets on the subtitle view rather than here.
        String title = String.valueOf(((TextView) view.findViewById(R.id.text2)).getTag());
        String subtitle = String.valueOf(((TextView) view.findViewById(R.id.text3)).getTag());

        // open the details of the selected list item
        Intent detailsIntent = new Intent(getAdHost(), RecordDetailActivity.class);
        // The key is the record code that bindItem stored as the tag of the title view.
        detailsIntent.putExtra("key", key);
        detailsIntent.putExtra("name", title);
        startAdIntent(detailsIntent, 100);

    }

    public CityListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both filters are reset before the arguments are read, so an argument that is absent
        // leaves an empty filter.
        state = "";
        district = "";
        // param1 carries the state and param2 the district; each is read only when its key is
        // present.
        if (getArguments() != null && getArguments().containsKey("param1")) {
            state = getArguments().getString("param1");
        }

        if (getArguments() != null && getArguments().containsKey("param2")) {
            district = getArguments().getString("param2");
        }
    }

    @Override
    public int getEmptyLabelRes() {
        return R.string.label_find_city;
    }

    // search items based on the specified query
    @Override
    public List<Sanctuary> searchItems(String query) {
        // Each search combines the fixed state and district filters with the user's query string.
        return getDataStore().searchRecords(state, district, query);

    }


    @Override
    public int getSearchTitleRes() {
        return R.string.title_search3;
    }




    /**
     * Holds the letter, title, subtitle and extra views of one list_item_city row; bindViews looks
     * them up by id so bindItem can fill them.
     */
    private class CityViewHolder extends BaseListFragment<Sanctuary>.BaseViewHolder<Sanctuary> {

        public RoundedLetterView letterView;
        public RobotoTextView titleView;
        public RobotoTextView subtitleView;
        public RobotoTextView extraView;



        public CityViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews(View itemView) {

            letterView = (RoundedLetterView) itemView.findViewById(R.id.image);
            titleView = (RobotoTextView) itemView.findViewById(R.id.text1);
            subtitleView = (RobotoTextView) itemView.findViewById(R.id.text2);
            extraView = (RobotoTextView)itemView.findViewById(R.id.text3);

        }

    }

    private class CityAdapter extends BaseItemAdapter<Sanctuary, CityListFragment.CityViewHolder> {

        public CityAdapter(List<Sanctuary> items) {
            super(items);
        }

        @Override
        public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return buildViewHolder(parent, viewType);
        }



        public CityViewHolder buildViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.list_item_city, parent, false);
            return new CityViewHolder(view);
        }



        @Override
        protected void bindItem(final CityListFragment.CityViewHolder holder) {

            // bind item image
            String title = holder.item.getName();
            MaterialUtils.bindLetterView(getAdHost(), holder.letterView, title);

            // bind item name
            holder.titleView.setText(title);
            // The tag carries the record code that onItemClicked sends as the key extra.
            holder.titleView.setTag(holder.item.getCode());


            // bind location and district
            if (!TextUtils.isEmpty(holder.item.getLocation())) {
                holder.subtitleView.setText(String.format("%s, %s",
                        holder.item.getLocation(), holder.item.getDistrict()));
            } else {
                holder.subtitleView.setText(holder.item.getDistrict());
            }

            holder.subtitleView.setTag(title);
            // The third text view is not used by this list and is hidden on every bind.
            holder.extraView.setVisibility(View.GONE);


        }


    }

}
