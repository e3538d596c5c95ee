// Stand-in for ByteDance APM Insight / MonitorCrash (Volcengine apm_insight), not served to this build:
// it monitors the app and uploads to ByteDance's servers. Here it monitors nothing and sends nothing;
// the calls the app makes are accepted and do no work.
package com.bytedance.apm.insight;

public abstract class IDynamicParams {
    public abstract String getAbSdkVersion();

    public abstract String getUserId();

    public abstract String getSsid();

    public abstract String getDid();

    public abstract String getUserUniqueID();
}
