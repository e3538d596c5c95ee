// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), not in this build: attribution and deep
// links come from AppsFlyer's servers, which aren't reached from here. Nothing is sent; there is no
// attribution and no deep link, and the launch report answers with an error.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
