// Stand-in for com.camocode.android.common.tools.CMTools (outside code): device checks; no test-device bypass.
package com.camocode.android.common.tools;

import android.app.ActivityManager;
import android.content.Context;

public class CMTools {

    public static boolean isGL20Available(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public static void init(Context context) {
    }

    public static boolean isCMTestDevice(Context context) {
        return false;
    }
}
