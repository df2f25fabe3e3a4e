/*
 * Stand-in for the Google Mobile Ads entry point, an ad service that is not served here: it
 * connects to nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void initialize(Context context, String applicationCode) {
	}
}
