/*
 * Stored profile of the signed-in user, written by SignUpActivity from the server's reply.
 */
package com.app.games15.datamodel;

import com.activeandroid.Model;
import com.activeandroid.query.Select;

/** The signed-up user, as the server returned it; at most one is stored. */
public class UserDetail extends Model {
    public String user_id;
    public String username;
    public String mobile_no;
    public String bank_name;
    public String ac_no;
    public String bank_ifsc;
    public String ac_holder_name;

    public static UserDetail getUser() {
        // executeSingle gives the first row or null; null means nobody is signed in, which
        // SignUpActivity checks at launch.
        return new Select().from(UserDetail.class).executeSingle();
    }
}
