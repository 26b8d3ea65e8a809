/*
 * Mutable holder for one feedback submission: app source and version, contact details, content
 * text, device id and a numeric feedback type. Callers fill it through the setters, and nothing
 * here checks or trims the values.
 */
package com.velbedor.light.shadow.magician.bean;

/**
 * @Description 反馈返回类
 */
public final class Feedback {
    private String appSource;

    private String appVersion;

    private String contactInformation;

    private String content;

    private String deviceId;

    /**
     * Starts at 1 rather than 0, so an instance whose type setter is never called still reports
     * type 1. setFeedbackType accepts any int.
     */
    private int feedbackType =1; // 默认1

    public final String getAppSource() {
        return appSource;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final String getContactInformation() {
        return contactInformation;
    }

    public final String getContent() {
        return content;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final int getFeedbackType() {
        return feedbackType;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setContactInformation(String contactInformation) {
        this.contactInformation = contactInformation;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }
}
