// Stand-in for StartApp's StartAppSDK (no registry here serves that SDK): there is nothing to set
// up without its ad network.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String appId, boolean returnAdsEnabled) {
	}
}
