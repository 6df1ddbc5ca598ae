/*
 * Reuses the single-game bet screen with a second number field and joins both numbers into the one
 * input_number that the base class sends.
 */
package com.app.games15;

import android.os.Bundle;
import android.view.View;

/**
 * Half Sangam (open digit and close patti) and Full Sangam (open patti and close patti): the
 * two numbers are sent as "open-close".
 */
public class HalfFullSangumActivity extends SingleGameActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which inflates the layout and binds the fields; only the
        // first field's hint depends on the game name.
        number_edt.setHint("Half Sangam".equals(gameName) ? "Open digit" : "Open patti");
        number2_edt.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getInputNumber() {
        String open = super.getInputNumber();
        String close = number2_edt.getText().toString().trim();
        // Either part empty yields "", which the base onClick treats as unfilled; for example "5"
        // and "123" give "5-123".
        return open.isEmpty() || close.isEmpty() ? "" : open + "-" + close;
    }
}
