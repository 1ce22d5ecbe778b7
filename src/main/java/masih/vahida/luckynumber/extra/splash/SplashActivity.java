/*
 * Shows one interstitial ad at launch, then opens MainActivity and closes itself. onCreate builds
 * the ad, attaches a listener and starts loading. A successful load shows the ad, a failed load
 * goes straight to MainActivity, and closing the ad goes there too. Ad_status_ready lets only the
 * first load or failure callback act. The splash layout is set when the window gains focus.
 */
package masih.vahida.luckynumber.extra.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import masih.vahida.luckynumber.MainActivity;
import masih.vahida.luckynumber.R;

public class SplashActivity extends Activity {
    /**
     * Created in onCreate; the callbacks and show_interstitial_ad rely on it being set.
     */
    InterstitialAd mInterstitialAd;

    String Tag = "SplashActivity";
    /**
     * Set after the first load or failure callback, so later callbacks only log.
     */
    boolean Ad_status_ready = false;
    /**
     * Guards next_step so it navigates at most once.
     */
    boolean One_time_flag = false;

    public void show_interstitial_ad() {
        // If the ad is not ready, the ad is skipped and MainActivity opens directly.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            goto_main_activity();
        }
    }

    //Request new Interstitial Ad From Admob
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ADMOB_INTERSTITIAL_AD_UNIT_ID));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                goto_main_activity();
                Log.i(Tag, "Interstitial Ad closed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only the first result navigates, so a later failure cannot start MainActivity a
                // second time.
                if (!Ad_status_ready)
                    goto_main_activity();
                Ad_status_ready = true;
                Log.i(Tag, "Interstitial Ad Failed");
            }

            @Override
            public void onAdLoaded() {
                // The flag is set after the check, so the first load shows the ad and later loads
                // do not.
                if (!Ad_status_ready)
                    show_interstitial_ad();
                Ad_status_ready = true;
                Log.i(Tag, "Interstitial Ad loaded");
            }
        });
        //Request New Admob Interstitial
        requestNewInterstitial();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs each time focus is gained, so the layout is inflated again whenever the window
            // regains focus.
            setContentView(R.layout.activity_splash);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 2000);
        }
    }

    void next_step() {
        if (One_time_flag) return;
        One_time_flag = true;
        goto_main_activity();
    }

    void goto_main_activity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // finish removes the splash from the back stack, so pressing Back in MainActivity does not
        // return here.
        startActivity(intent);
        finish();
    }
}
