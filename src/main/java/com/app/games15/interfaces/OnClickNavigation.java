/*
 * Callback that NavigationViewAdapter calls with the position of the tapped drawer row.
 */
package com.app.games15.interfaces;

import android.content.Context;

public interface OnClickNavigation {
    void onClickNavigationItem(Context context, int position);
}
