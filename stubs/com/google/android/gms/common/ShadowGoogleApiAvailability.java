/*
 * Stand-in for Google Play services on the device, as a Robolectric shadow (robolectric.properties
 * lists it): the host says whether Play services are installed and up to date, and
 * GoogleApiAvailability answers from that. A new sandbox starts with none.
 */
package com.google.android.gms.common;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    private static int availability = ConnectionResult.SERVICE_MISSING;

    /** The host's Play services state, a ConnectionResult code. */
    public static void setAvailability(int connectionResult) {
        availability = connectionResult;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    @Resetter
    public static void reset() {
        availability = ConnectionResult.SERVICE_MISSING;
    }
}
