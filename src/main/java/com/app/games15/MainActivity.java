/*
 * Hosts the main screen of the app: a side drawer whose list entries either swap a fragment into
 * the content frame, start a game activity, open a deposit or withdrawal dialog, or log out.
 * selectItem is the single dispatcher for drawer positions, and it pushes each fragment it shows
 * onto fragmentstack, which onBackPressed and back unwind to restore the previous screen. Each
 * onResume refreshes the user name and the NETBALANCE balance shown in the toolbar and drawer
 * header. Each onResume also starts a background read of the store listing and prompts for an
 * update when the listed version number is higher than the installed one.
 */
package com.app.games15;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.games15.adapter.NavigationViewAdapter;
import com.app.games15.datamodel.DataModel;
import com.app.games15.datamodel.UserDetail;
import com.app.games15.fragment.GameLedgerFragment;
import com.app.games15.fragment.GameListFragment;
import com.app.games15.fragment.GameTimingFragment;
import com.app.games15.fragment.GameWinLedgerFragment;
import com.app.games15.fragment.HomeFragment;
import com.app.games15.fragment.HowToPlayFragment;
import com.app.games15.fragment.NoticeFragment;
import com.app.games15.fragment.PlayedGame;
import com.app.games15.fragment.UpdateProfile;
import com.app.games15.helper.PreferencesManager;
import com.app.games15.interfaces.OnClickNavigation;

import java.util.Stack;

import org.jsoup.Jsoup;

public class MainActivity extends BaseActivity implements View.OnClickListener, OnClickNavigation, DrawerLayout.DrawerListener {
    Toolbar toolbar;
    /**
     * Last fragment handled by backpopup or back; selectItem uses its own local variable and does
     * not set this field.
     */
    Fragment fragment;
    /**
     * Holds the fragments shown by selectItem in order, with the visible one on top; back pops the
     * top and redisplays the new top.
     */
    Stack<Fragment> fragmentstack;
    NavigationView nav_view;
    private DrawerLayout mDrawerLayout;
    /**
     * Installed versionName, filled in onResume before GetVersionCode starts, and compared in
     * onPostExecute.
     */
    private String currentVersion;
    // define drawer views
    DataModel[] drawerItem;
    private RecyclerView nav_list;
    ImageButton nav_menu_btn;
    /**
     * Public so other screens can reach them; selectItem shows or hides both buttons depending on
     * the chosen screen.
     */
    public FloatingActionButton call_fab_btn,whatsapp_fab_btn;
    TextView appname_txt;
    /**
     * Both views are filled by setNetBalance from the NETBALANCE preference: balance_txt only in
     * onResume, the drawer header copy also when the drawer opens.
     */
    public TextView balance_txt,balance_txt_nav_header;
    TextView user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run first, because onClickListner, the adapter setup and selectItem all use the
        // views found here.
        viewById();
        // Created before selectItem(0) so the home fragment can be pushed as the bottom entry.
        fragmentstack = new Stack<>();
        onClickListner();
        // Array index is the position the adapter reports and selectItem switches on, so
        // reordering entries requires changing the cases too; for positions 6 to 12 the label text
        // itself is sent as GAMENAME.
        drawerItem = new DataModel[18];
        drawerItem[0] = new DataModel(R.drawable.outline_home_black_24, "Home");
        drawerItem[1] = new DataModel(R.drawable.baseline_account_circle_white_24, "My Profile");
        drawerItem[2] = new DataModel(R.drawable.baseline_list_black_24, "Game Rate");
        drawerItem[3] = new DataModel(R.drawable.baseline_notifications_black_24, "Notice");
        drawerItem[4] = new DataModel(R.drawable.baseline_account_balance_wallet_white_24, "Deposit/Withdrawl");
        drawerItem[5] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Game Timing");
        drawerItem[6] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Single");
        drawerItem[7] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Jodi");
        drawerItem[8] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Single Patti");
        drawerItem[9] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Double Patti");
        drawerItem[10] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Triple Patti");
        drawerItem[11] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Half Sangam");
        drawerItem[12] = new DataModel(R.drawable.outline_supervisor_account_black_24, "Full Sangam");
        drawerItem[13] = new DataModel(R.drawable.outline_help_outline_black_24, "How To play");
        drawerItem[14] = new DataModel(R.drawable.baseline_account_balance_wallet_white_24, "Game Ledger");
        drawerItem[15] = new DataModel(R.drawable.baseline_account_balance_wallet_white_24, "Balance enquiry");
        drawerItem[16] = new DataModel(R.drawable.outline_help_outline_black_24, "Played Game");
        drawerItem[17] = new DataModel(R.drawable.baseline_exit_to_app_black_24, "Logout");
        nav_list.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        nav_list.setLayoutManager(mLayoutManager);
        // setNestedScrollingEnabled exists on View only from API 21, hence the guard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nav_list.setNestedScrollingEnabled(false);
        }
        // The activity is passed as the OnClickNavigation callback, so a tapped entry comes back
        // through onClickNavigationItem with its index.
        NavigationViewAdapter adapter = new NavigationViewAdapter(this, drawerItem, this);
        nav_list.setAdapter(adapter);
        // Shows the home screen at startup and makes it the first stack entry.
        selectItem(0);
        // Registered so onDrawerOpened can refresh the header balance however the drawer is
        // opened.
        mDrawerLayout.setDrawerListener(this);
    }

    private void viewById() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Removes the toolbar's navigation icon; the drawer is opened through nav_menu_btn
        // instead.
        toolbar.setNavigationIcon(null);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        nav_view = findViewById(R.id.nav_view);
        // These views live in the drawer's layout, so they are looked up inside nav_view.
        nav_list = nav_view.findViewById(R.id.nav_list);
        nav_menu_btn = findViewById(R.id.nav_menu_btn);
        call_fab_btn = findViewById(R.id.call_fab_btn);
        appname_txt = findViewById(R.id.appname_txt);
        balance_txt = findViewById(R.id.balance_txt);
        balance_txt_nav_header = nav_view.findViewById(R.id.balance_txt_nav_header);
        user_name = nav_view.findViewById(R.id.user_name);
         whatsapp_fab_btn = findViewById(R.id.whatsapp_fab_btn);
    }

    private void onClickListner() {
        nav_menu_btn.setOnClickListener(this);
        call_fab_btn.setOnClickListener(this);
        whatsapp_fab_btn.setOnClickListener(this);
    }

    /*******************************************************************************
     * Main Click listner
     ******************************************************************************/
    @Override
    public void onClickNavigationItem(Context context, int position) {
        selectItem(position);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_menu_btn:
                // Opens the drawer on the left edge and then fills the header; a failure reading
                // the user or balance is only logged, so the drawer still opens.
                mDrawerLayout.openDrawer(Gravity.LEFT);
                try {
                    user_name.setText(UserDetail.getUser().username);
                    Log.d("testing","NET BALANCE IS=="+"FIRST TIME"+PreferencesManager.getPreferenceByKey(this, "NETBALANCE"));
                    setNetBalance(PreferencesManager.getPreferenceByKey(this, "NETBALANCE"),balance_txt_nav_header);
                } catch (Exception e) {
                    e.printStackTrace(); }
                break;
            case R.id.call_fab_btn:
                callPhoneIntent();
                break;
            case R.id.whatsapp_fab_btn:
                openWhatsapp("Hello");
                break;
        }
    }

    /**
     * Removes the given fragment from the frame but pops whatever is on top of the stack, so it
     * keeps the stack aligned only when that fragment is the top entry; on an empty stack pop
     * throws EmptyStackException.
     */
    public void backpopup(Fragment fragment) {

        this.fragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
        fragmentstack.pop();
    }

    @Override
    public void onBackPressed() {
        // When no fragment is left below the one shown, back() throws EmptyStackException from
        // peek(), and this catch finishes the activity.
        try {
            if (fragmentstack.size() < 0) {
                finish();
            } else {
                back();
            }
        } catch (Exception e) {
            finish();
        }
    }

    private void selectItem(int position) {
        // Stays null for entries that open a dialog, an activity or log out, so nothing is pushed
        // or replaced for them.
        Fragment fragment = null;
        switch (position) {
            case 0://home
                fragment = new HomeFragment();
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                break;
            case 1://profile
                fragment = new UpdateProfile();
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                break;
            case 2://game list
                fragment = new GameListFragment();
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                break;
            case 3://notice fragment
                fragment = new NoticeFragment();
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                break;
            case 4://DEPOSIT OR WITHDRAWL
                // Only shows a dialog; button visibility and the stack are left as they were.
                dialogBoxDepositndWithdrawal(this);
                break;
            case 5://GAME TIMING FRAGMENT
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                fragment = new GameTimingFragment();
                break;
            // Positions 6 to 10 fall through to one branch that starts SingleGameActivity with
            // that entry's label, e.g. position 7 sends "Jodi".
            case 6://SINGLE
            case 7://JODI
            case 8://SINGLEPATTI
            case 9://DOUBLEPATTI
            case 10://TRIPLEPATTI
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                DataModel model = drawerItem[position];
                Intent intent = new Intent(this, SingleGameActivity.class);
                intent.putExtra("GAMENAME", model.name);
                startActivity(intent);
                break;
            // Positions 11 and 12 start HalfFullSangumActivity with "Half Sangam" or "Full Sangam"
            // and leave button visibility unchanged.
            case 11://HALFSANGUM
            case 12://FULLSANGUM
                model = drawerItem[position];
                intent = new Intent(this, HalfFullSangumActivity.class);
                intent.putExtra("GAMENAME", model.name);
                startActivity(intent);
                break;
            case 13:
                call_fab_btn.setVisibility(View.VISIBLE);
                whatsapp_fab_btn.setVisibility(View.VISIBLE);
                fragment = new HowToPlayFragment();
                break;
            case 14:
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                fragment = new GameWinLedgerFragment();
                break;
            case 15:
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                fragment = new GameLedgerFragment();
                break;
            case 16:
                call_fab_btn.setVisibility(View.GONE);
                whatsapp_fab_btn.setVisibility(View.GONE);
                fragment = new PlayedGame();
                break;
            case 17:
                logoutApp(this);
                break;
        }
        // Every chosen fragment is pushed, even a repeat: choosing Home while on Home adds a
        // second Home entry, so back then shows the earlier instance.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentstack.push(fragment);
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();
        }
        try {
            // Runs for every position, including ones that start an activity or show a dialog, so
            // the drawer is always closed afterwards.
            mDrawerLayout.closeDrawers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops the fragment shown on top of the stack and puts the one below it back into the content
     * frame.
     */
    public void back() {
        // Drops the fragment currently shown; the new top is the one to restore.
        fragmentstack.pop();
        fragment = fragmentstack.peek();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Puts the earlier fragment instance back in the frame; commitAllowingStateLoss does not
        // throw if the state has already been saved, where commit would.
        transaction.replace(R.id.content_frame, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this activity, for example after a game activity, so the name
        // and both balance views reflect the stored NETBALANCE.
        try {
            user_name.setText(UserDetail.getUser().username);
            setNetBalance(PreferencesManager.getPreferenceByKey(this, "NETBALANCE"),balance_txt_nav_header);
            setNetBalance(PreferencesManager.getPreferenceByKey(this, "NETBALANCE"),balance_txt);
        } catch (Exception e) {
            e.printStackTrace(); }
        try {
            // Reads this app's own versionName; if the lookup fails, currentVersion keeps its
            // earlier value.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace(); }
        // A new GetVersionCode is created on each resume because an AsyncTask instance can be
        // executed only once.
        if (checkInternetConnection(this)) {
            new GetVersionCode().execute();
        } else {
            Toast.makeText(this, "Check internet connection first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog cannot be dismissed with the back key but can be closed by touching outside it.
     */
    public void dialogBoxDepositndWithdrawal(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.deposit_withdrawal_dialog, null);
        builder.setCancelable(false);
        builder.setView(view);
        RadioGroup radiogroup = view.findViewById(R.id.radiodw);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Choosing a radio button at once calls openWhatsapp with the matching message;
                // the dialog itself is not dismissed here.
                switch (i) {
                    case R.id.radioDeposit:
                        openWhatsapp("Sir I want to deposit money\n");
                        break;
                    case R.id.radioWithdrawal:
                        openWhatsapp("Sir I want to withdrawal money\n");
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The empty drawer callbacks exist only to satisfy DrawerLayout.DrawerListener.
     */
    @Override
    public void onDrawerSlide(@NonNull View view, float v) {

    }

    @Override
    public void onDrawerOpened(@NonNull View view) {
        try {
            // Any failure while reading or showing the balance is silently ignored.
            setNetBalance(PreferencesManager.getPreferenceByKey(this, "NETBALANCE"),balance_txt_nav_header);
        }catch (Exception e){
        }

    }

    @Override
    public void onDrawerClosed(@NonNull View view) {

    }

    @Override
    public void onDrawerStateChanged(int i) {

    }

    /**
     * Empty override; pointer capture changes need no handling here.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * This reads the Play Store listing off the main thread. Any failure, including a timeout or
     * fewer than eight matching elements, yields null, and then no prompt is shown. Neither is one
     * when either version does not read as a number.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            // Stays null if any step below throws, so both return paths return null on failure.
            String newVersion = null;
            try {
                // Fetches the listing page with a 30000 ms timeout, selects elements matching the
                // CSS selector, takes the eighth match (index 7) and returns only its own text,
                // without the text of its child elements.
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=it")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select(".hAyfc .htlgb")
                        .get(7)
                        .ownText();

            } catch (Exception e) {
                return newVersion;
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // Runs on the main thread, so it may show the dialog directly; null or empty input
            // skips the check.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                try {
                    // Compares both strings as floats, e.g. installed "1.2" and listed "1.3" give
                    // 1.2 < 1.3 and the prompt is shown, while equal values show nothing.
                    if (Float.valueOf(currentVersion) < Float.valueOf(onlineVersion)) {
                        //show anyDialog that there is a new version of this application available and ask for update
                        getDialogForVersion();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Not cancellable, so the prompt stays until OK is tapped.
     */
    private void getDialogForVersion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("Please Update Your App!!");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Closes the prompt and then opens the app's store page as a view intent in a new
                // task and document.
                dialogInterface.cancel();
                final String appPackageName = getPackageName();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(intent);
                }
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

}
