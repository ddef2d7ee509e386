/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad service,
 * so no ad is ever shown. See README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Completes initialisation at once, with nothing to start; the request configuration has no
 * service to go to.
 */
public class MobileAds {
	public static void setRequestConfiguration(RequestConfiguration configuration) {
	}

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		listener.onInitializationComplete(new InitializationStatus() {
		});
	}
}
