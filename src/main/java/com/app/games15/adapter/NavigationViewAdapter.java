/*
 * Drawer list built on RowAdapter: each row shows an item's name with its icon on the left. A tap
 * passes the constructor's context and the row position to OnClickNavigation, which decides what
 * the entry does.
 */
package com.app.games15.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.games15.datamodel.DataModel;
import com.app.games15.interfaces.OnClickNavigation;

/** The drawer entries, icon and name; a tap hands the position to the listener. */
public class NavigationViewAdapter extends RowAdapter {
    private final Context context;
    private final DataModel[] items;
    private final OnClickNavigation listener;

    public NavigationViewAdapter(Context context, DataModel[] items, OnClickNavigation listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void bind(TextView row, int position) {
        row.setText(items[position].name);
        // The icon is a drawable resource id placed at the left edge; an item made with the
        // name-only DataModel constructor has icon 0, which draws no image.
        row.setCompoundDrawablesWithIntrinsicBounds(items[position].icon, 0, 0, 0);
        // Only the position is passed, so the listener must index items in the same order as this
        // array.
        row.setOnClickListener(view -> listener.onClickNavigationItem(context, position));
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
