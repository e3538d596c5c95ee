// Stand-in for ByteDance APM Insight / MonitorCrash (Volcengine apm_insight), not served to this build:
// it monitors the app and uploads to ByteDance's servers. Here it monitors nothing and sends nothing;
// the calls the app makes are accepted and do no work.
package com.bytedance.apm.insight;

import android.content.Context;
import android.util.Log;

public final class ApmInsight {
    private static final ApmInsight INSTANCE = new ApmInsight();

    private ApmInsight() {
    }

    public static ApmInsight getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ApmInsightInitConfig config) {
        Log.i("ApmInsight", "init (" + config.describe() + "): monitoring off, nothing is sent");
    }
}
