/*
 * Checks the drawer's list screens by opening each and comparing its adapter items with expected
 * strings, built from canned or default answers; a missing answer must show the failure toast and
 * close the progress dialog.
 */
package com.app.games15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListScreensTest extends AppTest {
    /**
     * No adapter counts as no rows. Items must be Strings, since assertEquals compares each
     * expected String by equals.
     */
    private List<Object> rows(String label) {
        signedIn();
        openScreen(label);
        List<Object> rows = new ArrayList<>();
        ListAdapter adapter = ((ListFragment) content()).getListAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    @Test
    public void gameRateListsTheRates() {
        answer("gamerate", "[{'game_name':'Single','rate':'9'},{'game_name':'Jodi','rate':'90'}]");
        assertEquals(Arrays.asList("Single   1 : 9", "Jodi   1 : 90"), rows("Game Rate"));
    }

    @Test
    public void gameTimingListsEachMarketsTimes() {
        // No answer is set here; the rows match the default bazarnews markets' times.
        assertEquals(Arrays.asList("KALYAN\nOpen 04:00 PM\nClose 06:00 PM", "MILAN NIGHT\nOpen 09:00 PM\nClose 11:00 PM"), rows("Game Timing"));
    }

    @Test
    public void gameLedgerListsTheWins() {
        answer("winledger/7", "{'Transaction':[" + playedGame("KALYAN", "Single", "6", "10", "Win", "90") + ","
                + playedGame("KALYAN", "Jodi", "65", "5", "Win", "450") + "]}");
        // Each row is date_time, then market, game, number and the gamewin amount.
        assertEquals(Arrays.asList("2026-12-16 10:00\nKALYAN Single 6: won 90", "2026-12-16 10:00\nKALYAN Jodi 65: won 450"),
                rows("Game Ledger"));
    }

    @Test
    public void balanceEnquiryListsTheLedgerAndNetBalance() {
        answer("ledger/7", "{'Transaction':[{'date_time':'10:00','particular':'Opening balance','amount':'1000'},"
                + "{'date_time':'11:00','particular':'Bet KALYAN Single 5','amount':'-10'}],'Balance':{'NetBalance':'990'}}");
        // The net balance from Balance follows the ledger rows as one more item.
        assertEquals(Arrays.asList("10:00  Opening balance  1000", "11:00  Bet KALYAN Single 5  -10", "Net Balance: 990 ₹"),
                rows("Balance enquiry"));
    }

    @Test
    public void aFailedCallIsReportedAndStopsLoading() {
        // gamerate has no answer in this test, so the server returns 404.
        assertEquals(Arrays.asList(), rows("Game Rate"));
        assertEquals("Check internet connection first", ShadowToast.getTextOfLatestToast());
        assertFalse(((MainActivity) top()).progressDialog.isShowing());
    }
}
