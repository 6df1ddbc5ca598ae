/*
 * Base for the app's RecyclerView lists. It inflates every row from R.layout.list_row and keeps
 * the row's TextView in a Holder. On each bind it hands that view and the position to the
 * subclass's bind, so subclasses supply only bind and getItemCount.
 */
package com.app.games15.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.games15.R;

/** A list whose rows are single text views (R.layout.list_row); subclasses fill each row. */
public abstract class RowAdapter extends RecyclerView.Adapter<RowAdapter.Holder> {

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a TextView or this cast throws; attachToRoot is false because
        // RecyclerView adds the row itself.
        return new Holder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder.text, position);
    }

    protected abstract void bind(TextView row, int position);
}
