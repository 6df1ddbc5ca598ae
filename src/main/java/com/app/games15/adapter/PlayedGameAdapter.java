/*
 * Shows the given played games, one RowAdapter row each, as a single line of fields joined by " |
 * "; only the list passed to the constructor is used.
 */
package com.app.games15.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.games15.datamodel.DataModel;
import com.app.games15.datamodel.PlayedGame;

import java.util.List;

/** One row a played game: market, game, number, amount, status, win and date. */
public class PlayedGameAdapter extends RowAdapter {
    private final List<PlayedGame> games;

    public PlayedGameAdapter(Context context, DataModel[] gameNames, List<PlayedGame> games) {
        this.games = games;
    }

    @Override
    protected void bind(TextView row, int position) {
        PlayedGame game = games.get(position);
        // Fields are joined as stored, so a null field prints as "null"; for example, market M,
        // game G, number 123, amount 10, status S, win 0 and date D give "M | G | 123 | 10 | S |
        // win 0 | D".
        row.setText(game.BazarMasterName + " | " + game.CodeMasterName + " | " + game.input_number + " | "
                + game.net_amount + " | " + game.game_status + " | win " + game.gamewin + " | " + game.date_time);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }
}
