// Stand-in for com.google.ads.consent.ConsentStatus (outside code): the ad consent states.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
