/*
 * Balance screen. rows lists the Transaction array of the ledger reply, one line per entry, then
 * adds a closing line with NetBalance from the Balance object and the currency string.
 */
package com.app.games15.fragment;

import com.app.games15.R;
import com.app.games15.api.AllGameRelatedApi;
import com.app.games15.datamodel.UserDetail;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/** Balance enquiry: every credit and debit of the user, then the net balance. */
public class GameLedgerFragment extends ApiListFragment<JsonObject> {
    @Override
    protected Call<JsonObject> call(AllGameRelatedApi api) {
        return api.ledgerApi("http://games-api.example/api/ledger/" + UserDetail.getUser().user_id);
    }

    @Override
    protected List<String> rows(JsonObject body) {
        List<String> rows = new ArrayList<>();
        // Entries stay in the server's order; a reply without Transaction makes getAsJsonArray
        // return null and the loop throw, which ApiListFragment shows as a failed load.
        for (JsonElement element : body.getAsJsonArray("Transaction")) {
            JsonObject entry = element.getAsJsonObject();
            // For example, date_time D, particular P and amount 100 give "D  P  100".
            rows.add(entry.get("date_time").getAsString() + "  " + entry.get("particular").getAsString()
                    + "  " + entry.get("amount").getAsString());
        }
        rows.add("Net Balance: " + body.getAsJsonObject("Balance").get("NetBalance").getAsString() + getString(R.string.rupess));
        return rows;
    }
}
