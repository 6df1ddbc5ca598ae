/*
 * Lists every stored market in a RowAdapter row: its name, then an open line and a close line
 * whose JSON text session turns into a time and a result.
 */
package com.app.games15.adapter;

import android.content.Context;
import android.widget.TextView;

import com.app.games15.datamodel.BazarNewsData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

/** Each market with the time and result of its open and close, read from the stored JSON. */
public class DayndNightBazarAdapter extends RowAdapter {
    private final List<BazarNewsData> news;

    public DayndNightBazarAdapter(Context context, List<BazarNewsData> news) {
        this.news = news;
    }

    @Override
    protected void bind(TextView row, int position) {
        BazarNewsData market = news.get(position);
        row.setText(market.market_name + "\nOpen " + session(market.open) + "\nClose " + session(market.close));
    }

    /** "time  result", the result "***" while none is declared. */
    static String session(String json) {
        // open and close are JSON strings rather than objects, so each one is parsed again on
        // every bind; bad JSON or a missing time or result key throws out of bind.
        JsonObject session = JsonParser.parseString(json).getAsJsonObject();
        String result = session.get("result").getAsString();
        // For example, {"time":"10:00","result":""} gives "10:00  ***", and a declared result
        // replaces the stars.
        return session.get("time").getAsString() + "  " + (result.isEmpty() ? "***" : result);
    }

    @Override
    public int getItemCount() {
        return news.size();
    }
}
