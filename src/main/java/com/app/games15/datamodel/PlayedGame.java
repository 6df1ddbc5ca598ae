/*
 * Stored row for one played game, kept as the server's strings with no conversion.
 */
package com.app.games15.datamodel;

import com.activeandroid.Model;
import com.activeandroid.query.Select;

import java.util.List;

/** One game the user played, as the playedgame call lists it; playamount is the JSON of inpAmt. */
public class PlayedGame extends Model {
    public String user_id;
    public String khel_id;
    public String bazar_id;
    public String code_id;
    public String game_date;
    public String date_time;
    public String input_number;
    public String net_amount;
    public String game_status;
    public String playamount;
    public String gamewin;
    public String win_akar;
    public String win_pati;
    public String BazarMasterName;
    public String CodeMasterNo;
    public String CodeMasterName;
    public String game_code;

    public static List<PlayedGame> getAllPlayedGame() {
        // Returns every stored row, or an empty list when none is stored; PlayedGameAdapter takes
        // such a list and shows the market, game, number, amount, status, win and date fields.
        return new Select().from(PlayedGame.class).execute();
    }
}
