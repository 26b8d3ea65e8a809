/*
 * Request-side parameter set of three strings, appSource, channelName and configKey. The values
 * are filled through setters and read back through getters with no checks.
 */
package com.velbedor.light.shadow.magician.bean;

/**
 * @Description 请求广告的链接的Bean
 */
public final class QBUpdateRequest {


    /**
     * 请求参数 来源
     */
    private String appSource;

    /**
     * 请求参数 channelName
     */
    private String channelName;

    /**
     * 请求参数 固定值
     */
    private String configKey;

    public final String getAppSource() {
        return appSource;
    }

    public final String getChannelName() {
        return channelName;
    }

    /**
     * Returns the key exactly as set. It is null until setConfigKey runs, since the field has no
     * default.
     */
    public final String getConfigKey() {
        return configKey;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final void setConfigKey(String configKey) {
        this.configKey = configKey;
    }
}
