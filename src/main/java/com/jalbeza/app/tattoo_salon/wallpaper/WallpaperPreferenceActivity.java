/*
 * Settings screen for the wallpaper. Its preferences are bound to the shared-preferences file
 * named by Preferences.Keys.Prefs in multi-process mode, so the stored values are reloaded when
 * they are read from another process. onCreate loads the XML screen and the list layout, sets the
 * shortcut checkbox from the stored value, and then saves each change through the Preferences
 * helper. Back goes through loadInterstitialEnd, which simply finishes the activity on the UI
 * thread.
 */
package com.jalbeza.app.tattoo_salon.wallpaper;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.jalbeza.app.tattoo_salon.Const;
import com.jalbeza.app.tattoo_salon.R;
import com.jalbeza.app.tattoo_salon.helpers.Preferences;

public class WallpaperPreferenceActivity extends PreferenceActivity implements Const {

    // CheckBox preference to enable/disable shortcuts
    CheckBoxPreference checkBoxPreference;

    /**
     * Finishes the activity through runOnUiThread, so it can be called from any thread.
     */
    protected void loadInterstitialEnd() {
        runOnUiThread(new Runnable() {
            public void run() {
                WallpaperPreferenceActivity.this.finish();
            }
        });
    }

    /**
     * super is not called; closing the screen is left to loadInterstitialEnd.
     */
    @Override
    public void onBackPressed() {
        loadInterstitialEnd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set preference settings
        @SuppressWarnings("deprecation")
        PreferenceManager preferenceManager = getPreferenceManager();
        // The name and mode must be set before addPreferencesFromResource, so the inflated
        // preferences read and write this file.
        preferenceManager.setSharedPreferencesName(Preferences.Keys.Prefs);
        preferenceManager.setSharedPreferencesMode(MODE_MULTI_PROCESS);
        // Add the preferences resource
        addPreferencesFromResource(R.xml.wallpaper_settings);
        // Add the preference layout
        setContentView(R.layout.list_preferences);
        // Get shortcut view
        checkBoxPreference = (CheckBoxPreference) getPreferenceScreen().findPreference("prefs-wallpaper-shortcut");
        // Get shortcuts value preference
        boolean shortcutsIntroOpen = Preferences.getBoolean(this, "prefs-wallpaper-shortcut", Boolean.FALSE);
        // Show the stored shortcut value
        checkBoxPreference.setChecked(shortcutsIntroOpen);
        // Set the on Preference Change Listener
        checkBoxPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Preferences.putBoolean(WallpaperPreferenceActivity.this, "prefs-wallpaper-shortcut", ((Boolean) newValue).booleanValue());
                return false;
            }
        });
        // Returning true lets the checkbox accept the new value and show the toggled state.
        getPreferenceScreen().findPreference("prefs-wallpaper-shortcut").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Preferences.putBoolean(WallpaperPreferenceActivity.this, "prefs-wallpaper-shortcut", ((Boolean) newValue).booleanValue());
                return true;
            }
        });
    }

    /**
     * These lifecycle overrides only forward to super.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
