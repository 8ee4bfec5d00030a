/*
 * Shows one sanctuary record as a grid of label/value cards, with a banner ad in the same screen.
 * The record id comes in as the "key" argument written by newInstance; onCreateView looks the
 * record up in the WildlifeDatabase instance, finds the views, then calls setupList, loadFields
 * and setupAd in that order. The items list is shared between the fragment, which fills it in
 * addFields, and FieldAdapter, which reads it at bind time. The ad view is resumed, paused and
 * destroyed alongside the fragment's own lifecycle.
 */
package net.mitazo.wildlifesanctuariesofindia.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androizen.materialdesign.util.MaterialUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import net.mitazo.wildlifesanctuariesofindia.R;
import net.mitazo.wildlifesanctuariesofindia.database.WildlifeDatabase;
import net.mitazo.wildlifesanctuariesofindia.model.Sanctuary;
import net.mitazo.wildlifesanctuariesofindia.util.AppPreferences;

public class RecordDetailFragment extends Fragment {


    /**
     * Label/value rows in display order; addFields appends to it and FieldAdapter reads it by
     * index, so both must keep using this one list object.
     */
    protected List<Pair<String, String>> items = new ArrayList<>();

    /**
     * Activity captured in onCreate, returned by getAdHost while getActivity() gives null.
     */
    private FragmentActivity host;
    private Sanctuary record;
    private WildlifeDatabase store;

    /**
     * Wrapper around adView2; the ad listener shows it on load and hides it on failure.
     */
    private View adContainer2;
    private AdView adView2;
    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;


    private void setupList() {
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter keeps a reference to this same items list, so the rows added later by
        // loadFields reach it without a new adapter. It must be set before loadFields
        // runs, because that method calls adapter.notifyDataSetChanged().
        recyclerView.setHasFixedSize(true);
        // Column count comes from the list_columns integer resource, so the grid can differ per
        // device configuration; rows flow vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(getResources().getInteger(R.integer.list_columns), StaggeredGridLayoutManager.VERTICAL));

    }

    /**
     * Clearing first means a second call rebuilds the rows instead of appending duplicates; the
     * notify then makes the adapter redraw from the new contents.
     */
    private void loadFields() {
        items.clear();
        addFields();
        adapter.notifyDataSetChanged();
    }

    private RecyclerView.Adapter createAdapter() {
        return new FieldAdapter(items);
    }

    /**
     * Does nothing when the inflated layout has no view with id adView, since findViewById then
     * returned null.
     */
    private void setupAd() {
        if (adView2 != null) {
            adView2.loadAd(MaterialUtils.buildAdRequest());
            adView2.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // Collapsing the container with GONE frees its space, so a failed ad leaves no
                    // blank gap.
                    adContainer2.setVisibility(View.GONE);
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    adContainer2.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });
        }
    }

    /**
     * The id goes into the argument bundle under "key", the same key onCreateView reads, so the
     * fragment can find its record again when the system recreates it.
     */
    public static RecordDetailFragment newInstance(String pos) {
        RecordDetailFragment fragment = new RecordDetailFragment();
        Bundle args = new Bundle();
        args.putString("key", pos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each field becomes a row only when TextUtils.isEmpty is false, which rejects both null and
     * "". Example: a record with only a name and an area yields two rows, in the order the checks
     * run below.
     */
    private void addFields() {
        if (record != null) {

            if (!TextUtils.isEmpty(record.getName())) {
                items.add(new Pair<String, String>(getString(R.string.name_label), record.getName()));
            }

            if (!TextUtils.isEmpty(record.getState())) {
                items.add(new Pair<String, String>(getString(R.string.wildlife_label), record.getState()));
            }

            String location = record.getLocation();
            if (!TextUtils.isEmpty(location)) {
                items.add(new Pair<String, String>(getString(R.string.location_label), location));
            }
            if (!TextUtils.isEmpty(record.getNotes())) {
                items.add(new Pair<String, String>(getString(R.string.adventure_label), record.getNotes()));
            }

            if (!TextUtils.isEmpty(record.getCategory())) {
                items.add(new Pair<String, String>(getString(R.string.year_label), record.getCategory()));
            }

            if (!TextUtils.isEmpty(record.getArea())) {
                // The value is the area, a space, then the unit string; an area of "120" shows as
                // "120" followed by the area_unit_label text.
                items.add(new Pair<String, String>(getString(R.string.area_label), String.format("%s %s", record.getArea(), getString(R.string.area_unit_label))));
            }

        }
    }


    /**
     * Falls back to the activity cached in onCreate when getActivity() returns null.
     */
    public final FragmentActivity getAdHost() {
        if (getActivity() == null) {
            return host;
        } else {
            return getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both the preferences and the database are initialised with getAdHost, so they still get
        // an activity when getActivity() returns null.
        AppPreferences.init(getAdHost());
        store = WildlifeDatabase.getInstance(getAdHost());
        String id = getArguments().getString("key");

        if (id != null) {
            // getRecordById may not find the id. addFields already treats a null record as "no
            // rows".
            record = store.getRecordById(id);
        }

        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_record_detail, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.item_list);
        adContainer2 = rootView.findViewById(R.id.adContainer);
        adView2 = (AdView) rootView.findViewById(R.id.adView);

        // Order matters: the adapter must exist before loadFields, and the ad is requested
        // last.
        setupList();
        loadFields();
        setupAd();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here, before onCreateView runs, for use as the fallback in getAdHost.
        host = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView2 != null) {
            adView2.resume();
        }
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume.
        if (adView2 != null) {
            adView2.pause();
        }
        super.onPause();

    }

    @Override
    public void onDestroy() {

        // Releases the ad view's resources once the fragment is finished.
        if (adView2 != null) {
            adView2.destroy();

        }
        super.onDestroy();
    }

    /**
     * Adapter over the shared items list; it reads the list live, so its item count tracks
     * whatever addFields last added.
     */
    private class FieldAdapter extends RecyclerView.Adapter {
        private List<Pair<String, String>> fields;

        public FieldAdapter(List<Pair<String, String>> items) {
            fields = items;
        }

        @Override
        public int getItemCount() {
            return fields.size();
        }

        public FieldViewHolder createFieldHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_field_layout, null, false);
            FieldViewHolder holder = new FieldViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindFieldHolder((FieldViewHolder) viewHolder, position);
        }

        public void bindFieldHolder(FieldViewHolder holder, int position) {
            // Pair.first is the label and Pair.second the value for the row at this position.
            holder.labelView.setText(fields.get(position).first);
            holder.valueView.setText(fields.get(position).second);
        }


        @Override
        public int getItemViewType(int position) {
            // Returns the default type, so every row uses the same FieldViewHolder layout.
            return super.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFieldHolder(parent, viewType);
        }


        /**
         * Caches the label and value TextViews, looked up once by ids label and text, so binding
         * does not search the view tree again.
         */
        public class FieldViewHolder extends RecyclerView.ViewHolder {

            private TextView labelView, valueView;

            public FieldViewHolder(View itemView) {
                super(itemView);
                labelView = (TextView) itemView.findViewById(R.id.label);
                valueView = (TextView) itemView.findViewById(R.id.text);

            }

        }
    }


}
