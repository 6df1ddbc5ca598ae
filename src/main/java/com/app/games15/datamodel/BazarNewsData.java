/*
 * Stored row of the market news, read by SingleGameActivity to fill its spinner and by
 * DayndNightBazarAdapter to list the markets.
 */
package com.app.games15.datamodel;

import com.activeandroid.Model;
import com.activeandroid.query.Select;

import java.util.List;

/** One market of the market news; open and close hold the JSON text of {"time","result"}. */
public class BazarNewsData extends Model {
    public String market_name;
    public String open;
    public String close;

    public static List<BazarNewsData> getAllBazarNews() {
        // Returns every row in table order, or an empty list when none is stored.
        return new Select().from(BazarNewsData.class).execute();
    }
}
