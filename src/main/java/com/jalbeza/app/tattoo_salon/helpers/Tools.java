/*
 * Static helpers: a Wi-Fi and mobile connectivity check, a non-empty string test, and a Google
 * Play services check that may show a resolution dialog. It also holds a user-name character check
 * and two accessors that return Pass.decrypt of fixed encoded strings. No method keeps state
 * between calls.
 */
package com.jalbeza.app.tattoo_salon.helpers;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.jalbeza.app.tattoo_salon.Const;
import com.jalbeza.app.tattoo_salon.tools.Pass;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class Tools implements Const {

    /**
     * Decrypts on every call; the result is not cached.
     */
    public static String getA() {
        return Pass.decrypt("AgQaDAMRdB5hHgsQdHsbAQ4PEh4=");
    }

    public static String getB() {
        return Pass.decrypt("OygdAyA0GT4lIgYzDwAqHCg1KDYZOWIxLxYdOWIrCBkEfT0sMRsjDw==");
    }

    /**
     * Counts only Wi-Fi and mobile networks as connected. Any exception while querying is logged
     * and yields false.
     */
    public static Boolean isNetAvailable(final Context ctx) {
        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) ctx.getSystemService(ctx.CONNECTIVITY_SERVICE));
            final NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            final NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((wifiNetwork != null && wifiNetwork.isConnected()) || (mobileNetwork != null && mobileNetwork.isConnected())) {
                Log.d("Net status:", "true");
                return true;
            } else {
                Log.d("Net status:", "false");
                return false;
            }
        } catch (Exception ex) {
            Log.e("Error", "checking connection", ex);
        }
        return false;
    }

    /**
     * null and "" give false; a string of only spaces gives true.
     */
    public static boolean notEmpty(final String value) {
        return (value != null && value.length() > 0);
    }

    /**
     * Returns false whenever the result is not SUCCESS, whether or not a dialog is shown. The
     * dialog uses request code 1 for the activity's result.
     */
    public static boolean checkGooglePlayServices(Activity ctx) {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int res = api.isGooglePlayServicesAvailable(ctx);
        if (res != ConnectionResult.SUCCESS) {
            if (api.isUserResolvableError(res)) {
                api.getErrorDialog(ctx, res, 1).show();
            } else {
                Log.i("Coloring", "This device is not supported.");
            }
            return false;
        }
        return true;
    }


    // Returns false if the user name contains any disallowed character
    public static boolean validateUserName(String userName) {

        // A null userName throws NullPointerException. For example, "john doe" fails on the space
        // and "jo.hn" on the dot.
        final String[] unallowedCharacters = {".", "#", "$", "[", "]", " "};
        for (final String unallowedCharacter : unallowedCharacters) {

            if (userName.contains(unallowedCharacter)) {
                return false;
            }

        }

        return true;
    }

}
