/*
 * Base for Robolectric tests that drive the whole app, starting from SignUpActivity. follow builds
 * each activity the app starts and keeps a stack of their controllers, newest on top. step
 * advances the main looper one frame, opens and closes activities, and draws the top window.
 * waitFor and settle repeat steps until a condition holds or the app is still. screen, find, tap,
 * type and text act on what is showing, and shown dumps it for failure messages.
 */
package com.app.games15;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric as a device would: starts the launcher, follows each activity the
 * app starts or finishes, lets time pass and frames draw, and taps and types on what is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public abstract class AppDriver {
    /**
     * push and peek use the head, so the first element is the activity in front.
     */
    protected final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Intents for other apps (dialer, WhatsApp), in the order they were sent. */
    protected final List<Intent> external = new ArrayList<>();

    protected Activity launch() {
        // Goes through the launcher as the system would, so a stored user has already been
        // forwarded to MainActivity when settle returns.
        follow(new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class));
        settle();
        return top();
    }

    protected Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void follow(Intent intent) {
        // An intent with no component, such as the dialer or the chat link, targets another app,
        // so it is recorded instead of built.
        if (intent.getComponent() == null) {
            external.add(intent);
            return;
        }
        // Matches logoutApp: CLEAR_TASK destroys every open activity before the new one opens.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                stack.pop().pause().stop().destroy();
            }
        } else if (!stack.isEmpty()) {
            // Otherwise the old top is paused and stopped but kept, so finishing the new one can
            // bring it back.
            stack.peek().pause().stop();
        }
        try {
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start and resume and makes the window visible, so the new
            // activity takes input at once.
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** One frame: due work runs, started activities open, finished ones close. True if any did. */
    private boolean step() {
        // Sixteen milliseconds of looper time is one frame at 60 Hz; posted work, including
        // Retrofit callbacks sent to the main looper, runs here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            follow(next);
            changed = true;
        }
        // Read before removal, because the finished activity is still on top at this point.
        boolean topFinished = top() != null && top().isFinishing();
        // destroy runs inside the predicate so each finishing controller is torn down as it is
        // removed; it returns the controller and never null, so the predicate comes down to
        // isFinishing.
        changed |= stack.removeIf(controller -> controller.get().isFinishing() && controller.pause().stop().destroy() != null);
        // The next activity comes back to the front only when the front one was the one that
        // finished.
        if (topFinished && top() != null) {
            stack.peek().restart().resume();
        }
        if (top() != null) {
            View decor = top().getWindow().getDecorView();
            // Drawing to an off-screen bitmap runs layout and draw as a device would; Math.max
            // avoids zero sizes, which createBitmap rejects.
            decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
        }
        return changed;
    }

    protected void waitFor(BooleanSupplier done) {
        // Measured in wall-clock time, not looper time, so real network threads count against the
        // ten-second limit.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in 10 s");
            }
            step();
            try {
                // The real sleep gives background threads, such as Retrofit's, time to finish and
                // post back.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until nothing loads and the app has been still for a while. */
    protected void settle() {
        int[] still = {0};
        waitFor(() -> {
            boolean loading = top() instanceof BaseActivity && ((BaseActivity) top()).progressDialog != null
                    && ((BaseActivity) top()).progressDialog.isShowing();
            // A showing progress dialog, or any activity opened or closed, resets the count. While
            // loading, step is skipped here, though waitFor still steps every round. Sixteen quiet
            // checks in a row are needed, so at least sixteen frames pass.
            still[0] = loading || step() ? 0 : still[0] + 1;
            return still[0] > 15;
        });
    }

    /** The window that takes taps: a showing dialog, else the top activity. */
    protected View screen() {
        // A dismissed dialog no longer reports isShowing, so taps go back to the activity once the
        // progress dialog closes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The first view under root whose id name or text is what. */
    protected static View find(View root, String what) {
        // Only ids whose top byte is 0x7f belong to the app's own resources; a view with no id has
        // -1, whose top byte is 0xff, so it never reaches getResourceEntryName, which would throw
        // for it.
        String id = root.getId() >>> 24 == 0x7f ? root.getResources().getResourceEntryName(root.getId()) : "";
        if (what.equals(id) || root instanceof TextView && what.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Searches depth first in child order, so the first match in layout order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), what);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected View find(String what) {
        View view = find(screen(), what);
        if (view == null) {
            // The message lists everything visible, to show what the test could have tapped.
            throw new AssertionError(what + " is not on the screen:\n" + shown(screen()));
        }
        return view;
    }

    protected void tap(String what) {
        find(what).performClick();
        // Settling after each tap lets requests, dialogs and screen changes finish before the next
        // action.
        settle();
    }

    /**
     * Sets the text directly, with no key events and no settling.
     */
    protected void type(String field, String text) {
        ((TextView) find(field)).setText(text);
    }

    protected String text(String what) {
        return ((TextView) find(what)).getText().toString();
    }

    /** What the screen shows, one line a text (a field as "hint [text]"). */
    protected static String shown(View view) {
        // Hidden views, and views with no visible part on the w360dp-h1600dp screen configured
        // above, are left out along with all their children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof EditText) {
            // A field prints its hint with its text, so blank fields still show which one they
            // are.
            out.append(((EditText) view).getHint()).append(" [").append(((EditText) view).getText()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(((TextView) view).getText()).append("\n");
        } else if (view.getContentDescription() != null) {
            // An image or other textless view appears by its content description, in parentheses.
            out.append("(").append(view.getContentDescription()).append(")\n");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
