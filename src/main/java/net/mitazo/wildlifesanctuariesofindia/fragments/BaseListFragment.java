/*
 * Base for fragments that show database-backed items in a RecyclerView, with an empty view, a
 * banner ad and an interstitial shown before item clicks. onCreateView inflates the layout, builds
 * the adapter through createAdapter, fills items from loadAll via updateItems and then sets up the
 * ads. refreshEmptyState switches between the list and the empty view and notifies the adapter
 * whenever items change. Clicks go through BaseItemAdapter, which sets stale to block repeated
 * clicks and may show the interstitial before calling onItemClicked. When isSwipeEnabled returns
 * true, a swiped row shows an undo view and is removed after 3000 ms unless undone, while a
 * colored fill covers the gap as rows animate.
 */
package net.mitazo.wildlifesanctuariesofindia.fragments;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androizen.materialdesign.ads.InterstitialHelper;
import com.androizen.materialdesign.util.MaterialUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mitazo.wildlifesanctuariesofindia.MainApplication;
import net.mitazo.wildlifesanctuariesofindia.R;
import net.mitazo.wildlifesanctuariesofindia.database.WildlifeDatabase;
import net.mitazo.wildlifesanctuariesofindia.util.AppPreferences;
import net.mitazo.wildlifesanctuariesofindia.util.AppUtils;

/**
 * Subclasses supply the items and an adapter, which must extend BaseItemAdapter because setupList
 * casts it. Item clicks are ignored while stale is true, until clearPendingLoad, updateItems or
 * onResume() resets it.
 */
public abstract class BaseListFragment<T> extends Fragment {

    /**
     * The fragment reloads this list in place with clear and addAll, so an adapter built over this
     * same list sees each reload without being replaced.
     */
    protected List<T> items = new ArrayList<>();
    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;

    protected LayoutInflater inflater;
    /**
     * Row that received the last accepted click; it is passed to onItemClicked.
     */
    protected View clickedView;
    protected boolean stale;
    protected InterstitialHelper interstitial;

    /**
     * Obtained lazily through initDataStore, from whichever of onCreate, onCreateView or
     * getDataStore runs first.
     */
    private WildlifeDatabase dataStore;
    private FragmentActivity fallbackHost;
    private AdView adView;
    private LinearLayout adContainer;
    private LinearLayout emptyContainer;

    public abstract List<T> loadAll();

    protected abstract RecyclerView.Adapter createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        initDataStore();

        // recyclerView and the other views must be found before setupList and updateItems below,
        // which use them.
        View view = inflater.inflate(getLayoutRes(), container, false);
        emptyContainer = (LinearLayout) view.findViewById(android.R.id.empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.item_list);
        ((TextView) view.findViewById(R.id.emptyIcon)).setText(getEmptyIconRes());

        adContainer = (LinearLayout) view.findViewById(R.id.adContainer);

        adView = (AdView) view.findViewById(R.id.adView);

        // Subclass hook, run before the adapter exists.
        onViewCreated(view);
        setupList();
        // An empty term loads every item through loadAll.
        updateItems("");
        setupInterstitial();

        return view;
    }

    private void initDataStore() {
        AppPreferences.init(MainApplication.getInstance());
        dataStore = WildlifeDatabase.getInstance(MainApplication.getInstance());
    }

    private void setupInterstitial() {
        // Both the banner and the interstitial need the host activity; getAdHost falls back to the
        // one kept in onCreate.
        interstitial = new InterstitialHelper(getString(R.string.inters_admob_key), getAdHost(), 10);
        if (adView != null) {
            adView.loadAd(MaterialUtils.buildAdRequest());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // The ad container keeps its layout state until the banner reports, then is
                    // hidden on failure or shown on success.
                    adContainer.setVisibility(View.GONE);
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }
            });
        }
    }

    private void setupList() {
        // The adapter is then click-locked whenever swipe is enabled, so swipes mark rows for undo
        // instead of deleting them at once; onSwiped calls removeItem directly only if
        // setClickLocked(false) is called later.
        adapter = createAdapter();
        ((BaseItemAdapter) adapter).setClickLocked(isSwipeEnabled());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // createItemDecoration casts the layout manager to GridLayoutManager, so the list must
        // already use one at this point.
        recyclerView.addItemDecoration(createItemDecoration());

        if (isSwipeEnabled()) {
            attachSwipeDelete();
            attachDivider();
        }
    }

    protected void onItemsChanged() {
    }

    private void attachSwipeDelete() {
        // No drag directions, and swipes both left and right; onMove returns false, so rows never
        // reorder.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                int position = viewHolder.getAdapterPosition();
                BaseItemAdapter adapter = (BaseItemAdapter) recyclerView.getAdapter();
                if (adapter.isClickLocked()) {
                    adapter.markForUndo(position);
                } else {
                    adapter.removeItem(position);
                }
            }

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                BaseItemAdapter adapter = (BaseItemAdapter) recyclerView.getAdapter();
                // Returning 0 blocks swiping on a row already waiting for undo, so the same row
                // cannot be marked twice.
                return adapter.isClickLocked() && adapter.isPendingUndo(position) ? 0 : super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }
        };

        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
    }

    private void attachDivider() {
        // Fills the gap left by a removed item while the remaining items animate into place
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            Drawable divider;
            boolean initialized;

            private void initDivider() {
                // Created on the first draw, when the fragment has a context for the color lookup.
                divider = new ColorDrawable(ContextCompat.getColor(BaseListFragment.this.getContext(), R.color.main_color_200));
                initialized = true;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                if (!initialized) {
                    initDivider();
                }

                // The fill is drawn only while the item animator runs; otherwise nothing is drawn
                // here.
                if (parent.getItemAnimator().isRunning()) {
                    final int left = 0;
                    final int right = parent.getWidth();

                    View droppingView = null, risingView = null;

                    final int childCount = parent.getLayoutManager().getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        final View child = parent.getLayoutManager().getChildAt(i);
                        // After the loop, droppingView is the last child with negative translation
                        // and risingView is the first child with positive translation.
                        if (child.getTranslationY() < 0) {
                            droppingView = child;
                        } else if (child.getTranslationY() > 0) {
                            if (risingView == null) {
                                risingView = child;
                            }
                        }
                    }

                    final int top;
                    final int bottom;
                    if (droppingView != null && risingView != null) {
                        // The gap runs from where droppingView is drawn to where risingView is
                        // drawn. For example, a bottom of 200 with translation -50 above, and a
                        // top of 200 with translation 80 below, fill rows 150 to 280.
                        top = droppingView.getBottom() + (int) droppingView.getTranslationY();
                        bottom = risingView.getTop() + (int) risingView.getTranslationY();
                    } else if (droppingView != null) {
                        top = droppingView.getBottom() + (int) droppingView.getTranslationY();
                        bottom = droppingView.getBottom();
                    } else if (risingView != null) {
                        top = risingView.getTop();
                        bottom = risingView.getTop() + (int) risingView.getTranslationY();
                    } else {
                        // With no translated child, the bounds are a zero-height rectangle.
                        top = 0;
                        bottom = 0;
                    }

                    divider.setBounds(left, top, right, bottom);
                    divider.draw(c);
                }
                super.onDraw(c, parent, state);
            }

        });
    }

    /**
     * Called with the clicked row and the position captured when its click listener was bound,
     * after any interstitial finishes.
     */
    public abstract void onItemClicked(View view, int position);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataStore();
        // This is kept so getAdHost still has a host when getActivity() later returns null.
        fallbackHost = getActivity();
        setHasOptionsMenu(true);
    }

    protected final void startAdIntent(Intent intent, int requestCode) {
        AppUtils.startForResultWithTransition(getAdHost(), intent, requestCode);
    }

    public final void clearPendingLoad() {
        stale = false;
    }

    public final FragmentActivity getAdHost() {
        // Prefers the current activity; once getActivity() returns null after detachment, the
        // activity kept in onCreate is used.
        return getActivity() == null ? fallbackHost : getActivity();
    }

    protected final void refreshEmptyState() {
        if (recyclerView != null) {
            // An empty list hides the RecyclerView and shows the empty container; any items do the
            // reverse.
            recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (emptyContainer != null) {
            emptyContainer.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (adapter != null) {
            // onDataRefreshed runs before adapter.notifyDataSetChanged(). onItemsChanged runs
            // last, even when there is no adapter.
            onDataRefreshed();
            adapter.notifyDataSetChanged();
        }
        onItemsChanged();
    }

    protected final WildlifeDatabase getDataStore() {
        // This covers calls made before onCreate or the view setup has run.
        if (dataStore == null) {
            initDataStore();
        }
        return dataStore;
    }

    protected int getLayoutRes() {
        return R.layout.fragment_list_views;
    }

    protected int getEmptyIconRes() {
        return R.string.material_icon_record;
    }

    protected void onViewCreated(View view) {
    }

    public int getEmptyLabelRes() {
        return R.string.label_find_state;
    }

    public int getSearchTitleRes() {
        return R.string.title_search1;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    public void onDataRefreshed() {
    }

    public boolean shouldShowInterstitial() {
        return true;
    }

    public final void updateItems(String term) {
        items.clear();
        // TextUtils.isEmpty treats null and "" alike, so both load everything; any other term goes
        // to searchItems.
        items.addAll(TextUtils.isEmpty(term) ? loadAll() : searchItems(term));
        // Reloading ends any click lock left over from an earlier click.
        stale = false;
        refreshEmptyState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the click lock set before the user left the screen, so rows respond again on
        // return.
        stale = false;
        refreshEmptyState();
        if (adView != null) {
            // The banner ad follows the fragment's resume, pause and destroy.
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public List<T> searchItems(String term) {
        // A subclass that does not override this gets the full list for any term.
        return loadAll();
    }

    protected DividerItemDecoration createItemDecoration() {
        // The divider orientation follows the grid layout manager's orientation.
        return new DividerItemDecoration(recyclerView.getContext(), ((GridLayoutManager) recyclerView.getLayoutManager()).getOrientation());
    }

    protected abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

        public T item;
        public View normalView;
        public View undoView;
        public boolean clickable;

        public BaseViewHolder(View view) {
            super(view);
            // Either view may be absent from a row layout; a null undoView makes onBindViewHolder
            // skip the undo handling.
            normalView = view.findViewById(R.id.normalView);
            undoView = view.findViewById(R.id.undoView);
            clickable = true;
            // bindViews runs inside this constructor, so field initializers in a subclass holder
            // have not run yet when it is called.
            bindViews(view);
        }

        public abstract void bindViews(View view);

    }

    protected abstract class BaseItemAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

        /**
         * new Handler() binds to the looper of the thread that builds the adapter, so when
         * createAdapter builds it from onCreateView, delayed removals run on the main thread.
         */
        private Handler handler = new Handler();
        /**
         * Delayed removal tasks, keyed by item, so that an undo click can cancel the task for its
         * row.
         */
        private Map<T, Runnable> pendingRemovals;
        private List<T> data;
        /**
         * Keys of the rows currently showing the undo view; rows whose keyOf results are equal
         * share this state.
         */
        private List<String> pendingKeys;
        private boolean clickLocked;

        public BaseItemAdapter(List<T> data) {
            pendingRemovals = new HashMap<>();
            this.data = data;
            pendingKeys = new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Every item gets this same key unless a subclass overrides keyOf, and undo state is
         * tracked by key.
         */
        protected String keyOf(T p) {
            return "";
        }

        protected abstract void bindItem(VH pnt);

        @Override
        public void onBindViewHolder(final VH holder, final int position) {
            // The item is set first because keyOf and the undo listener both read holder.item.
            holder.item = data.get(position);
            if (holder.undoView != null) {
                final String key = keyOf(holder.item);
                // A pending row shows only its undo view and drops the row click listener, so it
                // cannot open the item.
                if (pendingKeys.contains(key)) {
                    holder.undoView.setVisibility(View.VISIBLE);
                    holder.normalView.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(null);
                    holder.undoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Undo cancels the delayed removal, clears the key and rebinds the row
                            // at its current index, which brings back the normal view.
                            Runnable pendingRemovalRunnable = pendingRemovals.get(holder.item);
                            pendingRemovals.remove(holder.item);
                            if (pendingRemovalRunnable != null)
                                handler.removeCallbacks(pendingRemovalRunnable);
                            pendingKeys.remove(key);
                            notifyItemChanged(data.indexOf(holder.item));
                        }
                    });
                } else {
                    // The undo view and its listener are cleared because a recycled holder may
                    // have shown another row's undo state.
                    holder.undoView.setVisibility(View.GONE);
                    holder.undoView.setOnClickListener(null);
                    holder.normalView.setVisibility(View.VISIBLE);
                    bindItemAt(holder, position);
                }
            } else {
                bindItemAt(holder, position);
            }
        }

        public void setClickLocked(boolean locked) {
            clickLocked = locked;
        }

        protected void onRemoved(T item) {
        }

        /**
         * The subclass binding runs first, then the click listener for this position is set.
         */
        public final void bindItemAt(final VH holder, final int position) {
            bindItem(holder);
            bindClick(holder, position);
        }

        private void bindClick(final VH holder, final int position) {
            // A holder with clickable set to false gets no listener here.
            if (holder.clickable) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ignores further clicks until the current one has been handled
                        if (!stale) {
                            stale = true;
                            clickedView = holder.itemView;
                            // With an interstitial, onItemClicked waits until the helper reports
                            // that it has finished.
                            if (shouldShowInterstitial()) {
                                interstitial.show(new InterstitialHelper.OnFinishListener() {
                                    @Override
                                    public void onFinish() {
                                        // Uses the position captured at bind time; removeItem
                                        // rebinds the following rows so that their captured
                                        // positions stay current.
                                        onItemClicked(clickedView, position);
                                    }
                                }, true);
                            } else {
                                onItemClicked(clickedView, position);
                            }
                        }
                    }
                });
            }
        }

        public boolean isClickLocked() {
            return this.clickLocked;
        }

        // Shows the undo view for the item and removes it after three seconds unless undone
        public void markForUndo(final int position) {
            // A repeat mark for the same key is ignored, so at most one removal task is posted per
            // key.
            final T item = data.get(position);
            final String key = keyOf(item);
            if (!pendingKeys.contains(key)) {
                pendingKeys.add(key);
                notifyItemChanged(position);
                Runnable pendingRemovalRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The index is looked up again when the task runs, because earlier
                        // removals may have shifted it during the 3000 ms, and a reload may have
                        // dropped the item.
                        int index = data.indexOf(item);
                        if (index >= 0) {
                            removeItem(index);
                        }
                    }
                };
                handler.postDelayed(pendingRemovalRunnable, 3000);
                // Stored so that the undo click can find and cancel this task.
                pendingRemovals.put(item, pendingRemovalRunnable);
            }
        }

        public void removeItem(int position) {
            final T item = data.get(position);
            final String key = keyOf(data.get(position));
            // onRemoved sees the item before it leaves data.
            onRemoved(item);
            if (pendingKeys.contains(key)) {
                pendingKeys.remove(key);
            }
            data.remove(position);
            notifyItemRemoved(position);
            // Rebinding from position onward refreshes the positions that bindClick captured in
            // every later row.
            notifyItemRangeChanged(position, data.size());

            // Removing the last item switches the fragment to the empty view.
            refreshEmptyState();
        }

        public boolean isPendingUndo(int position) {
            final String key = keyOf(data.get(position));
            return pendingKeys.contains(key);
        }

    }

}
