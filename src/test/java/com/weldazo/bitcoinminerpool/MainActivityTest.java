/*
 * Drives MainActivity, and the screens its menu opens, through Robolectric, checking the mining
 * timer, the rewarded-ad boost, the connection check, the saved balance and the intents sent out.
 * Each test gets a fresh activity from the field initializers and shares the app's wallet
 * preferences file. Time moves only when a test idles the main looper, so a timer runs exactly
 * when the idled seconds reach its delay. Ads report loaded one second after a load request and
 * play straight through when shown.
 */
package com.weldazo.bitcoinminerpool;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Same file name and mode as the app, so values written here are the ones MainActivity and
     * WithdrawActivity read.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("FILE_wallet_prefernce", Context.MODE_PRIVATE);
    /**
     * JUnit makes a new instance per test, so each test starts on a freshly created, started and
     * resumed activity that has already read the preferences.
     */
    private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    /**
     * Replaced by tests that relaunch, so the helpers act on the newest screen while controller
     * still drives the first one.
     */
    private MainActivity activity = controller.get();

    /**
     * Runs all main-looper work due within the given seconds, advancing the clock; idle(117) then
     * idle(1) crosses a 118-second delay on the second call.
     */
    private void idle(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a button of the most recently shown dialog, then drains the looper so work the click
     * posted runs before the next assertion.
     */
    private void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Opens the menu, clicks the item-th child of gridLayout and returns the next activity intent
     * started, or null; fetching it also takes it off Robolectric's queue.
     */
    private Intent menu(int item) {
        click(R.id.btn_menu);
        ((ViewGroup) activity.findViewById(R.id.gridLayout)).getChildAt(item).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsSavedBalance() {
        // Written before building a second activity, because the field activity was created
        // earlier and already read the empty file.
        prefs.edit().putString("walBal", "0.00000005").putString("totMined", "0.00000007").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("0.00000005", text(R.id.txt_walletBal));
        assertEquals(7e-8, activity.totMined, 1e-12);
    }

    @Test
    public void fullArcAddsOneSatoshiAndSavesIt() {
        click(R.id.btn_start);
        assertEquals("Mining Started..", ShadowToast.getTextOfLatestToast());
        assertEquals("Stop", text(R.id.btn_start));
        // Nothing at 117 seconds and one satoshi (1e-8) at 118 pins the reward to that exact
        // second, saved as an eight-decimal string under both keys.
        idle(117);
        assertEquals("0", text(R.id.txt_walletBal));
        idle(1);
        assertEquals("0.00000001", text(R.id.txt_walletBal));
        assertEquals("0.00000001", prefs.getString("walBal", null));
        assertEquals("0.00000001", prefs.getString("totMined", null));
    }

    @Test
    public void stopDialogYesStopsAndNoKeepsMining() {
        click(R.id.btn_start);
        // The second click on the running button opens the stop dialog; No keeps the timer going,
        // so the satoshi still arrives by 118 seconds.
        click(R.id.btn_start);
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        idle(118);
        assertEquals("0.00000001", text(R.id.txt_walletBal));

        click(R.id.btn_start);
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Start", text(R.id.btn_start));
        idle(200);
        assertEquals("0.00000001", text(R.id.txt_walletBal));
    }

    @Test
    public void rewardBoostsForTenMinutesAndNextAdLoads() {
        click(R.id.btn_start);
        idle(1);
        click(R.id.btn_boost);
        assertTrue(ShadowToast.showedToast("10 Minutes Boost Started.."));
        assertFalse(activity.findViewById(R.id.btn_boost).isEnabled());
        // Reward at 1 second plus 30 idled shows a satoshi by 31 seconds, well inside the 118 of
        // unboosted mining.
        idle(30);
        assertEquals("0.00000001", text(R.id.txt_walletBal));
        // 30 + 571 = 601 seconds after the reward, just past ten minutes (600 s): the button is
        // enabled again and the rate is back to 0.0085.
        idle(571);
        assertTrue(activity.findViewById(R.id.btn_boost).isEnabled());
        assertEquals(0.0085, activity.satoshis_toadd, 0);

        // The button takes a second click and disables again, so a new ad has loaded after show()
        // left the first one unloaded.
        click(R.id.btn_boost);
        assertFalse(activity.findViewById(R.id.btn_boost).isEnabled());
    }

    @Test
    public void rewardWhileIdleStartsMiningToo() {
        // Loads the ad without pressing Start; the reward is expected to start mining at 0.034,
        // four times the 0.0085 seen once a boost ends.
        idle(1);
        click(R.id.btn_boost);
        assertEquals("Stop", text(R.id.btn_start));
        assertEquals(0.034, activity.satoshis_toadd, 0);
    }

    @Test
    public void boostBeforeAdLoadsAsksToWait() {
        // No idle yet, so the ad's one-second load has not run, isLoaded is false and the button
        // is left enabled.
        click(R.id.btn_boost);
        assertEquals("Sorry, Try after few Seconds!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btn_boost).isEnabled());
    }

    @Test
    public void goingOfflineStopsMining() {
        click(R.id.btn_start);
        idle(10);
        // A null active network stands for being offline; the next 10 seconds must include a check
        // that toasts and resets the button.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        idle(10);
        assertEquals("Check your Internet Connection or Restart app", ShadowToast.getTextOfLatestToast());
        assertEquals("Start", text(R.id.btn_start));
    }

    @Test
    public void stoppingBeforeTheFirstCheckEndsTheWatch() {
        click(R.id.btn_start);
        click(R.id.btn_start);
        // Stopped before any check ran; going offline afterwards must produce no toast, so the
        // stop has to end the pending check too.
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        idle(20);
        assertFalse(ShadowToast.showedToast("Check your Internet Connection or Restart app"));
    }

    @Test
    public void pauseSavesBalanceForTheNextStart() {
        click(R.id.btn_start);
        idle(118);
        // Clearing the file after the 118-second satoshi proves the relaunch reads what pausing
        // and closing the activity writes, not the earlier save.
        prefs.edit().clear().commit();
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("0.00000001", text(R.id.txt_walletBal));
        assertEquals(1e-8, activity.totMined, 1e-12);
    }

    /**
     * The de qualifier runs with a German configuration, where decimals use a comma; a balance
     * saved there must still load back as 1e-8.
     */
    @Test
    @Config(qualifiers = "de")
    public void balanceSavedUnderACommaLocaleLoadsAgain() {
        click(R.id.btn_start);
        idle(118);
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1e-8, activity.walBalance, 1e-12);
    }

    @Test
    public void menuButtonTogglesTheMenu() {
        click(R.id.btn_menu);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridLayout).getVisibility());
        click(R.id.btn_menu);
        assertEquals(View.GONE, activity.findViewById(R.id.gridLayout).getVisibility());
    }

    @Test
    public void rateUsOpensTheStoreOnFourToFiveOnly() {
        assertNull(menu(0));
        // menu(0) starts nothing by itself; the dialog it shows decides, and its negative button
        // closes it without an intent.
        dialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertNull(menu(0));
        dialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.weldazo.bitcoinminerpool",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareMoreAppsAndContactSendTheirIntents() {
        Intent share = menu(1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://miner-app.example/get"));

        assertEquals("market://search?q=pub:Example Developer ", menu(2).getDataString());

        // The mail goes through a chooser, so the mail intent itself sits in the chooser's
        // EXTRA_INTENT.
        Intent chooser = menu(3);
        assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@company.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("About the App - Bitcoin Miner", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void withdrawMailsTheRequestAndEmptiesTheBalance() {
        prefs.edit().putString("walBal", "0.00000003").putString("totMined", "0.00000009").commit();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, menu(4)).setup().get();
        assertEquals("0.00000003", ((TextView) withdraw.findViewById(R.id.txt_walletBal)).getText().toString());
        EditText address = withdraw.findViewById(R.id.edt_address);
        // Child 2 of the address field's parent is clicked as the withdraw button.
        address.setText("1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        ((ViewGroup) address.getParent()).getChildAt(2).performClick();

        Intent email = shadowOf(withdraw).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Withdraw request", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("0.00000003 BTC to the wallet 1BoatSLRHtKNngkdXEeobR76b53LETtpyT"));
        assertEquals("0", prefs.getString("walBal", null));
        assertEquals("0.00000009", prefs.getString("totMined", null));
        assertEquals("0", ((TextView) withdraw.findViewById(R.id.txt_walletBal)).getText().toString());

        // Returning to MainActivity through restart must show 0, so the main screen is expected to
        // re-read walBal when it starts again.
        controller.pause().stop().restart().start();
        assertEquals("0", text(R.id.txt_walletBal));
    }

    @Test
    public void withdrawNeedsAnAddressAndABalance() {
        prefs.edit().putString("walBal", "0.00000003").putString("totMined", "0.00000003").commit();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        EditText address = withdraw.findViewById(R.id.edt_address);
        View button = ((ViewGroup) address.getParent()).getChildAt(2);
        // The address is still empty, so the first check refuses even though the balance is
        // positive.
        button.performClick();
        assertEquals("Enter your Bitcoin wallet address", ShadowToast.getTextOfLatestToast());

        // Written straight to the file, which works because each tap re-reads walBal rather than
        // using what onCreate showed.
        prefs.edit().putString("walBal", "0").commit();
        address.setText("1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        button.performClick();
        assertEquals("Nothing to withdraw yet, keep mining!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(withdraw).getNextStartedActivity());
    }

    @Test
    public void blogLoadsTheBlogPage() {
        BlogActivity blog = Robolectric.buildActivity(BlogActivity.class, menu(5)).setup().get();
        WebView webView = (WebView) ((ViewGroup) blog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://miner-app.example/blog", shadowOf(webView).getLastLoadedUrl());
    }
}
