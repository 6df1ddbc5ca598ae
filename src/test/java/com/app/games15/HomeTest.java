/*
 * Checks Home after sign-in: the market list, notice ticker and balance from the default answers,
 * the game tiles and their screens, refresh, and the drawer's Notice, How To play and Played Game
 * screens. One test recreates the activity while each of four loads is held back by
 * turnWhileLoading and expects Home still running.
 */
package com.app.games15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.app.games15.datamodel.BazarNewsData;
import com.app.games15.datamodel.PlayedGame;
import com.app.games15.fragment.HomeFragment;
import com.app.games15.helper.PreferencesManager;

import org.junit.Test;

public class HomeTest extends AppTest {
    @Test
    public void homeShowsGamesMarketsTickerAndBalanceAndOpensGames() {
        signedIn();
        assertEquals("500", PreferencesManager.getPreferenceByKey(top(), "NETBALANCE"));
        assertEquals(2, BazarNewsData.getAllBazarNews().size());
        // An empty close result is shown as ***; only the start of MILAN NIGHT's block is pinned.
        assertTrue(shown(screen()).contains("KALYAN\nOpen 04:00 PM  123\nClose 06:00 PM  ***\nMILAN NIGHT\n"));
        assertTrue(shows(find("marqueeText")));
        assertEquals("Results at 6 PM", text("marqueeText"));

        tap("Half Sangam");
        assertTrue(top() instanceof HalfFullSangumActivity);
        // The tile label reaches the opened activity as its GAMENAME extra.
        assertEquals("Half Sangam", top().getIntent().getStringExtra("GAMENAME"));
        top().onBackPressed();
        settle();
        tap("Jodi");
        assertTrue(top() instanceof SingleGameActivity);
        assertEquals("Jodi", top().getIntent().getStringExtra("GAMENAME"));
    }

    @Test
    public void emptyNoticeHidesTickerAndRefreshFetchesAgain() {
        // An empty notice message hides the ticker.
        answer("newsupdates/new_notice_option", "{'message':''}");
        signedIn();
        assertFalse(shows(find("marqueeText")));

        // Changed before the refresh, so the refreshed ticker must show the new text.
        answer("newsupdates/new_notice_option", "{'message':'Closed today'}");
        ((HomeFragment) content()).onRefresh();
        settle();
        // Two requests, one at sign-in and one from the refresh, which reloads the markets too;
        // the stored market count stays at 2.
        assertEquals(2, count("bazarnews"));
        assertEquals(2, BazarNewsData.getAllBazarNews().size());
        assertEquals("Closed today", text("marqueeText"));
        assertTrue(shows(find("marqueeText")));
    }

    @Test
    public void turningTheDeviceWhileAScreenLoadsKeepsTheAppRunning() {
        signedIn();
        turnWhileLoading("newsupdates/new_notice_option", () -> ((HomeFragment) content()).onRefresh());
        // Of these four paths only new_notice_option has a default answer, so the other three
        // loads end in a 404 after release.
        turnWhileLoading("newsupdates/news_updates", () -> find(top().findViewById(R.id.nav_view), "Notice").performClick());
        turnWhileLoading("playedgame/7", () -> find(top().findViewById(R.id.nav_view), "Played Game").performClick());
        turnWhileLoading("gamerate", () -> find(top().findViewById(R.id.nav_view), "Game Rate").performClick());
        assertTrue(content() instanceof HomeFragment);
        assertEquals("Results at 6 PM", text("marqueeText"));
    }

    @Test
    public void noticeShowsTheServersMessage() {
        answer("newsupdates/news_updates", "{'message':'Closed on Sunday'}");
        signedIn();
        openScreen("Notice");
        assertEquals("Closed on Sunday", text("game_notice_txt"));
    }

    @Test
    public void howToPlayShowsItsText() {
        signedIn();
        openScreen("How To play");
        assertTrue(text("how_to_play_txt").startsWith("How to play Description"));
    }

    @Test
    public void playedGameListsTheGamesWithTheirTotal() {
        answer("playedgame/7", "{'Transaction':[" + playedGame("KALYAN", "Single", "5", "10", "Loss", "0") + ","
                + playedGame("MILAN NIGHT", "Jodi", "42", "20", "Win", "1800") + "],'Balance':{'TotalAmuont':'30'}}");
        signedIn();
        openScreen("Played Game");
        assertEquals(2, PlayedGame.getAllPlayedGame().size());
        // Each row is market | game | number | amount | status | win X | date_time, all from
        // playedGame()'s fields.
        assertTrue(shown(screen()).contains("KALYAN | Single | 5 | 10 | Loss | win 0 | 2026-12-16 10:00\n"
                + "MILAN NIGHT | Jodi | 42 | 20 | Win | win 1800 | 2026-12-16 10:00\n"));
        // The total comes from Balance.TotalAmuont.
        assertEquals("Total Amount:30 ₹", text("total_amt"));
        assertFalse(shows(find("played_game_not_found_txt")));
    }

    @Test
    public void noPlayedGameShowsRetryWhichFetchesAgain() {
        // No Balance object here, only an empty list.
        answer("playedgame/7", "{'Transaction':[]}");
        signedIn();
        openScreen("Played Game");
        assertTrue(shows(find("played_game_not_found_txt")));

        answer("playedgame/7", "{'Transaction':[" + playedGame("KALYAN", "Single", "5", "10", "Loss", "0") + "]}");
        tap("played_game_not_found_btn");
        // Once on opening and once from the retry tap.
        assertEquals(2, count("playedgame/7"));
        assertEquals(1, ((RecyclerView) find("recycler_view_played_game")).getAdapter().getItemCount());
        // After the retry finds one game, the retry button is hidden.
        assertFalse(shows(find("played_game_not_found_btn")));
    }
}
