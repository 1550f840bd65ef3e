// Stand-in for Google Mobile Ads' AdListener (no registry here serves that SDK): the callbacks
// the app overrides, each doing nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
