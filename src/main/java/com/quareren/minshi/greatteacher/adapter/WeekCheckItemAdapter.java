/*
 * Shows a list of named items as rows, each of which toggles a check mark and a text colour when
 * tapped, and records that row's selected state in a static map keyed by position. The constructor
 * seeds the map with false for every position. getView inflates or reuses a row, binds the item
 * name and attaches a click listener that flips the row and writes the new state to the map. Other
 * code can read the selection from the map by position.
 */
package com.quareren.minshi.greatteacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quareren.minshi.greatteacher.R;
import com.quareren.minshi.greatteacher.protocol.CHOOSE_DAILOG_ITEMS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekCheckItemAdapter extends BaseAdapter {
    public List<CHOOSE_DAILOG_ITEMS> list;
    private Context context;
    /**
     * Being static, the map is shared by all instances and outlives them; a new adapter resets
     * only keys 0 to size-1, so entries left from a longer earlier list remain.
     */
    public static Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();//是否选中
    private LayoutInflater inflater;

    public WeekCheckItemAdapter(Context context, List<CHOOSE_DAILOG_ITEMS> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        // The list must be non-null, since size() is called on it here; for a list of 3, keys 0, 1
        // and 2 are set to false.
        for (int i = 0, len = list.size(); i < len; i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * A position with no entry counts as unchecked rather than failing.
     */
    private boolean isChecked(int position) {
        boolean result = false;
        if (isSelected.containsKey(position)) {
            result = isSelected.get(position);
        }
        return result;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One view type per row means a recycled view only returns to its own position; an empty list
     * reports one type, the fewest a list view takes.
     */
    @Override
    public int getViewTypeCount() {
        return list != null && list.size() > 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own type, which stays below getViewTypeCount() for every valid
        // position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent, the layout parameters on the row's root element are not applied.
            convertView = inflater.inflate(R.layout.week_check_item, null);
            holder.week_check_rl = (RelativeLayout) convertView.findViewById(R.id.week_check_rl);
            holder.week_check_tv = (TextView) convertView.findViewById(R.id.week_check_tv);
            holder.week_check_iv = (ImageView) convertView.findViewById(R.id.week_check_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CHOOSE_DAILOG_ITEMS item = list.get(position);
        holder.week_check_tv.setText(item.getItemName());
        // The listener captures this row's holder and position, so a tap changes only this row's
        // views and map entry.
        holder.week_check_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check image's visibility, not the map, decides the direction of the toggle:
                // GONE switches to selected (true, blue text, image shown), any other state
                // switches back to unselected.
                if (holder.week_check_iv.getVisibility() == View.GONE) {
                    isSelected.put(position, true);
                    holder.week_check_tv.setTextColor(Color.parseColor("#45A5F1"));
                    holder.week_check_iv.setVisibility(View.VISIBLE);
                } else {
                    isSelected.put(position, false);
                    holder.week_check_tv.setTextColor(Color.parseColor("#828282"));
                    holder.week_check_iv.setVisibility(View.GONE);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        private RelativeLayout week_check_rl;
        private TextView week_check_tv;
        private ImageView week_check_iv;
    }
}
