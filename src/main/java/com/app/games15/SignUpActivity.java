/*
 * Entry screen that either forwards a known user to MainActivity or collects six profile fields
 * and posts them. In sign-up mode the fields go to signUpApi, and success opens MainActivity. With
 * TYPE=UPDATEPROFILE the stored user's values prefill the form and user_id is added; success then
 * just closes the screen. In both modes, a reply that carries user_id replaces the stored
 * UserDetail, and later screens read the signed-in user from it.
 */
package com.app.games15;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.app.games15.api.AllGameRelatedApi;
import com.app.games15.api.ApiUtils;
import com.app.games15.datamodel.UserDetail;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. A stored user goes straight on to MainActivity; otherwise the form signs one up.
 * With TYPE=UPDATEPROFILE the same form, filled from the stored user, updates it.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener {
    /** The form's fields and the names they are sent under, in the same order. */
    private static final int[] IDS = {R.id.username_edt, R.id.mobile_no_edt, R.id.bank_name_edt,
            R.id.ac_no_edt, R.id.bank_ifsc_edt, R.id.ac_holder_name_edt};
    /**
     * FIELDS[i] is the name sent for the value of field IDS[i], so both arrays must keep the same
     * length and order.
     */
    private static final String[] FIELDS = {"username", "mobile_no", "bank_name", "ac_no", "bank_ifsc", "ac_holder_name"};
    /**
     * Set once in onCreate; onClick and the response callback both branch on it.
     */
    boolean updateProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateProfile = "UPDATEPROFILE".equals(getIntent().getStringExtra("TYPE"));
        UserDetail user = UserDetail.getUser();
        // Returning before setContentView means no form is built for a user who is already stored.
        if (!updateProfile && user != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.sign_up);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        if (updateProfile) {
            // Listed in IDS order so that values[i] lands in field IDS[i]; update mode reads the
            // stored user's fields, so that user must exist.
            String[] values = {user.username, user.mobile_no, user.bank_name, user.ac_no, user.bank_ifsc, user.ac_holder_name};
            for (int i = 0; i < IDS.length; i++) {
                ((EditText) findViewById(IDS[i])).setText(values[i]);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Map<String, String> fields = new HashMap<>();
        // Stops at the first field that is blank after trimming, so nothing is sent unless all six
        // hold text.
        for (int i = 0; i < IDS.length; i++) {
            String value = ((EditText) findViewById(IDS[i])).getText().toString().trim();
            if (value.isEmpty()) {
                Toast.makeText(this, "Please fill all fields", Toast.LENGTH_SHORT).show();
                return;
            }
            fields.put(FIELDS[i], value);
        }
        if (!checkInternetConnection(this)) {
            Toast.makeText(this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        AllGameRelatedApi api = ApiUtils.callGamerelatedApi();
        Call<JsonObject> call;
        if (updateProfile) {
            // Only updates carry user_id; a sign-up gets its id from the server's reply.
            fields.put("user_id", UserDetail.getUser().user_id);
            call = api.updateProfileApi("http://games-api.example/api/updateprofile", fields);
        } else {
            call = api.signUpApi("http://games-api.example/api/signup", fields);
        }
        // The dialog appears only after validation and the connectivity check have passed, so
        // every early return leaves it hidden.
        setProgressforSignup("Please Wait..");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();
                JsonObject body = response.body();
                // A refusal comes as {"message"} alone, with no user.
                if (body == null || !body.has("user_id")) {
                    String message = body != null && body.has("message") ? body.get("message").getAsString() : "Please try again";
                    Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Deleting before saving keeps at most one UserDetail row; Gson copies the reply's
                // fields into the model by name.
                new Delete().from(UserDetail.class).execute();
                new Gson().fromJson(body, UserDetail.class).save();
                // In update mode, finish returns to whichever screen opened the form.
                if (!updateProfile) {
                    startActivity(new Intent(SignUpActivity.this, MainActivity.class));
                }
                finish();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(SignUpActivity.this, getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
