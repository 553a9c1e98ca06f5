// Stand-in for com.camocode.android.ads.homewatcher.OnHomePressedListener (outside code).
package com.camocode.android.ads.homewatcher;

public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
