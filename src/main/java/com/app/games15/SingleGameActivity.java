/*
 * Bet form shared by the single-number games and, through HalfFullSangumActivity, by the sangam
 * games. onCreate fills the market spinner from the stored market news. onClick checks the inputs
 * and connectivity, then posts user, game, market, number and amount to playGameApi and shows the
 * server's message. Subclasses change only how the number is read, by overriding getInputNumber,
 * which onClick calls first.
 */
package com.app.games15;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.games15.api.ApiUtils;
import com.app.games15.datamodel.BazarNewsData;
import com.app.games15.datamodel.UserDetail;
import com.app.games15.helper.PreferencesManager;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A bet on the game named by the GAMENAME extra: a market from the stored market news, a number
 * and an amount. The balance the server returns is stored under NETBALANCE.
 */
public class SingleGameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Taken from the GAMENAME extra, shown as the title and sent as game_name.
     */
    String gameName;
    Spinner market_spinner;
    /**
     * This class never shows or reads number2_edt; only subclasses use it.
     */
    EditText number_edt, number2_edt, amount_edt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        gameName = getIntent().getStringExtra("GAMENAME");
        ((TextView) findViewById(R.id.game_name_txt)).setText(gameName);
        // The list is empty when no market news is stored; the spinner then has no selection,
        // which blocks onClick.
        List<String> markets = new ArrayList<>();
        for (BazarNewsData news : BazarNewsData.getAllBazarNews()) {
            markets.add(news.market_name);
        }
        market_spinner = findViewById(R.id.market_spinner);
        market_spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, markets));
        number_edt = findViewById(R.id.number_edt);
        number2_edt = findViewById(R.id.number2_edt);
        amount_edt = findViewById(R.id.amount_edt);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    /** The number as it is sent, "" while it is not filled in. */
    protected String getInputNumber() {
        // Trimmed so that a field holding only spaces counts as empty.
        return number_edt.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        String number = getInputNumber();
        String amount = amount_edt.getText().toString().trim();
        // getSelectedItem is null when the spinner has no markets, so a bet cannot go out without
        // one.
        if (number.isEmpty() || amount.isEmpty() || market_spinner.getSelectedItem() == null) {
            Toast.makeText(this, "Please fill all fields", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkInternetConnection(this)) {
            Toast.makeText(this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> fields = new HashMap<>();
        // Requires a stored user; every bet is tied to that user's user_id.
        fields.put("user_id", UserDetail.getUser().user_id);
        fields.put("game_name", gameName);
        // The spinner holds market_name strings, so toString gives the name exactly as stored.
        fields.put("market_name", market_spinner.getSelectedItem().toString());
        fields.put("input_number", number);
        fields.put("amount", amount);
        setProgressforSignup("Please Wait..");
        ApiUtils.callGamerelatedApi().playGameApi("http://games-api.example/api/playgame", fields).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                try {
                    JsonObject body = response.body();
                    // The message is shown before NetBalance is read. A reply without NetBalance
                    // therefore still shows its message but stores no balance, while a null body
                    // throws at once and only prints the stack trace.
                    Toast.makeText(SingleGameActivity.this, body.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    // Only the stored value changes here and no TextView is updated, so a screen
                    // showing the balance must read NETBALANCE again or call callNetBalanceApi.
                    PreferencesManager.setPreferenceByKey(SingleGameActivity.this, "NETBALANCE", body.get("NetBalance").getAsString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(SingleGameActivity.this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
