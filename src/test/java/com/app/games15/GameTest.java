/*
 * Places bets through the game screens against the fake API: a filled form posts to playgame, the
 * server's message appears as a toast and its NetBalance is stored, while an incomplete form never
 * reaches the server.
 */
package com.app.games15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.app.games15.helper.PreferencesManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends AppTest {
    @Test
    public void singleGameBetStoresTheBalanceShownOnReturn() {
        answer("playgame", "{'message':'Bet placed','NetBalance':'450'}");
        signedIn();
        tap("Single");
        ((Spinner) find("market_spinner")).setSelection(1);
        type("number_edt", "5");
        type("amount_edt", "50");
        tap("submit_btn");
        String form = posted("playgame");
        for (String field : new String[]{"user_id=7", "game_name=Single", "market_name=MILAN%20NIGHT", "input_number=5", "amount=50"}) {
            assertTrue(form, form.contains(field));
        }
        assertEquals("Bet placed", ShadowToast.getTextOfLatestToast());
        assertEquals("450", PreferencesManager.getPreferenceByKey(top(), "NETBALANCE"));

        // Back on Home, which must now show the stored 450 rather than the 500 it first loaded.
        top().onBackPressed();
        settle();
        assertEquals("450 ₹", text("balance_txt"));
    }

    @Test
    public void sangamBetSendsOpenAndCloseTogether() {
        answer("playgame", "{'message':'Bet placed','NetBalance':'490'}");
        signedIn();
        tap("Full Sangam");
        type("number_edt", "123");
        type("number2_edt", "456");
        type("amount_edt", "10");
        tap("submit_btn");
        // Open and close numbers are sent joined by a dash.
        assertTrue(posted("playgame").contains("input_number=123-456"));
        assertTrue(posted("playgame").contains("game_name=Full%20Sangam"));
        assertEquals("490", PreferencesManager.getPreferenceByKey(top(), "NETBALANCE"));
    }

    @Test
    public void emptyFieldAndRefusedBetLeaveTheBalance() {
        answer("playgame", "{'message':'Insufficient balance','NetBalance':'500'}");
        signedIn();
        tap("Half Sangam");
        type("number_edt", "6");
        type("amount_edt", "9999");
        // Half Sangam also needs number2_edt, so this tap sends nothing.
        tap("submit_btn");
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        assertNull(posted("playgame"));

        type("number2_edt", "456");
        tap("submit_btn");
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        // The refused bet's reply still carries NetBalance 500, so the stored value stays the
        // same.
        assertEquals("500", PreferencesManager.getPreferenceByKey(top(), "NETBALANCE"));
    }
}
