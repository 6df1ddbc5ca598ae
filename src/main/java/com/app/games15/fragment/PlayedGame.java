/*
 * Fetches the current user's played-game records from a remote endpoint, replaces the locally
 * stored PlayedGame rows with them, and then lists the stored rows. onCreateView shows
 * MainActivity's progress dialog and starts the request. Both the success and failure callbacks
 * end by calling setGameNameAdapter, which reads rows back from the local store. After a failed
 * request, the list therefore shows whatever an earlier successful fetch saved. When the store is
 * empty, a retry button appears, and clicking it re-runs the request after a connectivity check.
 * The last total amount is kept in preferences under "PLAYTOTAL" so the failure path can still
 * fill the total label.
 */
package com.app.games15.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.app.games15.MainActivity;
import com.app.games15.R;
import com.app.games15.SingleGameActivity;
import com.app.games15.adapter.PlayedGameAdapter;
import com.app.games15.api.AllGameRelatedApi;
import com.app.games15.api.ApiUtils;
import com.app.games15.datamodel.DataModel;
import com.app.games15.datamodel.UserDetail;
import com.app.games15.helper.PreferencesManager;
import com.app.games15.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayedGame extends Fragment implements View.OnClickListener,OnClickHomeScreenItem {

    /**
     * Inflated in onCreateView; viewByID reads every view from it, so it must be set first.
     */
    View rootView;
    /**
     * Stays null until setGameNameAdapter runs, and onClickHomeScreenItem indexes into it.
     */
    DataModel[] game_name_data;
    RecyclerView recycler_view_played_game;
    /**
     * Read from the local store rather than from the response, and replaced each time
     * setGameNameAdapter runs.
     */
    List<com.app.games15.datamodel.PlayedGame> playedGameList;
    PlayedGameAdapter playedGameAdapter;
    HorizontalScrollView horizontal_scroll_view;
    TextView played_game_not_found_txt;
    TextView total_amt,line_bottom;
    TextView played_game_not_found_btn;

    /**
     * Created in onCreateView before the first callPlayedGameApi, which dereferences it.
     */
    AllGameRelatedApi allGameRelatedApi;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be found before the click listener is attached, and the API client must
        // exist before the request starts.
        rootView = inflater.inflate(R.layout.played_game, container, false);
        viewByID();
        allGameRelatedApi = ApiUtils.callGamerelatedApi();
        onClickLIstner();
        ((MainActivity) getActivity()).setProgressforSignup("Please Wait..");
        callPlayedGameApi();
        return  rootView;
    }

    private void onClickLIstner()
    {
        played_game_not_found_btn.setOnClickListener(this);
    }

    private void viewByID()
    {
        recycler_view_played_game = rootView.findViewById(R.id.recycler_view_played_game);

        horizontal_scroll_view = rootView.findViewById(R.id.horizontal_scroll_view);
        played_game_not_found_txt = rootView.findViewById(R.id.played_game_not_found_txt);
        total_amt = rootView.findViewById(R.id.total_amt);
        line_bottom = rootView.findViewById(R.id.line_bottom);
        played_game_not_found_btn = rootView.findViewById(R.id.played_game_not_found_btn);
    }

    private void setGameNameAdapter() {

        // These nine labels are passed to the adapter together with the stored rows.
        game_name_data = new DataModel[9];
        game_name_data[0] = new DataModel("Single");
        game_name_data[1] = new DataModel("Jodi");
        game_name_data[2] = new DataModel("Single Patti");
        game_name_data[3] = new DataModel("Double Patti");
        game_name_data[4] = new DataModel("Triple Patti");
        game_name_data[5] = new DataModel("Triple Patti");
        game_name_data[6] = new DataModel("Triple Patti");
        game_name_data[7] = new DataModel("Triple Patti");
        game_name_data[8] = new DataModel("Triple Patti");
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getActivity());
        recycler_view_played_game.setLayoutManager(layoutManager);
        recycler_view_played_game.setNestedScrollingEnabled(false);
        // Reads the rows saved by the response callback, or earlier rows if nothing new was saved.
        playedGameList =com.app.games15.datamodel.PlayedGame.getAllPlayedGame();
            Log.d("testing", "PLAYED GAAME SIZE===" + playedGameList.size());
            // With no rows, the list and divider are hidden and the not-found text and retry
            // button are shown. The total label is hidden in both branches.
            if (playedGameList.size() == 0)
            {
                horizontal_scroll_view.setVisibility(View.GONE);
                played_game_not_found_txt.setVisibility(View.VISIBLE);
                played_game_not_found_btn.setVisibility(View.VISIBLE);
                line_bottom.setVisibility(View.GONE);
                total_amt.setVisibility(View.GONE);
            }
            else {
                horizontal_scroll_view.setVisibility(View.VISIBLE);
                played_game_not_found_txt.setVisibility(View.GONE);
                playedGameAdapter = new PlayedGameAdapter(getActivity(), game_name_data,playedGameList);
                recycler_view_played_game.setAdapter(playedGameAdapter);
                played_game_not_found_btn.setVisibility(View.GONE);
                line_bottom.setVisibility(View.VISIBLE);
                total_amt.setVisibility(View.GONE);
            }

    }

    @Override
    public void onClick(View v) {
        // The retry button is the only view registered with this listener.
        if (v.getId()==R.id.played_game_not_found_btn)
        {
            // When offline, only a toast is shown; no dialog appears and no request is made.
            if (((MainActivity) getActivity()).checkInternetConnection(getActivity())) {
                ((MainActivity) getActivity()).setProgressforSignup("Please Wait..");
                callPlayedGameApi();
            }
            else
                Toast.makeText(getActivity(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClickHomeScreenItem(Context mContext, int position, String chk_game_open_close) {

        // position must be 0 to 8 to fit game_name_data; the selected label is passed to
        // SingleGameActivity as "GAMENAME".
        DataModel selectedItem = game_name_data[position];
        Intent intent = new Intent(getActivity(), SingleGameActivity.class);
        intent.putExtra("GAMENAME", selectedItem.name);
        startActivity(intent);
    }

    @Override
    public void onClickOnGameNumber(Context mContext, int position, String game_number, String internal_num) {

    }


    public  void callPlayedGameApi()
    {
        // The request path ends with the current user's id; enqueue runs it asynchronously and
        // reports back through the callbacks below.
        allGameRelatedApi.playedGameApi("http://games-api.example/api/playedgame/"+ UserDetail.getUser().user_id).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The fragment may have left its activity (another screen, a turned device) by now.
                if (getActivity() == null) {
                    // Every later step needs the activity, for views, resources, preferences and
                    // the dialog.
                    return;
                }

                try {
                    // Old rows are deleted only when the body has a "Transaction" member, so a
                    // response without it leaves the stored rows untouched.
                    if (response.body() != null && response.body().has("Transaction")) {
                        new Delete().from(com.app.games15.datamodel.PlayedGame.class).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // If the body or its "Transaction" array is missing, this block throws. The
                    // outer catch then only dismisses the dialog and does not rebuild the list.
                    JsonObject result = response.body();
                    JsonArray jsonArray = result.getAsJsonArray("Transaction");
                    Log.d("testing","jsonArray===="+jsonArray.size());

                    // Each element becomes one saved row. A missing required field throws, which
                    // skips the remaining elements but keeps the rows already saved.
                    for (int i = 0; i < jsonArray.size(); i++)
                    {
                        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                        com.app.games15.datamodel.PlayedGame playedGame = new com.app.games15.datamodel.PlayedGame();
                       playedGame.user_id = jsonObject.get("user_id").getAsString();
                       playedGame.khel_id = jsonObject.get("khel_id").getAsString();
                       playedGame.bazar_id = jsonObject.get("bazar_id").getAsString();
                       playedGame.code_id = jsonObject.get("code_id").getAsString();
                       playedGame.game_date = jsonObject.get("game_date").getAsString();
                       playedGame.date_time = jsonObject.get("date_time").getAsString();
                       playedGame.input_number = jsonObject.get("input_number").getAsString();
                       playedGame.net_amount = jsonObject.get("net_amount").getAsString();
                       playedGame.game_status = jsonObject.get("game_status").getAsString();
                       // inpAmt may arrive as an object or an array; either way it is stored as
                       // its JSON text, for example {"1":"10"}.
                       try {
                           playedGame.playamount = jsonObject.getAsJsonObject("inpAmt").toString();
                       }
                       catch (Exception e)
                       {
                           playedGame.playamount = jsonObject.getAsJsonArray("inpAmt").toString();
                           Log.d("testing","EXCEPTION ON PLAYED AMT==="+e.getMessage());
                           e.printStackTrace();
                       }

                        playedGame.gamewin = jsonObject.get("gamewin").getAsString();
                        // win_akar and win_pati are optional. If one is missing, its field keeps
                        // the default of a new PlayedGame.
                        try {
                            playedGame.win_akar = jsonObject.get("win_akar").getAsString();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        try {
                            playedGame.win_pati = jsonObject.get("win_pati").getAsString();
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        playedGame.BazarMasterName = jsonObject.get("BazarMasterName").getAsString();
                        playedGame.CodeMasterNo = jsonObject.get("CodeMasterNo").getAsString();
                        playedGame.CodeMasterName = jsonObject.get("CodeMasterName").getAsString();
                        playedGame.game_code = jsonObject.get("game_code").getAsString();
                        playedGame.save();
                        try {
                            // The balance is re-read for every element, with the same result each
                            // time. With zero elements it is never read, so "PLAYTOTAL" keeps its
                            // old value.
                            JsonObject balance = result.get("Balance").getAsJsonObject();
                            // The label stays hidden, but its text is still updated.
                            total_amt.setVisibility(View.GONE);
                            total_amt.setText("Total Amount:" +balance.get("TotalAmuont").getAsString()+ getResources().getString(R.string.rupess));
                            // Saved so that onFailure can show the last known total.
                            PreferencesManager.setPreferenceByKey(getActivity(),"PLAYTOTAL",balance.get("TotalAmuont").getAsString());
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // The list is rebuilt only after every row has been saved, so it reflects the
                    // new data.
                    getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                    setGameNameAdapter();

                                                        }
                                                    }
                    );
                    ( (MainActivity) getActivity()).progressDialog.dismiss();
                }
                catch (Exception e)
                {
                    ( (MainActivity) getActivity()).progressDialog.dismiss();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Same guard as in onResponse: the steps below need the activity.
                if (getActivity() == null) {
                    return;
                }
                Log.d("testing","on Failures"+t.getMessage());
                try {
                    total_amt.setVisibility(View.GONE);
                    // Uses the total saved by the last successful response.
                    total_amt.setText("Total Amount:" + PreferencesManager.getPreferenceByKey(getActivity(), "PLAYTOTAL") + getResources().getString(R.string.rupess));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Nothing was deleted, so this shows the rows stored by an earlier fetch, or the
                // empty state if there are none.
                getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setGameNameAdapter();

                                                }
                                            }
                );
                ( (MainActivity) getActivity()).progressDialog.dismiss();

            }
        });
    }

}
