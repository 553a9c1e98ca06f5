/*
 * Shows the start menu layout and wires its three buttons. Each click logs its own launcher event.
 * Start and Gallery then open AndroidLauncher with EXTRA_GALLERY false or true, and Share app
 * sends a plain-text share. shareApp is static so the game host can reuse it from its own
 * activity.
 */
package com.jalbeza.app.tattoo_salon.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalbeza.app.tattoo_salon.AndroidLauncher;
import com.jalbeza.app.tattoo_salon.Const;
import com.jalbeza.app.tattoo_salon.R;
import com.jalbeza.app.tattoo_salon.helpers.Analytics;

/**
 * The start menu: Start opens the game's main menu, Gallery the game's gallery of saved works,
 * Share app sends the app's text and link.
 */
public class MenuActivity extends Activity implements Const {

    /**
     * Also serves the game host's shareApp.
     */
    public static void shareApp(Activity activity) {
        // Logged before the chooser opens, so the event counts share attempts even when the user
        // cancels.
        Analytics.logShareEvent(activity, Analytics.AppShare);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The text and link are joined with no separator, so any spacing has to be inside
        // ShareText.
        share.putExtra(Intent.EXTRA_TEXT, Analytics.ShareText + Analytics.ShareLink);
        activity.startActivity(Intent.createChooser(share, null));
    }

    private void startGame(boolean gallery) {
        Intent intent = new Intent(this, AndroidLauncher.class);
        // AndroidLauncher reads this flag in onCreate to pick its first screen.
        intent.putExtra(AndroidLauncher.EXTRA_GALLERY, gallery);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        findViewById(R.id.buttonStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logLauncherButtonEvent(MenuActivity.this, Analytics.LauncherClickStart);
                startGame(false);
            }
        });
        findViewById(R.id.buttonGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logLauncherButtonEvent(MenuActivity.this, Analytics.LauncherClickGallery);
                startGame(true);
            }
        });
        findViewById(R.id.buttonShareApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logLauncherButtonEvent(MenuActivity.this, Analytics.LauncherClickShareApp);
                shareApp(MenuActivity.this);
            }
        });
    }
}
