/*
 * After each recognised step the app is settled and print() shows the top activity, its screen
 * text, the latest toast and any intents to other apps; unknown or empty steps are skipped
 * unprinted.
 */
package com.app.games15;

import android.content.Intent;
import android.widget.AdapterView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (see README): launches SignUpActivity and prints what each screen shows. Steps
 * come from -Dsteps, separated by ';': "tap <id or text>", "type <id> <text>", "pick <id> <index>",
 * "back". Not a test: surefire runs it only when asked for by name.
 */
public class StartApp extends AppDriver {
    @Test
    public void start() {
        launch();
        print("start");
        // With no -Dsteps the single empty step is skipped, so only the start screen prints.
        for (String step : System.getProperty("steps", "").split(";")) {
            // A limit of 3 keeps a typed text with spaces whole in words[2].
            String[] words = step.trim().split(" ", 3);
            if (words[0].equals("tap")) {
                // Uses everything after "tap ", so labels with spaces such as Full Sangam work.
                tap(step.trim().substring(4));
            } else if (words[0].equals("type")) {
                type(words[1], words.length > 2 ? words[2] : "");
            } else if (words[0].equals("pick")) {
                ((AdapterView<?>) find(words[1])).setSelection(Integer.parseInt(words[2]));
            } else if (words[0].equals("back")) {
                top().onBackPressed();
            } else {
                continue;
            }
            settle();
            print(step.trim());
        }
    }

    private void print(String step) {
        System.out.println("\n=== " + step + " -> " + (top() == null ? "app closed" : top().getClass().getSimpleName()) + " ===");
        if (top() != null) {
            System.out.print(shown(screen()));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // Reset here, and the clear below, so each toast and intent prints once.
            ShadowToast.reset();
        }
        for (Intent intent : external) {
            System.out.println("opens other app: " + intent.getAction() + " " + intent.getData());
        }
        external.clear();
    }
}
