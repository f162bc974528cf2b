/*
 * Settings object that Analytics.init reads for identity and for the debug and hook flags, then
 * hands on to Manager. ConfigBuilder fills one instance through chained setters.
 */
package unnamed;

import android.content.Context;

public class Config {


    public Context appContext;
    /**
     * 应用名
     */
    public String appName = "";

    /**
     * 应用版本
     */
    public String appVersion = "";

    /**
     * 应用ID
     */
    public String appId = "";

    /**
     * 用户ID
     */
    public String userId = "";

    /**
     * 渠道ID
     */
    public String channelId = "";

    /**
     * 引擎初始化标志
     */
    public boolean enabled = true;

    /**
     * Debug模式，打印日志
     */
    public boolean debug = false;

    /**
     * hook点
     */
    public boolean proxyEnabled = false;

    public boolean stackEnabled = false;

    public int batchSize = 1000;

    public int flushInterval = 300;


    @Override
    public String toString() {
        // appContext must be non-null here, or this throws; Analytics.init assigns it before
        // Manager receives the config.
        return "apm config : appContext:" + appContext.toString()
                + " appName:" + appName.toString()
                + " appVersion:" + appVersion.toString()
                + " appId:" + appId
                + " enabled:" + enabled
                + " proc: " + ProcessUtils.getProcessName();
    }

    /**
     * Only appId, channelId, debug, batchSize, flushInterval and stackEnabled have setters.
     * appName, appVersion, userId, proxyEnabled and enabled keep their defaults unless they are
     * assigned on the built object.
     */
    public static class ConfigBuilder {
        /**
         * build returns this same instance, so calling build twice yields one shared Config, and
         * setters called after build still change it.
         */
        private Config config = new Config();

        public ConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public ConfigBuilder setChannelId(String channelId) {
            config.channelId = channelId;
            return this;
        }


        public ConfigBuilder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public ConfigBuilder setBatchSize(int batchSize) {
            config.batchSize = batchSize;
            return this;
        }

        public ConfigBuilder setFlushInterval(int flushInterval) {
            config.flushInterval = flushInterval;
            return this;
        }

        public ConfigBuilder setStackEnabled(boolean stackEnabled) {
            config.stackEnabled = stackEnabled;
            return this;
        }

        public Config build() {
            return config;
        }
    }


}
