// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not in this build: it serves ads from
// AppLovin's servers, which can't be reached here. The SDK initialises; every ad load fails (no fill)
// and no ad is ever ready, so nothing is shown or rewarded.
package com.applovin.mediation.nativeAds;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A loaded native ad. The stand-in network never loads one, so nothing implements this.
 */
public abstract class MaxNativeAd {
    public abstract boolean isExpired();

    public abstract MaxNativeAdView getNativeAdView();

    public abstract void setNativeAdView(MaxNativeAdView nativeAdView);

    public abstract Double getStarRating();

    public abstract View getMediaView();

    public abstract MaxNativeAdImage getIcon();

    public abstract boolean prepareForInteraction(List<View> clickableViews, ViewGroup container);

    public static final class MaxNativeAdImage {
        private final Uri uri;

        public MaxNativeAdImage(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
