// Stand-in for Google Mobile Ads' AdSize (no registry here serves that SDK).
package com.google.android.gms.ads;

public class AdSize {

	/** The screen's width, one banner high. */
	public static final AdSize SMART_BANNER = new AdSize();
}
