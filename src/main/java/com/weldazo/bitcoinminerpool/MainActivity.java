/*
 * Runs a simulated mining counter: a one-second tick adds a fixed step to a progress value on the
 * mining arc, and each time the arc fills, the stored balance grows by 0.00000001 and is saved to
 * shared preferences as text. A ten-second connectivity check stops every loop when no network is
 * reported. A watched rewarded video ad quadruples the step for a 600-tick boost, shown on a
 * second arc. The start button's label, Start or Stop, is the shared state that decides whether
 * ticks reschedule and how rewards and clicks behave. Other click handlers toggle the menu grid or
 * open the rating, share, mail, withdraw and blog screens.
 */
package com.weldazo.bitcoinminerpool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;


public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {

    private AlertDialog.Builder alert;
    Button btn_start,btn_boost;

    double walBalance  = 0;
    double totMined = 0;
    /**
     * Progress toward the next unit. The arc shows it times 100, so 1.0 means full.
     */
    double satoshis_mined = 0;
    /**
     * Step added on each mining tick. start_boost sets it to 0.034, and stopboost restores this
     * value.
     */
    double satoshis_toadd  = 0.0085;


    Handler handler_net = new Handler();
    Runnable runnable_net;
    int delay_net = 10000; //Delay for 10 seconds.  1000 milliseconds = 1 second

    Handler handler_mine = new Handler();
    Runnable runnable_mine;
    int delay_mine = 1000; //Delay for 1 second.  1000 milliseconds = 1 second

    Handler handler_boost = new Handler();
    Runnable runnable_boost;
    int delay_boost = 1000; //Delay for 1 second.  1000 milliseconds = 1 second
    /**
     * Ticks elapsed in the current boost. At one tick per second, 600 ticks are the ten minutes
     * the toasts promise.
     */
    int boost_seconds = 0;

    /**
     * Ad unit id passed on every load request.
     */
    String adunit = "ca-app-pub-0000000000000000/0000000000";
    private RewardedVideoAd mAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        alert = new AlertDialog.Builder(this);
        btn_start = findViewById(R.id.btn_start);
        btn_boost = findViewById(R.id.btn_boost);


        // Use an activity context to get the rewarded video instance.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        // Loads the first ad up front so the boost button can show one. Later loads happen after
        // each close or failed load.
        loadRewardedVideoAd();


    }

    private void loadRewardedVideoAd() {
        mAd.loadAd(adunit,
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem reward) {

        // When the button reads Start, startmine switches it to Stop, so the next check also
        // passes and the boost begins along with mining.
        if (btn_start.getText().toString().equals("Start")) {
            startmine();
        }
        if (btn_start.getText().toString().equals("Stop")) {
            Toast.makeText(this, "10 Minutes Boost Started..", Toast.LENGTH_SHORT).show();
            start_boost();

            //disable boost
            btn_boost.setTextColor(Color.parseColor("#FFFFFF"));
            // Disabling the button is also the flag the boost tick checks to keep rescheduling
            // itself.
            btn_boost.setEnabled(false);
            btn_boost.setBackgroundResource(R.drawable.roundcorner_gray_buttonstyle);
        }
    }


    @Override
    public void onRewardedVideoAdClosed() {
        // A shown ad is used up, so the next one is requested on close to keep the boost button
        // usable.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Requests again straight away after a failed load.
        loadRewardedVideoAd();
    }


    @Override
    public void onRewardedVideoAdLeftApplication() {}


    @Override
    public void onRewardedVideoAdLoaded() {}

    @Override
    public void onRewardedVideoAdOpened() {}


    @Override
    public void onRewardedVideoStarted() {}

    @Override
    protected void onStart() {

        // Reads the saved balance before the screen starts, so the label and in-memory totals
        // match what onPause last stored.
        retrive_walbalance();

        super.onStart();
    }

    private void checknet() {


        // Kept from the start, so stopmine can cancel the first check too.
        runnable_net = new Runnable() {
            public void run() {

                // If connected, it polls again in ten seconds; otherwise stopmine cancels this
                // loop along with the mining and boost loops.
                if(!isConnected()) {
                    Toast.makeText(MainActivity.this, "Check your Internet Connection or Restart app", Toast.LENGTH_LONG).show();
                    stopmine();
                }else {
                    handler_net.postDelayed(runnable_net, delay_net);
                }
            }
        };
        handler_net.postDelayed(runnable_net, delay_net);

    }


    public void retrive_walbalance(){

        // Uses the same file and keys as save_walbalance, and the values are strings written by
        // convertDOuble.
        SharedPreferences sp = getSharedPreferences("FILE_wallet_prefernce", MODE_PRIVATE);
        String default_val = null;
        TextView txt_walletBal = findViewById(R.id.txt_walletBal);

        // When nothing has been saved yet, the label and the zero fields are left as they are.
        if(sp.getString("walBal", default_val) != null) {
            txt_walletBal.setText(sp.getString("walBal", default_val));

            //converting to double to +
            walBalance = Double.parseDouble(sp.getString("walBal", default_val));
            totMined = Double.parseDouble(sp.getString("totMined", default_val));
        }

    }


    private void save_walbalance() {

        SharedPreferences sp = getSharedPreferences("FILE_wallet_prefernce", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        // Stored as US-locale text so that Double.parseDouble in retrive_walbalance can read it
        // back.
        edit.putString("walBal", convertDOuble(walBalance));
        edit.putString("totMined", convertDOuble(totMined));
        // apply writes in the background, so onPause does not wait on disk.
        edit.apply();

    }





    @Override
    protected void onPause() {

        // Saving comes before stopmine. stopmine clears the partial progress but not the balance,
        // so leaving the screen keeps mined units but loses the current arc.
        save_walbalance();
        stopmine();

        mAd.pause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        mAd.resume(this);
        super.onResume();
    }


    @Override
    public void onDestroy() {
        mAd.destroy(this);
        super.onDestroy();
    }


    public boolean isConnected(){
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online, and no active network gives false.
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    public void menu_click(View view) {

        GridLayout grd = findViewById(R.id.gridLayout);
        // Toggles the menu grid between shown and fully removed from the layout.
        if(grd.getVisibility() == View.VISIBLE)
             grd.setVisibility(View.GONE);
        else
            grd.setVisibility(View.VISIBLE);
    }

    public void Rate_us(View view) {

        alert = new AlertDialog.Builder(this);

        alert.setTitle("Enjoying Our App?");
        alert.setMessage("How Would You Like To Rate US ? \nPlease be kind and Rate Us More and help.");

        alert.setPositiveButton("4 - 5", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                // The market URI opens the store listing for this app's own package name.
                i.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(i);
            }
        });

        alert.setNegativeButton("1 - 3", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alert.create();
        alert.show();
    }

    public void Share_app(View view) {

        Intent sendIntent = new Intent();

        String msg = "hy, Check Out this Free Bitcoin Miner! \nhttp://miner-app.example/get";

        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    public void MoreApps(View view) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:Example Developer "));
        startActivity(intent);
    }

    //Contact us -send email
    public void Send_email(View view) {


        final String[] TO = {"support@company.example"};

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);

        // The subject uses the app label resource, so it follows the app's name and language.
        final int stringId = this.getApplicationInfo().labelRes;
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "About the App - "+this.getString(stringId) );
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }


    public void withdraw(View view) {

        Intent intent = new Intent(this, WithdrawActivity.class);
        startActivity(intent);
    }

    public void btn_start_click(View view) {
        String startstop = btn_start.getText().toString();
        // The button label is the mining state: Start means idle and Stop means running.
        if(startstop.equals("Start")) {
            Toast.makeText(this,"Mining Started..",Toast.LENGTH_SHORT).show();
            //start mining
            startmine();
        }

        // Stopping asks for confirmation first, and only YES calls stopmine.
        if(startstop.equals("Stop")) {

            alert = new AlertDialog.Builder(this);
            alert.setTitle("Stop Mining!");
            alert.setMessage("Are you sure? Press 'No' to Cancel");

            alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                     /*
                     * clr handler callbacks..
                     * mining=off,boost=off;
                     * return to stop state
                     * */

                    stopmine();
                    dialog.dismiss();
                }
            });

            alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alert.create();
            alert.show();
        }//stop

    }

    private void stopmine() {
        // Removing the callbacks ends the tick and network loops, since each one continues only by
        // posting the same runnable again.
        handler_mine.removeCallbacks(runnable_mine);
        handler_net.removeCallbacks(runnable_net);
        satoshis_mined = 0 ;
        boost_seconds = 0 ;
        // Runs even when no boost is active. It resets the step and re-enables the boost button.
        stopboost();


        ArcProgress arcmine = findViewById(R.id.arc_mine);
        arcmine.setProgress(0);
        // Setting Start also keeps a tick that is already running from rescheduling itself.
        btn_start.setText("Start");
    }

    private void startmine() {

        // Network polling starts with mining and is cancelled by stopmine.
        checknet();
        btn_start.setText("Stop");
        //start progress

        // Kept from the start, so stopmine can cancel the first tick too.
        runnable_mine = new Runnable() {
            public void run() {

                // Example: at 0.0085 per tick, tick 117 gives 0.9945 (shown as 99) and tick 118
                // gives 1.003, so one unit takes about two minutes. Boosted at 0.034, the arc
                // fills on tick 30.
                satoshis_mined = satoshis_mined + satoshis_toadd;
                int perctage = (int)(satoshis_mined*100);
                ArcProgress arcmine = findViewById(R.id.arc_mine);
                arcmine.setProgress(perctage);


                if(perctage >= 100){
                    // Each full arc adds one hundred-millionth to both totals, and the result is
                    // saved at once.
                    walBalance = walBalance + (1*(1/100000000.0000));
                    totMined = totMined + (1*(1/100000000.0000));
                    satoshis_mined = 0 ;

                    TextView txt_walletBal = findViewById(R.id.txt_walletBal);
                    txt_walletBal.setText(convertDOuble(walBalance));
                    save_walbalance();
                }



                // Reschedules only while running, so the loop ends once the label reads Start.
                if (btn_start.getText().toString().equals("Stop")) {

                    handler_mine.postDelayed(runnable_mine, delay_mine);
                }
            }
        };
        handler_mine.postDelayed(runnable_mine, delay_mine);

    }

    //condition if no remainder use without decimal style.  if remainder use with decimal style (8 places)
    public String convertDOuble(double floatval){


        // Whole values print with no decimals and anything with a fraction prints with exactly
        // eight places: 2.0 gives 2 and 0.00000003 gives 0.00000003.
        boolean decimalFloat = (floatval - (int)floatval)>0.0;


        DecimalFormat formatter;
        if(decimalFloat) {
            formatter = new DecimalFormat("0.00000000");
        }else {
            formatter = new DecimalFormat("0");
        }
        // The value is saved and parsed back with Double.parseDouble, so it must not follow the locale.
        formatter.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));

        return formatter.format(floatval);
    }

    public void btn_boost_click(View view) {


        // A disabled button means a boost is already running, so the click does nothing until
        // stopboost re-enables it.
        if(btn_boost.isEnabled()) {
            // Only a loaded ad can be shown. Otherwise the user is asked to retry while loading
            // continues.
            if (mAd.isLoaded()) {
                mAd.show();
                Toast.makeText(this, "Watch Video & Get 10 Minutes Boost Reward..", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Sorry, Try after few Seconds!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private boolean start_boost() {
        satoshis_toadd = 0.034; //0.0085 * 4


        // The first tick is posted as an anonymous runnable that stores itself in runnable_boost
        // when it first runs, so stopboost can cancel the later ticks.
        return handler_boost.postDelayed(new Runnable() {
            public void run() {

                boost_seconds = boost_seconds + 1;
                // Progress rises 0.166 percent per tick: 300 ticks give 49, and tick 600 gives 99
                // just before stopboost resets the arc to 0.
                int perctage = (int)(boost_seconds*0.166);
                ArcProgress arc_boost = findViewById(R.id.arc_boost);
                arc_boost.setProgress(perctage);

                // stopboost re-enables the button, so the check below skips rescheduling and the
                // loop ends.
                if(boost_seconds >= 600){
                    stopboost();
                }

                if(!btn_boost.isEnabled()) {
                    runnable_boost = this;
                    handler_boost.postDelayed(runnable_boost, delay_boost);
                }

            } //end run
        }, delay_boost);


    }

    private void stopboost() {
        handler_boost.removeCallbacks(runnable_boost);
        boost_seconds = 0 ;
        // Mining that is still running keeps going at the normal rate from its next tick.
        satoshis_toadd = 0.0085;

        //reset progress
        ArcProgress arc_boost = findViewById(R.id.arc_boost);
        arc_boost.setProgress(0);

        //enable boost
        btn_boost.setTextColor(Color.parseColor("#00afe2"));
        btn_boost.setEnabled(true);
        btn_boost.setBackgroundResource(R.drawable.roundcorner_white_buttonstyle);
    }




    public void btn_blog_click(View view) {
        Intent intent = new Intent(this, BlogActivity.class);
        startActivity(intent);
    }

}
