/*
 * Shared helpers that the app's activities inherit. One progress dialog is reused, and other
 * screens and fragments show and dismiss it through its public field. A connectivity check runs
 * before each request. The class also fetches and shows the balance, dials or messages the contact
 * number, and logs out. Fetching the balance first writes it to preferences under NETBALANCE, then
 * formats it into the given TextView. Logout clears the stored user and restarts at SignUpActivity
 * in a fresh task.
 */
package com.app.games15;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.app.games15.api.ApiUtils;
import com.app.games15.datamodel.UserDetail;
import com.app.games15.helper.PreferencesManager;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** What every screen of the app shares: the progress dialog, the balance, contact and logout. */
public class BaseActivity extends AppCompatActivity {
    /**
     * Created on first use by setProgressforSignup and then reused; it stays null until the first
     * show, and callers dismiss it directly.
     */
    public ProgressDialog progressDialog;

    /**
     * Only the first call builds the dialog; later calls change the message and show the same
     * dialog again. It cannot be cancelled with back, so every request path must dismiss it
     * itself.
     */
    public void setProgressforSignup(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public boolean checkInternetConnection(Context context) {
        // getActiveNetworkInfo is null when there is no network, which reads as false.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void setNetBalance(String balance, TextView textView) {
        textView.setText(balance + getString(R.string.rupess));
    }

    /** Fetches the user's balance, stores it under NETBALANCE and shows it in textView. */
    public void callNetBalanceApi(Context context, TextView textView) {
        ApiUtils.callGamerelatedApi().netBalanceApi("http://games-api.example/api/balance/" + UserDetail.getUser().user_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A null body or a reply without NetBalance throws here, and the catch leaves
                    // both the stored value and the text unchanged.
                    String balance = response.body().get("NetBalance").getAsString();
                    // The value is stored before it is shown, so a failure in setNetBalance still
                    // leaves NETBALANCE updated.
                    PreferencesManager.setPreferenceByKey(context, "NETBALANCE", balance);
                    setNetBalance(balance, textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void callPhoneIntent() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call. A plus sign is put before the resource's digits here only, while openWhatsapp uses
        // the resource as it is.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + getString(R.string.contact_number))));
    }

    public void openWhatsapp(String text) {
        // Uri.encode escapes the message text, so spaces and ampersands in it cannot break the
        // query string.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone="
                + getString(R.string.contact_number) + "&text=" + Uri.encode(text))));
    }

    /** Forgets the stored user and starts over at sign-up. */
    public void logoutApp(Context context) {
        // Deleting every UserDetail row makes UserDetail.getUser return null, which sends
        // SignUpActivity to its form instead of on to MainActivity.
        new Delete().from(UserDetail.class).execute();
        Intent intent = new Intent(context, SignUpActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity of the task, so back cannot
        // return to a signed-in screen; finish closes this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
