/*
 * Win ledger screen: one two-line row per element of the winledger reply's Transaction array,
 * fetched for the stored user's user_id.
 */
package com.app.games15.fragment;

import com.app.games15.api.AllGameRelatedApi;
import com.app.games15.datamodel.UserDetail;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/** Game Ledger: the user's games that won, and what each paid. */
public class GameWinLedgerFragment extends ApiListFragment<JsonObject> {
    @Override
    protected Call<JsonObject> call(AllGameRelatedApi api) {
        return api.winLedgerApi("http://games-api.example/api/winledger/" + UserDetail.getUser().user_id);
    }

    @Override
    protected List<String> rows(JsonObject body) {
        List<String> rows = new ArrayList<>();
        for (JsonElement element : body.getAsJsonArray("Transaction")) {
            JsonObject game = element.getAsJsonObject();
            // For example, date D, market M, game G, number 123 and win 90 give "D" on the first
            // line and "M G 123: won 90" on the second; any missing key throws, and the screen
            // shows the failure toast.
            rows.add(game.get("date_time").getAsString() + "\n" + game.get("BazarMasterName").getAsString() + " "
                    + game.get("CodeMasterName").getAsString() + " " + game.get("input_number").getAsString()
                    + ": won " + game.get("gamewin").getAsString());
        }
        return rows;
    }
}
