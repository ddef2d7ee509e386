/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad service,
 * so no ad is ever shown. See README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An empty banner view: every load reports onAdFailedToLoad to the listener, after the call
 * returns, as the real view reports its results later.
 */
public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(new LoadAdError());
				}
			}
		});
	}
}
