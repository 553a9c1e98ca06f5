/*
 * Shows a splash layout, then after a 3000 ms delay checks ad consent and moves on to
 * MenuActivity. onResume posts the delayed step through the handler field, and back, home, a
 * non-OK consent result and destruction cancel it through removeHandler. The step hides the layout
 * and asks GdprHelper for the consent status. An EEA user with UNKNOWN status is sent to
 * GdprActivity for a result. Every other outcome, including a failed update, opens the menu and
 * finishes the splash.
 */
package com.jalbeza.app.tattoo_salon.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.camocode.android.ads.AdsManager;
import com.camocode.android.ads.gdpr.GdprActivity;
import com.camocode.android.ads.gdpr.GdprHelper;
import com.camocode.android.ads.homewatcher.HomeWatcher;
import com.camocode.android.ads.homewatcher.OnHomePressedListener;
import com.camocode.android.common.tools.CMLog;
import com.camocode.android.common.tools.CMTools;
import com.jalbeza.app.tattoo_salon.Const;
import com.jalbeza.app.tattoo_salon.R;
import com.google.ads.consent.ConsentStatus;

public class SplashActivity extends AppCompatActivity implements Const, OnHomePressedListener {

    /**
     * Request code matched in onActivityResult; results for any other code fall through the outer
     * switch and are ignored.
     */
    private static final int GDPR_ACTIVITY_REQUEST = 1;
    /**
     * Non-null from the moment the delayed step is posted, and still non-null after it has run, so
     * only removeHandler lets a later onResume post the step again.
     */
    private Handler handler;
    private AdsManager adsManager;

    RelativeLayout rootLayout;
    private HomeWatcher homeWatcher;

    private void launchGdpr() {
        startActivityForResult(new Intent(this, GdprActivity.class), GDPR_ACTIVITY_REQUEST);
    }

    /**
     * finish() takes the splash off the back stack, so pressing back in the menu does not return
     * here.
     */
    private void launchMenu() {
        startActivity(new Intent(SplashActivity.this, MenuActivity.class));
        finish();
    }

    /**
     * Drops all pending callbacks so a splash left by back or home, or destroyed, never opens the
     * next screen afterwards.
     */
    private void removeHandler() {
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * The null check keeps repeated onResume calls, such as the one after a pause, from queuing a
     * second step; the 3000 ms counts from the resume that posted it.
     */
    private void startFirstInterstitial() {
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootLayout.setVisibility(View.GONE);

                    GdprHelper.updateConsentStatus(SplashActivity.this, new GdprHelper.OnRequestConsentCallback() {
                        @Override
                        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                            // Both conditions must hold for the consent form: an EEA user with any
                            // other status, or any user outside the EEA, goes straight to the
                            // menu.
                            if (GdprHelper.isEEATeritory(SplashActivity.this)
                                    && ConsentStatus.UNKNOWN.equals(consentStatus)) {
                                launchGdpr();
                            } else {
                                launchMenu();
                            }
                        }

                        @Override
                        public void onFailedToUpdateConsentInfo(String errorDescription) {
                            launchMenu();
                        }
                    });
                }
            }, 3000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case GDPR_ACTIVITY_REQUEST:
                // Only RESULT_OK continues to the menu; any other result shows the splash again,
                // and the onResume that follows runs the consent flow anew.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        launchMenu();
                        break;
                    default:
                        removeHandler();
                        rootLayout.setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        removeHandler();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        rootLayout = findViewById(R.id.rootLayoutSplash);

        homeWatcher = new HomeWatcher(this);
        homeWatcher.setOnHomePressedListener(this);
        homeWatcher.startWatch();

        // AdsManager and HomeWatcher are created before the GL check, so onPause, onResume and
        // onDestroy can use them even when onCreate returns early.
        adsManager = new AdsManager(this);

        // When isGL20Available is false, the logger switch and CMTools.init are skipped, but
        // onResume still starts the splash timer.
        if (!CMTools.isGL20Available(this))
            return;

        CMLog.setLoggerEnabled(false);
        CMTools.init(this);
    }

    @Override
    public void onDestroy() {
        removeHandler();
        adsManager.onDestroy(this);
        homeWatcher.stopWatch();

        super.onDestroy();
    }

    @Override
    public void onHomeLongPressed() {
        removeHandler();
    }

    @Override
    public void onHomePressed() {
        removeHandler();
    }

    @Override
    protected void onPause() {
        adsManager.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume(this);

        startFirstInterstitial();
    }
}
