// Stand-in for ByteDance APM Insight / MonitorCrash (Volcengine apm_insight), not served to this build:
// it monitors the app and uploads to ByteDance's servers. Here it monitors nothing and sends nothing;
// the calls the app makes are accepted and do no work.
package com.bytedance.apm.agent.instrumentation;

import okhttp3.OkHttpClient;

public final class OkHttp3Instrumentation {
    private OkHttp3Instrumentation() {
    }

    /**
     * Adds no network monitor: the builder is returned as it is.
     */
    public static OkHttpClient.Builder build(OkHttpClient.Builder builder) {
        return builder;
    }
}
