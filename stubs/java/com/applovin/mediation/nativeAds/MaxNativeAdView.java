// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not in this build: it serves ads from
// AppLovin's servers, which can't be reached here. The SDK initialises; every ad load fails (no fill)
// and no ad is ever ready, so nothing is shown or rewarded.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps the app's own ad layout (the binder's main view) and finds the views the binder names in it.
 */
public class MaxNativeAdView extends FrameLayout {
    private final TextView titleTextView;
    private final ViewGroup mediaContentViewGroup;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        View mainView = binder.mainView;
        if (mainView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
        addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleTextView = binder.titleTextViewId != 0 ? mainView.findViewById(binder.titleTextViewId) : null;
        mediaContentViewGroup = binder.mediaContentViewGroupId != 0 ? mainView.findViewById(binder.mediaContentViewGroupId) : null;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ViewGroup getMediaContentViewGroup() {
        return mediaContentViewGroup;
    }
}
