// Stand-in for ByteDance APM Insight / MonitorCrash (Volcengine apm_insight), not served to this build:
// it monitors the app and uploads to ByteDance's servers. Here it monitors nothing and sends nothing;
// the calls the app makes are accepted and do no work.
package com.apm.insight;

public enum ExitType {
    EXCEPTION
}
