// Stand-in for StartApp's StartAppAd (no registry here serves that SDK): no ad network is
// reachable, so no ad shows.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

	public static void showAd(Context context) {
	}
}
