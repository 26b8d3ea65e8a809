/*
 * Holds one update description as four strings: a download URL, a forced-update marker, release
 * notes and a version id.
 */
package com.velbedor.light.shadow.magician.bean;

/**
 * @Description 广告请求返回内容
 */
public final class QBUpdateInfoBean {

    /**
     * 下载地址
     */
    private String downloadUrl;

    /**
     * 是否强制下载
     */
    private String  mustUpdate;

    /**
     * 更新内容
     */
    private String versionBody;

    /**
     * 版本id
     */
    private String versionId;


    public final String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * mustUpdate is a String, not a boolean, so callers have to compare its text. It is null when
     * never set.
     */
    public final String getMustUpdate() {
        return mustUpdate;
    }

    public final String getVersionBody() {
        return versionBody;
    }

    /**
     * versionId is text as well, so any numeric ordering between versions has to parse it first.
     */
    public final String getVersionId() {
        return versionId;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void setMustUpdate(String mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public final void setVersionBody(String versionBody) {
        this.versionBody = versionBody;
    }

    public final void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
