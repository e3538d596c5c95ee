// Stand-in for ByteDance APM Insight / MonitorCrash (Volcengine apm_insight), not served to this build:
// it monitors the app and uploads to ByteDance's servers. Here it monitors nothing and sends nothing;
// the calls the app makes are accepted and do no work.
package com.apm.insight;

import android.content.Context;
import android.util.Log;

public final class MonitorCrash {
    private final Config config;

    private MonitorCrash(Config config) {
        this.config = config;
    }

    /**
     * Installs no crash handler and uploads nothing.
     */
    public static MonitorCrash init(Context context, Config config) {
        Log.i("MonitorCrash", "init (aid=" + config.aid + "): crash reports are not collected or sent");
        return new MonitorCrash(config);
    }

    public static final class Config {
        private final String aid;

        private Config(String aid) {
            this.aid = aid;
        }

        public interface IDynamicParams {
            String getUserId();

            String getDid();
        }

        public static Builder app(String aid) {
            return new Builder(aid);
        }

        public static final class Builder {
            private final String aid;

            private Builder(String aid) {
                this.aid = aid;
            }

            public Builder token(String token) {
                return this;
            }

            public Builder versionCode(long versionCode) {
                return this;
            }

            public Builder versionName(String versionName) {
                return this;
            }

            public Builder channel(String channel) {
                return this;
            }

            public Builder dynamicParams(IDynamicParams params) {
                return this;
            }

            public Builder customData(AttachUserData userData) {
                return this;
            }

            public Builder exitType(ExitType exitType) {
                return this;
            }

            public Builder enableApmPlusLog(boolean enable) {
                return this;
            }

            public Builder autoStart(boolean autoStart) {
                return this;
            }

            public Config build() {
                return new Config(aid);
            }
        }
    }
}
