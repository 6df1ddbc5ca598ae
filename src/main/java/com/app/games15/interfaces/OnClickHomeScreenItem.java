/*
 * Callbacks for the home screen; GameNameAdapter calls onClickHomeScreenItem with the tapped row's
 * position and game name.
 */
package com.app.games15.interfaces;

import android.content.Context;

public interface OnClickHomeScreenItem {
    void onClickHomeScreenItem(Context context, int pos, String gameName);

    void onClickOnGameNumber(Context context, int pos, String gameName, String number);
}
