/*
 * Lists the states returned by the data store, one row per Sanctuary with a rounded letter badge
 * and the state name. Built on BaseListFragment, it supplies the query through searchItems, the
 * row adapter and view holder, and the empty-list icon. Tapping a row opens SearchActivity,
 * passing the CityListFragment class name and the tapped state so that activity can show the
 * cities for that state.
 */
package net.mitazo.wildlifesanctuariesofindia.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androizen.materialdesign.util.MaterialUtils;
import com.androizen.materialdesign.widget.RoundedLetterView;
import com.androizen.materialdesign.widget.font.RobotoTextView;

import java.util.List;

import net.mitazo.wildlifesanctuariesofindia.R;
import net.mitazo.wildlifesanctuariesofindia.SearchActivity;
import net.mitazo.wildlifesanctuariesofindia.model.Sanctuary;

public class StateListFragment extends BaseListFragment<Sanctuary> {


    @Override
    public List<Sanctuary> loadAll() {
        // The initial load reuses searchItems with an empty key instead of running a separate
        // query.
        return searchItems("");
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new StateAdapter(items);
    }

    @Override
    public void onItemClicked(View view, int position) {

        // The state name is read back from the row's text1 view, which bindItem filled with
        // getState().
        TextView nameView = (TextView) view.findViewById(R.id.text1);
        CharSequence name = nameView.getText();
        Intent intent = new Intent(getAdHost(), SearchActivity.class);
        // "key" carries the class name of the fragment SearchActivity should show, and "param1"
        // carries the chosen state; request code 0 is sent but no result is handled here.
        intent.putExtra("key", CityListFragment.class.getName());
        intent.putExtra("param1", String.valueOf(name));
        startActivityForResult(intent, 0);


    }

    @Override
    protected int getEmptyIconRes() {
        return R.string.material_icon_state_records;
    }

    @Override
    public List<Sanctuary> searchItems(String key) {
        // Delegates the key to the data store's getStates query.
        return getDataStore().getStates(key);

    }

    /**
     * Binds each Sanctuary to a StateViewHolder, inflating list_item_state for each row.
     */
    private class StateAdapter extends BaseItemAdapter<Sanctuary, StateViewHolder> {

        public StateAdapter(List<Sanctuary> items) {
            super(items);
        }

        public StateViewHolder createStateHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, since the RecyclerView
            // attaches rows itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_state, parent, false);
            StateViewHolder holder = new StateViewHolder(itemView);
            return holder;
        }

        @Override
        protected void bindItem(StateViewHolder viewHolder) {
            // The row shows getState(), so that value is both the letter-view text and the
            // param1 sent on click.
            String state = viewHolder.item.getState();
            MaterialUtils.bindLetterView(getAdHost(), viewHolder.imageView, state);
            viewHolder.nameView.setText(state);

        }

        @Override
        public StateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createStateHolder(parent, viewType);
        }

    }

    private class StateViewHolder extends BaseViewHolder<Sanctuary> {

        /**
         * Public so StateAdapter.bindItem can set the badge letter and the name directly.
         */
        public RoundedLetterView imageView;
        public RobotoTextView nameView;

        public StateViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindViews(View itemView) {
            // Finds the badge by id image and the name by id text1; onItemClicked relies on that
            // same text1 id.
            imageView = (RoundedLetterView) itemView.findViewById(R.id.image);
            nameView = (RobotoTextView) itemView.findViewById(R.id.text1);

        }

    }

}
