// Stand-in for Google Mobile Ads' AdRequest (no registry here serves that SDK): an empty request.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {

	static final int ERROR_CODE_NETWORK_ERROR = 2;

	/**
	 * No ad network can be reached from here, so every load fails: the listener set by the time
	 * the main thread gets to it hears of a network error.
	 */
	void failLater(Supplier<AdListener> listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			AdListener adListener = listener.get();
			if (adListener != null) {
				adListener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
			}
		});
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
