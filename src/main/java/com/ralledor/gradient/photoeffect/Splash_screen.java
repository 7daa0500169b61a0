package com.ralledor.gradient.photoeffect;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen that shows an interstitial ad if one loads. It moves on to ActivityHome
 * after 4 seconds, unless it is closed before then.
 */
public class Splash_screen extends Activity {
    Timer timer;
    Intent intent;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    private InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fulladd));

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad only once it has loaded. If it fails to load, nothing happens and
                // the timer still moves on.
                if (interstitialAd.isLoaded()) {
                   interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

        });




        timer = new Timer();
        // Runs on the Timer thread 4000 ms after onCreate, whatever the state of the ad, unless the
        // splash is destroyed first (onDestroy cancels it). finish() removes the splash from the back stack.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                intent = new Intent(getApplicationContext(), ActivityHome.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        },4000);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

}
