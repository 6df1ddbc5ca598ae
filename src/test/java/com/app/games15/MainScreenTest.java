/*
 * Checks MainActivity's frame: the drawer and its header, the contact buttons and deposit screen
 * that hand off to other apps, logout, back handling and the store update check at start.
 */
package com.app.games15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.app.games15.datamodel.UserDetail;
import com.app.games15.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MainScreenTest extends AppTest {
    @Test
    public void menuOpensDrawerWithItemsUserAndBalance() {
        MainActivity main = signedIn();
        assertEquals("500 ₹", text("balance_txt"));
        tap("nav_menu_btn");
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        assertEquals(18, ((RecyclerView) main.findViewById(R.id.nav_list)).getAdapter().getItemCount());
        assertEquals("ravi", text("user_name"));
        assertEquals("500 ₹", text("balance_txt_nav_header"));
    }

    @Test
    public void depositAndWithdrawalOpenWhatsappWithTheirMessage() {
        signedIn();
        openScreen("Deposit/Withdrawl");
        tap("Deposit");
        tap("Withdrawal");
        // external lists the intents sent to other apps in order, so index 0 is the Deposit tap;
        // each message ends with a newline.
        assertEquals("Sir I want to deposit money\n", external.get(0).getData().getQueryParameter("text"));
        assertEquals("Sir I want to withdrawal money\n", external.get(1).getData().getQueryParameter("text"));
    }

    @Test
    public void contactButtonsDialAndOpenWhatsapp() {
        signedIn();
        tap("call_fab_btn");
        assertEquals(Intent.ACTION_DIAL, external.get(0).getAction());
        assertEquals("tel:+919000000000", external.get(0).getDataString());
        // Each of these three opens a chat with the same phone and text, read from the latest
        // recorded intent.
        for (String button : new String[]{"whatsapp_fab_btn", "mobile_num_txt", "whats_app_img_btn"}) {
            tap(button);
            Intent chat = external.get(external.size() - 1);
            assertEquals("919000000000", chat.getData().getQueryParameter("phone"));
            assertEquals("Hello", chat.getData().getQueryParameter("text"));
        }
        // One dial intent plus three chat intents.
        assertEquals(4, external.size());
    }

    @Test
    public void logoutForgetsTheUserAndShowsSignUp() {
        signedIn();
        openScreen("Logout");
        assertNull(UserDetail.getUser());
        assertTrue(top() instanceof SignUpActivity);
        // SignUp is the only activity left, so Main was finished.
        assertEquals(1, stack.size());
    }

    @Test
    public void backWalksTheFragmentStackThenFinishes() {
        MainActivity main = signedIn();
        openScreen("Notice");
        main.onBackPressed();
        // The first back pops Notice off the fragment stack; the second finishes the activity.
        settle();
        assertTrue(content() instanceof HomeFragment);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void unreachableStoreShowsNoUpdateDialog() {
        // AsyncTasks now run at once on the calling thread, so the update check ends during
        // signedIn().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = signedIn();
        // Through the proxy the check becomes a CONNECT whose key, the host with port 443, has no
        // answer, so the server replies 404.
        assertTrue(sent.stream().anyMatch(request -> request.startsWith("CONNECT play.google.com")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(content() instanceof HomeFragment);
        assertFalse(main.isFinishing());
    }
}
