// Stand-in for Google Mobile Ads' InterstitialAd (no registry here serves that SDK). No ad network
// is reachable, so a load always fails, the listener hears of it later on the main thread, and
// nothing is ever loaded to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		adRequest.failLater(() -> adListener);
	}

	public boolean isLoaded() {
		return false;
	}

	/** With nothing loaded there is nothing to show. */
	public void show() {
	}
}
