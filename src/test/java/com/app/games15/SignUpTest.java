/*
 * Checks sign-up, the stored user across restarts and logout, refused forms, and the profile edit,
 * each against canned signup or updateprofile answers.
 */
package com.app.games15;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.games15.datamodel.UserDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTest {
    /**
     * The user the server returns on signup; other users are derived from it by text replacement.
     */
    private static final String USER = "{'user_id':'7','username':'ravi','mobile_no':'98','bank_name':'SBI','ac_no':'12','bank_ifsc':'S1','ac_holder_name':'Ravi'}";

    private void fillForm(String username) {
        for (String field : new String[]{"username_edt", "mobile_no_edt", "bank_name_edt", "ac_no_edt", "bank_ifsc_edt", "ac_holder_name_edt"}) {
            type(field, username);
        }
    }

    @Test
    public void signUpStoresUserTheNextStartSkipsTheFormAndAnotherCanSignUpAfterLogout() {
        answer("signup", USER);
        launch();
        fillForm("ravi");
        tap("submit_btn");
        assertTrue(posted("signup").contains("username=ravi"));
        assertEquals("7", UserDetail.getUser().user_id);
        assertTrue(top() instanceof MainActivity);
        // A stack of one shows SignUp was finished when Main opened.
        assertEquals(1, stack.size());

        // After destroying the activity, a new launch must skip the form because a user row is
        // stored.
        stack.pop().pause().stop().destroy();
        assertTrue(launch() instanceof MainActivity);
        assertEquals(1, stack.size());

        // Swaps id 7 and ravi for 8 and asha, leaving the other fields.
        answer("signup", USER.replace("'7','username':'ravi'", "'8','username':'asha'"));
        openScreen("Logout");
        fillForm("asha");
        tap("submit_btn");
        assertEquals("asha", UserDetail.getUser().username);
        assertEquals("asha", text("user_name"));
    }

    @Test
    public void emptyFieldAndTakenUsernameAreRefused() {
        answer("signup", "{'message':'Username already taken'}");
        launch();
        fillForm("ravi");
        // A field holding only a space counts as empty.
        type("ac_no_edt", " ");
        tap("submit_btn");
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        assertNull(posted("signup"));

        type("ac_no_edt", "12");
        tap("submit_btn");
        assertEquals("Username already taken", ShadowToast.getTextOfLatestToast());
        // An answer without user fields stores no user and leaves SignUp open.
        assertNull(UserDetail.getUser());
        assertTrue(top() instanceof SignUpActivity);
    }

    @Test
    public void myProfileShowsTheUserAndEditUpdatesIt() {
        answer("updateprofile", USER.replace("SBI", "HDFC"));
        signedIn();
        openScreen("My Profile");
        assertEquals("Bank Name: SBI", text("bank_name_txt"));

        tap("edit_profile_txt");
        // The edit form starts filled with the stored values.
        assertEquals("SBI", text("bank_name_edt"));
        type("bank_name_edt", "HDFC");
        tap("submit_btn");
        assertTrue(posted("updateprofile").contains("bank_name=HDFC"));
        assertTrue(posted("updateprofile").contains("user_id=7"));
        assertTrue(top() instanceof MainActivity);
        // Back on Main, the profile shows the bank from the server's answer.
        assertEquals("Bank Name: HDFC", text("bank_name_txt"));
    }
}
