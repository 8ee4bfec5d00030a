package net.mitazo.wildlifesanctuariesofindia;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import net.mitazo.wildlifesanctuariesofindia.database.WildlifeDatabase;
import net.mitazo.wildlifesanctuariesofindia.util.AppPreferences;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: a fresh database for each test, and the rows of a list. */
final class TestData {

    /** The shared database helper outlives a test's application: start each test without it. */
    static void reset() throws Exception {
        Field instance = WildlifeDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Copies the shipped database, as the start does. */
    static void load() throws Exception {
        reset();
        AppPreferences.init(RuntimeEnvironment.getApplication());
        WildlifeDatabase.getInstance(RuntimeEnvironment.getApplication()).copyDatabase();
    }

    /** The row at position, made and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }
}
