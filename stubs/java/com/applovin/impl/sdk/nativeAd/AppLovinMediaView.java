// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not in this build: it serves ads from
// AppLovin's servers, which can't be reached here. The SDK initialises; every ad load fails (no fill)
// and no ad is ever ready, so nothing is shown or rewarded.
package com.applovin.impl.sdk.nativeAd;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The media view of a loaded native ad; with no ads here none is ever created by the stand-in.
 */
public class AppLovinMediaView extends FrameLayout {
    public AppLovinMediaView(Context context) {
        super(context);
    }
}
