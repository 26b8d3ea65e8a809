/*
 * Carries both sides of an agreement-settings exchange. appSource and channel are the request
 * values, and protocolType and protocolUrl are the response values. All four fields are mutable
 * and stay null until set.
 */
package com.velbedor.light.shadow.magician.bean;

/**
 * @Description 系统设置协议
 */
public final class QBAgreementConfig {

    /**
     * 请求参数
     */
    private String appSource;
    private String channel;

    /**
     * 返回相应参数
     */
    private Integer protocolType;
    private String protocolUrl;

    public final String getAppSource() {
        return appSource;
    }

    public final String getChannel() {
        return channel;
    }

    /**
     * The field is a boxed Integer, so this returns null when no type was set. Unboxing that null
     * into an int throws NullPointerException.
     */
    public final Integer getProtocolType() {
        return protocolType;
    }

    public final String getProtocolUrl() {
        return protocolUrl;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setProtocolType(Integer protocolType) {
        this.protocolType = protocolType;
    }

    public final void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }
}
