/*
 * Gives every app test a fake games API: before each test a MockWebServer starts with default
 * answers for markets, the notice ticker and user 7's balance, and the proxy properties point at
 * it. Its dispatcher turns each request into a path key, logs it in sent, may wait on a latch from
 * held, then serves the body stored by answer() or a 404. Tests read sent through posted() and
 * count(), and turnWhileLoading() uses held.
 */
package com.app.games15;

import android.support.v4.app.Fragment;
import android.view.View;

import com.app.games15.datamodel.UserDetail;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The app against canned answers of the games API, reached through the JVM's proxy settings. */
public abstract class AppTest extends AppDriver {
    private final MockWebServer server = new MockWebServer();
    /**
     * Bodies keyed by the path after /api/; concurrent because the dispatcher runs on server
     * threads while the test thread writes.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    /** Each request as "METHOD path-after-/api/ body". */
    protected final List<String> sent = new CopyOnWriteArrayList<>();

    @Before
    public void startApi() throws IOException {
        answer("bazarnews", "[{'market_name':'KALYAN','open':{'time':'04:00 PM','result':'123'},'close':{'time':'06:00 PM','result':''}},"
                + "{'market_name':'MILAN NIGHT','open':{'time':'09:00 PM','result':''},'close':{'time':'11:00 PM','result':''}}]");
        answer("newsupdates/new_notice_option", "{'message':'Results at 6 PM'}");
        answer("balance/7", "{'NetBalance':'500'}");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getRequestLine().split(" ")[1].replaceFirst(".*?/api/", "");
                // A GET has an empty body, so its entry ends in a space, as in "GET bazarnews ";
                // the entry is logged before the wait, so a held request is already visible.
                sent.add(request.getMethod() + " " + path + " " + request.getBody().readUtf8());
                // An unheld path gets a zero latch that returns at once; a held one blocks this
                // thread until released, or 10 seconds at most, and the reply goes out anyway.
                held.getOrDefault(path, new CountDownLatch(0)).await(10, TimeUnit.SECONDS);
                String body = answers.get(path);
                // Paths with no answer, such as gamerate by default, get a 404.
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        // Set after start(), since the port is known only then.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", server.getHostName());
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getPort()));
        }
    }

    @After
    public void stopApi() throws IOException {
        server.shutdown();
    }

    /** The body served at path; ' stands for ". */
    protected void answer(String path, String json) {
        // A later call for the same path replaces the body, even mid-test; an answer can hold no
        // real apostrophe.
        answers.put(path, json.replace('\'', '"'));
    }

    /** Starts a load with open, turns the device while the answer from path is held back, then lets it come. */
    protected void turnWhileLoading(String path, Runnable open) {
        // Only GETs are counted, so this works for GET paths; the count taken first makes the wait
        // look for a new request.
        long before = count(path);
        held.put(path, new CountDownLatch(1));
        open.run();
        waitFor(() -> count(path) > before);
        stack.peek().recreate();
        // Removed before countDown, so later requests to path are not held.
        held.remove(path).countDown();
        settle();
    }

    /** The form last posted to path, or null. */
    protected String posted(String path) {
        String form = null;
        for (String request : sent) {
            if (request.startsWith("POST " + path + " ")) {
                // Keeps the last match; "POST " is 5 characters plus the space after path, so for
                // "signup" the cut at 12 leaves "username=ravi&...".
                form = request.substring(path.length() + 6);
            }
        }
        return form;
    }

    protected long count(String path) {
        // The trailing space stops "playedgame/7" from matching "playedgame/77".
        return sent.stream().filter(request -> request.startsWith("GET " + path + " ")).count();
    }

    /** Starts the app with user 7 (ravi) already signed up: it opens on Home, which loads the balance last. */
    protected MainActivity signedIn() {
        // A saved user row makes the app start signed in; user_id 7 matches the default balance/7
        // answer.
        UserDetail user = new UserDetail();
        user.user_id = "7";
        user.username = "ravi";
        user.mobile_no = "9876543210";
        user.bank_name = "SBI";
        user.ac_no = "1234";
        user.bank_ifsc = "SBIN01";
        user.ac_holder_name = "Ravi";
        user.save();
        MainActivity main = (MainActivity) launch();
        // The balance loads last, so Home is fully loaded after this wait.
        waitFor(() -> text("balance_txt").equals("500 ₹"));
        return main;
    }

    /** Taps the drawer entry with this label, as after opening the drawer. */
    protected void openScreen(String label) {
        // Clicks the entry inside nav_view directly; the drawer is never opened.
        find(top().findViewById(R.id.nav_view), label).performClick();
        settle();
    }

    protected Fragment content() {
        return ((MainActivity) top()).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static String playedGame(String market, String game, String number, String amount, String status, String win) {
        return ("{'user_id':'7','khel_id':'1','bazar_id':'1','code_id':'1','game_date':'2026-12-16','date_time':'2026-12-16 10:00',"
                + "'input_number':'" + number + "','net_amount':'" + amount + "','game_status':'" + status + "','inpAmt':{'"
                + number + "':'" + amount + "'},'gamewin':'" + win + "','win_akar':'','win_pati':'','BazarMasterName':'" + market
                + "','CodeMasterNo':'1','CodeMasterName':'" + game + "','game_code':'G'}");
    }

    protected static boolean shows(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
