/*
 * Shows a birth-date picker and a From/To range, saves them through Preferences, and on Generate
 * prints six numbers derived from the birth date and today's date by stepping through the range
 * with wrap-around. Every Generate click also counts toward an interstitial ad. A rewarded video
 * gates three random "atomic" numbers, and the rewarded ad is reloaded after each outcome so the
 * next request has a new one. The back key opens an exit dialog whose choices end the process.
 * Layout scaling is deferred to the first global layout, because view sizes are zero before then.
 */
package masih.vahida.luckynumber;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Calendar;
import java.util.Random;

import masih.vahida.luckynumber.extra.frame.FrameHelper;
import masih.vahida.luckynumber.extra.preferences.Preferences;

public class MainActivity extends AppCompatActivity {
    /**
     * Holds the six daily numbers; slot 0 is the base that slots 1 to 5 are stepped from.
     */
    private int[] Lucky_number = new int[6];
    private DatePicker Date_picker;
    private TextView Birthday_Text;
    private TextView From_text,To_text;
    private NumberPicker From_picker,To_picker;
    private Button Generate_button;
    private Button Atomic_button;
    private TextView Lucky_numbers_text;
    private Button Online_roulette_button;
    private LinearLayout adscontainer;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private RelativeLayout Main_layout;
    private RelativeLayout Parent_layout;
    private boolean Interstitial_show_flag = false;
    /**
     * Counts Generate clicks since the last interstitial attempt.
     */
    private int Ad_counter = 0;
    /**
     * Threshold for Ad_counter; since the check is strictly greater, an interstitial is attempted
     * on the 5th, 10th, 15th click and so on.
     */
    private int Ads_intensity = 4;

    /**
     * Replaced by load_rewarded_ad on every reload, so show_atomic_numbers_ad checks the newest
     * instance.
     */
    private RewardedAd rewardedAd;

    private String Tag = "MainActivity";

    /**
     * If the interstitial has not loaded, this logs and does nothing; the click that reached the
     * threshold still resets the counter, so the next attempt waits another five clicks.
     */
    void show_interstitial(){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    /**
     * Trace: counter goes 1, 2, 3, 4, then 5 > 4 resets it to 0 and tries to show the ad.
     */
    void count_interstitial_ads(){
        Ad_counter++;
        if(Ad_counter>Ads_intensity){
            Ad_counter = 0;
            show_interstitial();
        }
    }

    /**
     * Builds a new RewardedAd each call instead of reusing the old one; the callbacks only log,
     * and readiness is checked later with isLoaded.
     */
    void load_rewarded_ad(){
        rewardedAd = new RewardedAd(this, getString(R.string.ADMOB_REWARDED_VIDEO_AD_UNIT_ID));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.i(Tag, "Rewarded Ad loaded.");
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                // Ad failed to load.
                Log.i(Tag, "Rewarded Ad Failed to Load.");
            }
        };
        // Loading is asynchronous, so an ad requested here may still be unavailable when the
        // Atomic dialog's Ok is pressed.
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * Ads are initialised and requested first, then views are bound, saved values restored,
     * scaling scheduled and click listeners attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialisation comes before any ad request in this method.
        MobileAds.initialize(this, getString(R.string.ADMOB_APP_ID));

        load_rewarded_ad();

        Main_layout = findViewById(R.id.Main_Main_Layout);
        Parent_layout = findViewById(R.id.Main_Parent_Layout);
        Date_picker = findViewById(R.id.Main_Date_Picker);
        Birthday_Text = findViewById(R.id.Main_Birthday_Text);
        From_text = findViewById(R.id.Main_From_Text);
        To_text = findViewById(R.id.Main_To_Text);
        From_picker = findViewById(R.id.Main_From_Number_Picker);
        To_picker = findViewById(R.id.Main_To_Number_Picker);
        Generate_button = findViewById(R.id.Main_Generate_Button);
        Atomic_button = findViewById(R.id.Main_Atomic_Button);
        Lucky_numbers_text = findViewById(R.id.Main_Lucky_Numbers_Text);
        adscontainer = findViewById(R.id.adsContainer);
        mAdView = findViewById(R.id.adView);
        Online_roulette_button = findViewById(R.id.Main_Roulette_Button);

        // banner ad load
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // interstitial ad load
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ADMOB_INTERSTITIAL_AD_UNIT_ID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if(!Interstitial_show_flag) {
                    Interstitial_show_flag = true;
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        // read back previously saved values
        int year = Preferences.getInstances(this).GetBirthYear();
        int month = Preferences.getInstances(this).GetBirthMonth();
        int day = Preferences.getInstances(this).GetBirthDay();
        // DatePicker months are 0-based, matching the value saved from getMonth, so the stored
        // month round-trips unchanged.
        Date_picker.updateDate(year,month,day);

        // Min and max are set before setValue, because NumberPicker limits the value to its
        // current range; a saved value outside 0 to 100 is brought into it.
        From_picker.setMinValue(0);
        From_picker.setMaxValue(100);
        From_picker.setValue(Preferences.getInstances(this).GetFromNumber());

        To_picker.setMinValue(0);
        To_picker.setMaxValue(100);
        To_picker.setValue(Preferences.getInstances(this).GetToNumber());

        // initialize scalable layout
        frameHelperInit();

        // Generate numbers button click event
        Generate_button.setOnClickListener(new View.OnClickListener() {
            // Selections are saved before the numbers are generated, so the next launch restores
            // what produced the shown result.
            @Override
            public void onClick(View view) {
                // save current selected values
                Preferences.getInstances(MainActivity.this).SaveBirthYear(Date_picker.getYear());
                Preferences.getInstances(MainActivity.this).SaveBirthMonth(Date_picker.getMonth());
                Preferences.getInstances(MainActivity.this).SaveBirthDay(Date_picker.getDayOfMonth());
                Preferences.getInstances(MainActivity.this).SaveFromNumber(From_picker.getValue());
                Preferences.getInstances(MainActivity.this).SaveToNumber(To_picker.getValue());

                // show interstitial
                count_interstitial_ads();

                // generate numbers
                generate_lucky_numbers();
            }
        });


        // Online Roulette button click event listener
        Online_roulette_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme needs an installed store app to resolve it; otherwise
                // startActivity throws and the toast below is shown.
                Uri uri = Uri.parse("market://details?id=com.example.onlineroulette");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try{
                    startActivity(goToMarket);
                }catch(ActivityNotFoundException e){
                    Toast.makeText(MainActivity.this,"Google Play not found", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Atomic numbers button click event listener
        Atomic_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog only explains the feature; Ok goes to the rewarded-ad path, and
                // Cancel or dismissal do nothing.
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("Atomic Numbers")
                        .setMessage("Daily Lucky Numbers change daily based on your Birth Date and date of the day.\n" +
                                "But there are some other lucky numbers that we call Atomic numbers. " +
                                "Those can be generated based on the time of the day.\n" +
                                "To see those numbers, you must see the following video til the end while numbers are being generated.\n" +
                                "Press Ok to watch the video and the Atomic numbers."
                        )
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                show_atomic_numbers_ad();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface arg0) {
                                // Cancel listener - do nothing
                            }
                        })
                        .show();
            }
        });
    }
    /**
     * Atomic numbers appear only through onUserEarnedReward; every other path, including an ad not
     * loaded yet, shows the "not available" dialog and requests a new ad.
     */
    void show_atomic_numbers_ad(){
        if (rewardedAd.isLoaded()) {
            // Each callback calls load_rewarded_ad, so the field is replaced while the current ad
            // is still showing; the callbacks act on the shown ad, not the field.
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                    load_rewarded_ad();
                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                    load_rewarded_ad();
                }

                // The reward callback is the only place show_atomic_numbers is called, so closing
                // the video early shows nothing.
                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    show_atomic_numbers();
                    load_rewarded_ad();
                }

                // The same message as the not-loaded branch, so the user sees one failure text
                // either way.
                @Override
                public void onRewardedAdFailedToShow(AdError adError) {
                    // Ad failed to display.
                    show_general_dialog("Atomic Numbers","Your Atomic Numbers are not available at this time!\nTry again.","Ok");
                    load_rewarded_ad();
                }
            };
            // show needs this activity as host; results arrive only through adCallback.
            rewardedAd.show(this, adCallback);
        } else {
            Log.d(Tag, "The rewarded ad wasn't loaded yet.");
            show_general_dialog("Atomic Numbers","Your Atomic Numbers are not available at this time!\nTry again.","Ok");
            load_rewarded_ad();
        }
    }

    /**
     * Unlike the daily numbers, these come from a fresh Random, so repeated rewards give different
     * values for the same settings.
     */
    void show_atomic_numbers(){
        Random random = new Random();
        // nextInt needs a positive bound, so a reversed range falls back to the "from" value
        int range = Math.max(1, To_picker.getValue() - From_picker.getValue() + 1);
        // The three draws are independent, so the same value can appear more than once.
        String Message = "Your Atomic Numbers Are:\n\n";
        // Each value falls in From to From + range - 1, so To itself is drawn too, as in the daily
        // numbers. From 10 and To 20 give 10 to 20.
        Message += String.valueOf(random.nextInt(range) + From_picker.getValue()) + " , ";
        Message += String.valueOf(random.nextInt(range) + From_picker.getValue()) + " , ";
        Message += String.valueOf(random.nextInt(range) + From_picker.getValue());

        show_general_dialog("Atomic Numbers",Message,"Ok");
    }

    /**
     * The dialog is built on the UI thread, so ad callbacks can call this whatever thread they run
     * on.
     */
    private void show_general_dialog(final String title, final String message, final String positive_button){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(positive_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // nothing to do
                            }
                        })
                        .show();
            }
        });
    }
    /**
     * Repeated wrap-around stepping: starting at From, each step adds 1 and jumps back to From
     * once the value passes To, so n steps give From + n mod (To - From + 1) when From is at most
     * To. If To is below From, every step resets, and any nonzero step count ends on From.
     */
    void generate_lucky_numbers(){


        // Mixing the picker date with today's date makes the result change daily but stay the same
        // for the whole of one day.
        Calendar calendar = Calendar.getInstance();
        // Both month values are 0-based, so in January, or for a January birth date, the month
        // product is zero. The loop below runs number_a times, which is at least the sum of the
        // two years.
        int number_a = Date_picker.getYear() + calendar.get(Calendar.YEAR) +
                Date_picker.getMonth()*calendar.get(Calendar.MONTH) + Date_picker.getDayOfMonth() * calendar.get(Calendar.DAY_OF_MONTH);

        // Worked example: number_a 25, From 1, To 10: the cycle is 10 long, 25 mod 10 = 5, so slot
        // 0 ends at 6.
        Lucky_number[0] = From_picker.getValue();
        // Stepping one at a time keeps the wrap rule identical for all slots.
        for(int i=0;i<number_a;i++){
            Lucky_number[0]++;
            if(Lucky_number[0] > To_picker.getValue())
                Lucky_number[0] = From_picker.getValue();
        }

        // Slots 1 to 5 step from slot 0's value by that value plus 4, 9, 13, 15 and 23, so they
        // depend on what slot 0 holds, not on its step count. With slot 0 at 6 and range 1 to 10,
        // slot 1 takes 10 steps, a full cycle, and lands on 6 again.
        Lucky_number[1] = Lucky_number[0];
        // The bound is read once at loop start; Lucky_number[0] is not changed inside, so the
        // count stays fixed.
        for(int i=0 ;i<(Lucky_number[0] + 4) ;i++){
            Lucky_number[1]++;
            if(Lucky_number[1] > To_picker.getValue())
                Lucky_number[1] = From_picker.getValue();
        }

        Lucky_number[2] = Lucky_number[0];
        for(int i=0 ;i<(Lucky_number[0] + 9) ;i++){
            Lucky_number[2]++;
            if(Lucky_number[2] > To_picker.getValue())
                Lucky_number[2] = From_picker.getValue();
        }

        Lucky_number[3] = Lucky_number[0];
        for(int i=0 ;i<(Lucky_number[0] + 13) ;i++){
            Lucky_number[3]++;
            if(Lucky_number[3] > To_picker.getValue())
                Lucky_number[3] = From_picker.getValue();
        }


        Lucky_number[4] = Lucky_number[0];
        for(int i=0 ;i<(Lucky_number[0] + 15) ;i++){
            Lucky_number[4]++;
            if(Lucky_number[4] > To_picker.getValue())
                Lucky_number[4] = From_picker.getValue();
        }

        Lucky_number[5] = Lucky_number[0];
        for(int i=0 ;i<(Lucky_number[0] + 23) ;i++){
            Lucky_number[5]++;
            if(Lucky_number[5] > To_picker.getValue())
                Lucky_number[5] = From_picker.getValue();
        }

        // The text points to the Atomic button, which appears only after the first generation.
        Lucky_numbers_text.setText("Your Today's Lucky Numbers:\n" + Lucky_number[0] + " , " + Lucky_number[1] + " , "
                + Lucky_number[2] + " , " + Lucky_number[3] + " , " + Lucky_number[4] + " , " + Lucky_number[5] +
                "\nUse button below to see Special Atomic Numbers also");
        // The Atomic button becomes visible only after the first generation.
        Atomic_button.setVisibility(View.VISIBLE);
    }

    /**
     * FrameHelper needs the real size of Main_layout, which is known only after layout, so setup
     * runs inside a global layout listener.
     */
    private void frameHelperInit() {
        // The listener removes itself on its first call, so later layout passes, such as those
        // caused by setText, do not run the setup again.
        Main_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The removeOnGlobalLayoutListener name exists from JELLY_BEAN on; older releases
                // only have removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Main_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else {
                    Main_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // init must run before getInstance, setView and setFrame, which use the instance
                // it creates with these dimensions.
                FrameHelper.init(MainActivity.this, Main_layout.getWidth(),Main_layout.getHeight());
                FrameHelper.getInstance().setView(Parent_layout);
                try{
                    FrameHelper.getInstance().setFrame(Date_picker,
                            Birthday_Text,From_text,From_picker,To_text,To_picker,
                            Generate_button,Lucky_numbers_text,Atomic_button,Online_roulette_button);
                }
                catch (Exception e){}

            } // End Of onGlobalLayout override function
        }); // End Of ViewTreeObserver.OnGlobalLayoutListener()
    } // End Of frameHelperInit function

    /**
     * Only the back key is handled; every key returns false.
     */
    @Override
    public boolean onKeyDown(int KeyCode,KeyEvent Key_Event){

        // A new exit dialog is built on every back press.
        if(KeyCode==KeyEvent.KEYCODE_BACK) {


            AlertDialog.Builder Exit_Alert_Builder = new AlertDialog.Builder(MainActivity.this);

            LayoutInflater Exit_Inflater = getLayoutInflater();
            View Exit_inflate = Exit_Inflater.inflate(R.layout.activity_exit,null);

            Exit_Alert_Builder.setView(Exit_inflate);
            // The custom view is set on the builder before create, so the buttons found below
            // belong to the shown dialog.
            AlertDialog Exit_Alert_Dialog = Exit_Alert_Builder.create();
            Exit_Alert_Dialog.setMessage("Exit");

            Exit_Alert_Dialog.show();
            // Dismissing the dialog with back or an outside touch also ends the process, the same
            // as the Exit button.
            Exit_Alert_Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            });
            // Views are looked up in the inflated exit layout, not the activity layout.
            Button Exit_Key = Exit_inflate.findViewById(R.id.exit_key);
            Button Rate_Key = Exit_inflate.findViewById(R.id.rate_key);
            Exit_Key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            });
            // The store page intent is started before the process is killed, so the browser or
            // store opens as a separate app.
            Rate_Key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String Current_App_Link = "http://market.android.com/details?id=com.example.luckynumber";
                    Udf_GotoUrl(Current_App_Link);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            });
        }
        // Returning false leaves the back event unconsumed by this method.
        return false;
    }
    /**
     * Opens any URI with ACTION_VIEW; unlike the roulette button, startActivity here has no
     * handler for ActivityNotFoundException.
     */
    public void Udf_GotoUrl(String Link){
        Uri Link_uri = Uri.parse(Link);
        Intent Browser_intent = new Intent(Intent.ACTION_VIEW,Link_uri);
        startActivity(Browser_intent);
    }
}
