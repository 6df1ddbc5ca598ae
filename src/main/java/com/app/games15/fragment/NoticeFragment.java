/*
 * Shows a news text fetched from the server in one TextView. On view creation it shows the host's
 * progress dialog and starts the request. The response writes the message on the UI thread, and
 * the response and failure paths each dismiss the dialog. On resume it hides the host's two
 * floating buttons, the reverse of HomeFragment.
 */
package com.app.games15.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.games15.MainActivity;
import com.app.games15.R;
import com.app.games15.SingleGameActivity;
import com.app.games15.api.AllGameRelatedApi;
import com.app.games15.api.ApiUtils;
import com.app.games15.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onClick handles no view ids, and the game-item handler opens SingleGameActivity without passing
 * any extra.
 */
public class NoticeFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem {

    View rootView;
    TextView game_notice_txt;
    AllGameRelatedApi allGameRelatedApi;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.game_notice, container, false);

        viewByID();
        // Created before callNoticeApi, which needs it immediately.
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        ((MainActivity) getActivity()).setProgressforSignup("Please Wait..");
        callNoticeApi();

        return rootView;
    }

    private void viewByID() {
        game_notice_txt = rootView.findViewById(R.id.game_notice_txt);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onClickHomeScreenItem(Context context, int pos,String gameName) {
        Intent intent = new Intent(getActivity(), SingleGameActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClickOnGameNumber(Context context, int pos,String gameName,String number) {

    }

    public void callNoticeApi() {
        // Uses the same notice call as HomeFragment's ticker with a different path and reads the
        // same message key.
        allGameRelatedApi.callNoticeApi("http://games-api.example/api/newsupdates/news_updates").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The fragment may have left its activity (another screen, a turned device) by now.
                if (getActivity() == null) {
                    return;
                }

                try {
                    JsonObject jsonObject = response.body();
                    // The text is set later on the UI thread, while the dialog is dismissed right
                    // after posting, so it may close before the text appears.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            game_notice_txt.setText(jsonObject.get("message").getAsString());
                        }
                    });
                    ((MainActivity)getActivity()).progressDialog.dismiss();
                } catch (Exception e) {
                    ((MainActivity)getActivity()).progressDialog.dismiss();
                    e.printStackTrace();
                    // Logged under the testing tag together with the exception message.
                    Log.d("testing","Exception=====Notic"+e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Only dismisses the dialog; the notice text keeps whatever the layout set.
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity)getActivity()).progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the floating buttons while this screen is showing; HomeFragment's onResume shows
        // them again.
        try {
            ((MainActivity)getActivity()).call_fab_btn.setVisibility(View.GONE);
            ((MainActivity)getActivity()).whatsapp_fab_btn.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
