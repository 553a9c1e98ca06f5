// Stand-in for com.camocode.android.common.tools.CMLog (outside code): a switchable debug log.
package com.camocode.android.common.tools;

import android.util.Log;

public class CMLog {

    private static boolean enabled = true;

    public static void setLoggerEnabled(boolean enabled) {
        CMLog.enabled = enabled;
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }
}
