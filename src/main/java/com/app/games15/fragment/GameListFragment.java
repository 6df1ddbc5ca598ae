/*
 * Game rate screen: one row per element of the gamerate array, showing the game name and its
 * payout ratio.
 */
package com.app.games15.fragment;

import com.app.games15.api.AllGameRelatedApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/** Game Rate: what one point on each game pays. */
public class GameListFragment extends ApiListFragment<JsonArray> {
    @Override
    protected Call<JsonArray> call(AllGameRelatedApi api) {
        return api.gameRateApi("http://games-api.example/api/gamerate");
    }

    @Override
    protected List<String> rows(JsonArray body) {
        List<String> rows = new ArrayList<>();
        for (JsonElement element : body) {
            JsonObject rate = element.getAsJsonObject();
            // For example, game_name A with rate 9.5 gives "A   1 : 9.5"; the rate text appears as
            // the server sends it.
            rows.add(rate.get("game_name").getAsString() + "   1 : " + rate.get("rate").getAsString());
        }
        return rows;
    }
}
