// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), not in this build: it serves ads from
// AppLovin's servers, which can't be reached here. The SDK initialises; every ad load fails (no fill)
// and no ad is ever ready, so nothing is shown or rewarded.
package com.applovin.mediation.nativeAds;

import android.view.View;

public final class MaxNativeAdViewBinder {
    final View mainView;
    final int titleTextViewId;
    final int mediaContentViewGroupId;

    private MaxNativeAdViewBinder(Builder builder) {
        this.mainView = builder.mainView;
        this.titleTextViewId = builder.titleTextViewId;
        this.mediaContentViewGroupId = builder.mediaContentViewGroupId;
    }

    public static final class Builder {
        private final View mainView;
        private int titleTextViewId;
        private int mediaContentViewGroupId;

        public Builder(View mainView) {
            this.mainView = mainView;
        }

        public Builder setTitleTextViewId(int id) {
            this.titleTextViewId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            return this;
        }

        public Builder setIconImageViewId(int id) {
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            this.mediaContentViewGroupId = id;
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(this);
        }
    }
}
