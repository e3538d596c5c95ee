// Stand-in for ByteDance APM Insight / MonitorCrash (Volcengine apm_insight), not served to this build:
// it monitors the app and uploads to ByteDance's servers. Here it monitors nothing and sends nothing;
// the calls the app makes are accepted and do no work.
package com.bytedance.apm.insight;

/**
 * Keeps only the aid and channel, which describe() joins into the text ApmInsight.init logs; the
 * token, every monitor and detect switch, debug mode and dynamic params are accepted and dropped,
 * while the real SDK builder carries them into its configuration.
 */
public final class ApmInsightInitConfig {
    private final String aid;
    private final String channel;

    private ApmInsightInitConfig(Builder builder) {
        this.aid = builder.aid;
        this.channel = builder.channel;
    }

    String describe() {
        return "aid=" + aid + ", channel=" + channel;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String aid;
        private String channel;

        private Builder() {
        }

        public Builder aid(String aid) {
            this.aid = aid;
            return this;
        }

        public Builder token(String token) {
            return this;
        }

        public Builder blockDetect(boolean enable) {
            return this;
        }

        public Builder seriousBlockDetect(boolean enable) {
            return this;
        }

        public Builder fpsMonitor(boolean enable) {
            return this;
        }

        public Builder enableWebViewMonitor(boolean enable) {
            return this;
        }

        public Builder memoryMonitor(boolean enable) {
            return this;
        }

        public Builder batteryMonitor(boolean enable) {
            return this;
        }

        public Builder cpuMonitor(boolean enable) {
            return this;
        }

        public Builder diskMonitor(boolean enable) {
            return this;
        }

        public Builder trafficMonitor(boolean enable) {
            return this;
        }

        public Builder debugMode(boolean enable) {
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder enableLogRecovery(boolean enable) {
            return this;
        }

        public Builder operateMonitor(boolean enable) {
            return this;
        }

        public Builder pageMonitor(boolean enable) {
            return this;
        }

        public Builder netMonitor(boolean enable) {
            return this;
        }

        public Builder enableAPMPlusLocalLog(boolean enable) {
            return this;
        }

        public Builder setDynamicParams(IDynamicParams params) {
            return this;
        }

        public ApmInsightInitConfig build() {
            return new ApmInsightInitConfig(this);
        }
    }
}
