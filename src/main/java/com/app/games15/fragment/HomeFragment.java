/*
 * Builds the home screen from three parts: a fixed list of seven game types whose taps open a game
 * screen, a list of market news read back from local storage, and a scrolling notice line. On
 * creation and on each pull-to-refresh it fetches the news, replaces the stored rows and rebuilds
 * the news list. It then chains into the notice request, which stores the notice text, dismisses
 * the host's progress dialog and asks the host for the balance. The host activity is cast to
 * MainActivity throughout, so the fragment depends on being attached to it.
 */
package com.app.games15.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.app.games15.HalfFullSangumActivity;
import com.app.games15.MainActivity;
import com.app.games15.R;
import com.app.games15.SingleGameActivity;
import com.app.games15.adapter.DayndNightBazarAdapter;
import com.app.games15.adapter.GameNameAdapter;
import com.app.games15.api.AllGameRelatedApi;
import com.app.games15.api.ApiUtils;
import com.app.games15.datamodel.BazarNewsData;
import com.app.games15.datamodel.DataModel;
import com.app.games15.helper.PreferencesManager;
import com.app.games15.interfaces.OnClickHomeScreenItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click, game-row and refresh listener, so all three kinds of event land in the
 * methods below.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, OnClickHomeScreenItem,
        SwipeRefreshLayout.OnRefreshListener {

    View rootView;
    RecyclerView recycler_view_game_name, recycler_view_day_night;
    TextView mobile_num_txt;
    ImageButton whats_app_img_btn;
    GameNameAdapter gameNameAdapter;
    /**
     * The adapter passes a position to onClickHomeScreenItem, and that position indexes this
     * array, so the row order here decides which game a tap opens.
     */
    DataModel[] game_name_data;
    DayndNightBazarAdapter dayndNightBazarAdapter;
    SwipeRefreshLayout swiperefresh;
    AllGameRelatedApi callGamerelatedApi;
    /**
     * Holds whatever rows the local table had when setAdapterDayNightBazar last ran; each refresh
     * replaces the list instead of updating it.
     */
    List<BazarNewsData> bazarNewsDataList;

    TextView marqueeText;
    NestedScrollView nested_scroll_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_fragment, container, false);
        viewByID();
        onClickLIstner();
        // Must be set before callGameNewsApi, which uses it at once.
        callGamerelatedApi = ApiUtils.callGamerelatedApi();

        // The progress dialog shown here is dismissed only by the network callbacks further down
        // the chain: the notice response or either failure handler.
        setGameNameAdapter();
        ((MainActivity) getActivity()).setProgressforSignup("Please Wait...");

        callGameNewsApi();

        // Posted to the view's queue so the reset to the top runs after the first layout pass
        // instead of before any content exists.
        nested_scroll_view.post(new Runnable() {
            @Override
            public void run() {
                nested_scroll_view.scrollTo(0, 0);
            }
        });

        return rootView;
    }

    private void onClickLIstner() {
        mobile_num_txt.setOnClickListener(this);
        whats_app_img_btn.setOnClickListener(this);
        swiperefresh.setOnRefreshListener(this);
    }

    private void viewByID() {
        recycler_view_game_name = rootView.findViewById(R.id.recycler_view_game_name);
        recycler_view_day_night = rootView.findViewById(R.id.recycler_view_day_night);
        whats_app_img_btn = rootView.findViewById(R.id.whats_app_img_btn);
        mobile_num_txt = rootView.findViewById(R.id.mobile_num_txt);
        swiperefresh = rootView.findViewById(R.id.swiperefresh);
        marqueeText = rootView.findViewById(R.id.marqueeText);

        nested_scroll_view = rootView.findViewById(R.id.nested_scroll_view);

    }


    private void setGameNameAdapter() {

        // Seven fixed entries. The names serve both as the GAMENAME extra and as the test for
        // which screen to open, so renaming "Half Sangam" or "Full Sangam" changes routing.
        game_name_data = new DataModel[7];
        game_name_data[0] = new DataModel("Single");
        game_name_data[1] = new DataModel("Jodi");
        game_name_data[2] = new DataModel("Single Patti");
        game_name_data[3] = new DataModel("Double Patti");
        game_name_data[4] = new DataModel("Triple Patti");
        game_name_data[5] = new DataModel("Half Sangam");
        game_name_data[6] = new DataModel("Full Sangam");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view_game_name.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the list moves with the outer NestedScrollView instead
        // of scrolling on its own.
        recycler_view_game_name.setNestedScrollingEnabled(false);
        gameNameAdapter = new GameNameAdapter(getActivity(), game_name_data,this);
        recycler_view_game_name.setAdapter(gameNameAdapter);


    }

    private void setAdapterDayNightBazar() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view_day_night.setLayoutManager(linearLayoutManager);
        recycler_view_day_night.setNestedScrollingEnabled(false);

        // Reads from local storage, not from the response, so the list shows exactly what the loop
        // in callGameNewsApi saved.
        bazarNewsDataList = BazarNewsData.getAllBazarNews();

        // A fresh adapter is built on every refresh instead of notifying the old one.
        dayndNightBazarAdapter = new DayndNightBazarAdapter(getActivity(), bazarNewsDataList);
        recycler_view_day_night.setAdapter(dayndNightBazarAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.mobile_num_txt:
            // The number text and the image button both run the same action on the host.
            case R.id.whats_app_img_btn:
                ((MainActivity) getActivity()).openWhatsapp("Hello");
                break;

        }
    }

    @Override
    public void onClickHomeScreenItem(Context context, int pos,String gameName) {
        // The game is taken from the fixed array by position, and gameName is ignored. Example:
        // pos 5 gives "Half Sangam", which goes to HalfFullSangumActivity; pos 2 gives "Single
        // Patti", which goes to SingleGameActivity.
        DataModel game = game_name_data[pos];
        if (game.name.equals("Half Sangam") || game.name.equals("Full Sangam")) {
            Intent intent = new Intent(getActivity(), HalfFullSangumActivity.class);
            intent.putExtra("GAMENAME", game.name);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), SingleGameActivity.class);
            intent.putExtra("GAMENAME", game.name);
            startActivity(intent);
        }
    }

    /**
     * Number taps are not handled on this screen.
     */
    @Override
    public void onClickOnGameNumber(Context context, int pos,String gameName,String number) {

    }

    private void callGameNewsApi() {
        // Runs on creation and on each refresh. Every response, whether or not it parses, is
        // followed by exactly one notice request; a failure is not.
        callGamerelatedApi.callMarketNewsApi("http://games-api.example/api/bazarnews").enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {

                // When a body came, all stored news rows are cleared before the new ones are saved.
                // A failed delete is only logged and saving still goes ahead.
                try {
                    if (response.body() != null) {
                        new Delete().from(BazarNewsData.class).execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // With a null body, nothing was deleted above and size() throws here. The
                    // catch below logs it, so the stored rows stay as they were and the list is
                    // not rebuilt.
                    JsonArray jsonArray = response.body();

                    for (int i = 0; i < jsonArray.size(); i++) {
                        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                        BazarNewsData news=new BazarNewsData();
                        // open and close are kept as the raw JSON text of their objects. A row
                        // missing any of the three keys throws and stops the loop, and the rows of
                        // this batch saved before it remain stored.
                        news.market_name = jsonObject.get("market_name").getAsString();
                        news.open = jsonObject.getAsJsonObject("open").toString();
                        news.close = jsonObject.getAsJsonObject("close").toString();
                        news.save();
                    }

                    // Reached only when every row parsed and saved.
                    setAdapterDayNightBazar();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Called whatever the parsing outcome, so the notice and balance updates follow
                // every news response.
                callNoticeTickerApi();
                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // The fragment may have left its activity (another screen, a turned device) by now.
                if (getActivity() == null) {
                    return;
                }
                t.printStackTrace();
                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MainActivity) getActivity()).progressDialog.dismiss();

            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh repeats the whole chain, including the notice and balance calls, but does not
        // show the progress dialog again.
        callGameNewsApi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the host's two floating buttons, which NoticeFragment hides in its own onResume; a
        // failed lookup is only logged.
        try {
            ((MainActivity) getActivity()).call_fab_btn.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).whatsapp_fab_btn.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callNoticeTickerApi() {
        // Called only from the news response, so it never runs when the news request fails.
        callGamerelatedApi.callNoticeApi("http://games-api.example/api/newsupdates/new_notice_option").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    JsonObject jsonObject = response.body();
                    // A null body or a missing message key throws here. The catch then hides the
                    // ticker and stores an empty notice.
                    String msg = jsonObject.get("message").getAsString();
                    // Saved under NOTICETEXT and then read back from the preferences for display
                    // below.
                    PreferencesManager.setPreferenceByKey(getActivity(),"NOTICETEXT",msg);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty message hides the ticker instead of scrolling a blank line.
                            if(msg.equals("")){
                                marqueeText.setVisibility(View.GONE);
                            }else {
                                marqueeText.setVisibility(View.VISIBLE);
                                marqueeText.setText(PreferencesManager.getPreferenceByKey(getActivity(),"NOTICETEXT"));
                                // Focus is requested because a marquee TextView scrolls only while
                                // it is focused or selected.
                                marqueeText.requestFocus();
                            }
                        }
                    });
                } catch (Exception e) {
                    marqueeText.setVisibility(View.GONE);
                    PreferencesManager.setPreferenceByKey(getActivity(),"NOTICETEXT","");
                    e.printStackTrace();
                }

                ((MainActivity) getActivity()).progressDialog.dismiss();
                // The balance request follows every notice response, whether or not the notice
                // parsed.
                try {
                    ((MainActivity)getActivity()).callNetBalanceApi(getActivity(),((MainActivity)getActivity()).balance_txt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // On this path the balance is not requested and the ticker keeps its current
                // state.
                t.printStackTrace();
                try {
                    swiperefresh.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((MainActivity) getActivity()).progressDialog.dismiss();
            }
        });

    }
}
