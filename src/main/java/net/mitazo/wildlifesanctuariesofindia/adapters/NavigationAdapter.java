/*
 * Adapts a list of Screen items to navigation drawer rows. getView inflates a row once, keeps its
 * three TextViews in a ViewHolder stored as the view's tag, and reads them back on reuse. It then
 * fills the icon and title from string resources and shows or hides the count.
 */
package net.mitazo.wildlifesanctuariesofindia.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.mitazo.wildlifesanctuariesofindia.R;
import net.mitazo.wildlifesanctuariesofindia.model.Screen;

public class NavigationAdapter extends BaseAdapter {

    private Context context;
    private List<Screen> items;
    private LayoutInflater inflater;

    public NavigationAdapter(Context context, List<Screen> items) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the Screen's own position value, not from its index in the list.
        return items.get(position).getPosition();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row already holds its ViewHolder in its tag, so the view lookups happen only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_view_item_navigation_drawer, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.icon = (TextView) convertView.findViewById(R.id.icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.count = (TextView) convertView.findViewById(R.id.number_of_notification);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Screen item = items.get(position);

        Resources res = context.getResources();
        // The icon and the title are both string resource ids.
        viewHolder.icon.setText(res.getString(item.getIconRes()));
        viewHolder.title.setText(res.getString(item.getTitleRes()));

        // A visible item hides the count; otherwise the count view shows getSpacing as text. Both
        // branches set the visibility, so a reused row never keeps an earlier item's state.
        if (item.isVisible()) {
            viewHolder.count.setVisibility(View.GONE);
        } else {
            viewHolder.count.setVisibility(View.VISIBLE);
            viewHolder.count.setText(item.getSpacing() + "");
        }

        return convertView;
    }

    private static class ViewHolder {
        public TextView icon;
        public TextView title;
        public TextView count;
    }

}
