package com.kwai.monitor.log;

import android.content.Context;

/**
 * Stand-in for the Kuaishou SDK's configuration: app id, name and channel.
 */
public class TurboConfig {
    final String appId;
    final String appName;
    final String channel;

    private TurboConfig(TurboConfigBuilder builder) {
        appId = builder.appId;
        appName = builder.appName;
        channel = builder.channel;
    }

    public static class TurboConfigBuilder {
        private String appId;
        private String appName;
        private String channel;

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        /**
         * The debug flag is ignored here, unlike Kuaishou's builder, which switches on the SDK's
         * debug logging.
         */
        public TurboConfigBuilder setEnableDebug(boolean debug) {
            return this;
        }

        public TurboConfigBuilder setAppChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(this);
        }
    }
}
