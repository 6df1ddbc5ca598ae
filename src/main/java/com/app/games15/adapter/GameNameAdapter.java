/*
 * Home-screen list of games built on RowAdapter; each row shows a DataModel name and forwards
 * taps, with the constructor's context, to the OnClickHomeScreenItem it was given.
 */
package com.app.games15.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.games15.datamodel.DataModel;
import com.app.games15.interfaces.OnClickHomeScreenItem;

/** The game names of the home screen; a tap hands the position and name to the listener. */
public class GameNameAdapter extends RowAdapter {
    private final Context context;
    private final DataModel[] games;
    private final OnClickHomeScreenItem listener;

    public GameNameAdapter(Context context, DataModel[] games, OnClickHomeScreenItem listener) {
        this.context = context;
        this.games = games;
        this.listener = listener;
    }

    @Override
    protected void bind(TextView row, int position) {
        row.setText(games[position].name);
        // The listener captures the position and name at bind time, and a rebound row gets a new
        // listener, so a tap always matches the row's current text.
        row.setOnClickListener(view -> listener.onClickHomeScreenItem(context, position, games[position].name));
    }

    @Override
    public int getItemCount() {
        return games.length;
    }
}
