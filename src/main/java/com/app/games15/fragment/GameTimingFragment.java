/*
 * Timing screen built from the live market news call rather than from the stored BazarNewsData
 * rows, showing each market's name with its open and close times on separate lines.
 */
package com.app.games15.fragment;

import com.app.games15.api.AllGameRelatedApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/** Game Timing: when each market opens and closes, from the market news. */
public class GameTimingFragment extends ApiListFragment<JsonArray> {
    @Override
    protected Call<JsonArray> call(AllGameRelatedApi api) {
        return api.callMarketNewsApi("http://games-api.example/api/bazarnews");
    }

    @Override
    protected List<String> rows(JsonArray body) {
        List<String> rows = new ArrayList<>();
        for (JsonElement element : body) {
            JsonObject market = element.getAsJsonObject();
            rows.add(market.get("market_name").getAsString()
                    + "\nOpen " + market.getAsJsonObject("open").get("time").getAsString()
                    + "\nClose " + market.getAsJsonObject("close").get("time").getAsString());
        }
        return rows;
    }
}
