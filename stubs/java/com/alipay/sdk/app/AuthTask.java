// Stand-in for the Alipay SDK (com.alipay.sdk:alipaysdk-android), not in this build: Alipay auth goes
// through the Alipay app or Alipay's servers, which aren't here. Every auth ends cancelled by the user
// (resultStatus 6001), so no Alipay account is ever bound.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "Alipay stand-in: no Alipay here, auth cancelled");
        result.put("result", "");
        return result;
    }
}
